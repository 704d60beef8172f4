/*
 * Renders a view into an ARGB bitmap and writes it as a PNG with a random UUID name under the
 * directory from SDPathUtils. It returns the file path, or an empty string when external storage
 * is not mounted or writing throws.
 */
package cn.jalvovia.beauty3.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * desc   : 合成图片,返回图片地址
 */
public class CreatePictureUtils {

    public static String createPicture(View v, Context context){

        //把一个View转换成图片
        Bitmap cachebmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        v.draw(new Canvas(cachebmp));

        // 把图片保存到本地SDcard上
        FileOutputStream fos = null;
        String path = SDPathUtils.getSDPath(context) + "/" + UUID.randomUUID().toString() + ".png";

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {

                File file = new File(path);
                // A failed mkdirs is only printed; opening the stream below then throws and the
                // catch returns an empty string.
                if (!file.getParentFile().exists()){
                    boolean mkdirs = file.getParentFile().mkdirs();
                    if (mkdirs) {
                        System.out.println("文件夹创建成功");
                    } else {
                        System.out.println("文件夹创建失败");
                    }
                }

                fos = new FileOutputStream(file);

                //把位图的压缩信息写入到一个指定的输出流中
                cachebmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            } finally {

                // Runs on success and failure alike, so after writing the bitmap is recycled and
                // only the file remains usable.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if(cachebmp!=null&&!cachebmp.isRecycled()){
                        cachebmp.recycle();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else{

            return "";

        }

        return path;

    }
}
