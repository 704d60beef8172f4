/*
 * Encodes text as a QR code with ZXing and paints it into a bitmap of the requested size, using
 * one colour for set modules and another for the rest. Each hint is added only when its string is
 * non-empty, so ZXing defaults apply otherwise. Empty content, a negative size or an encoding
 * error returns null.
 */
package cn.jalvovia.beauty3.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * Description:二维码生成工具类
 */
public class QRCodeUtils {

    /**
     * 生成二维码Bitmap
     * @param content       //url或者文本内容
     * @param widthPix      //宽--单位像素
     * @param heightPix     //高--单位像素
     * @param characterSet  //字符集/字符转码格式,支持ISO-8859-1、UTF-8、GBK、GB2312
     * @param errorCorrection //容错级别--L,M,Q,H
     * @param marginSize      //空白边距--取值范围:0-4
     * @param colorBlack      //黑色色块的自定义颜色值
     * @param colorWhite      //白色色块的自定义颜色值
     * @return 二维码Bitmap,失败时为null
     */
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix, String characterSet,
                                            String errorCorrection, String marginSize, int colorBlack, int colorWhite) {

        if (TextUtils.isEmpty(content)) {
            return null;
        }

        if (widthPix < 0 || heightPix < 0) {
            return null;
        }

        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();

            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }

            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }

            if (!TextUtils.isEmpty(marginSize)) {
                hints.put(EncodeHintType.MARGIN, marginSize);
            }

            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

            // Pixels are stored row by row: with a width of 200, row 3 column 5 lands at 3 * 200 +
            // 5 = 605.
            int[] pixels = new int[widthPix * heightPix];

            for (int i = 0; i < heightPix; i++) {

                for (int j = 0; j < widthPix; j++) {
                    // The matrix is indexed by column then row, hence get(j, i) with j as column
                    // and i as row.
                    if (matrix.get(j, i)) {
                        //判断是否为黑色点
                        pixels[i * widthPix + j] = colorBlack;
                    } else {
                        pixels[i * widthPix + j] = colorWhite;
                    }
                }

            }

            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);

            // The stride equals the width, matching the row layout of the array.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            return bitmap;

        } catch (WriterException e) {
            // Only encoding errors are caught; they fall through to the null return.
            e.printStackTrace();
        }

        return null;
    }
}
