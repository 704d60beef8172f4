/*
 * Computes request signatures. Keys are sorted and joined as key=value pairs with "&", with list
 * values left out, and the appSecret pair is appended. The result is the MD5 of that UTF-8 string,
 * written as lowercase hex. Also holds a charset re-decoding helper and a SHA-1 digest helper.
 */
package cn.jalvovia.beauty3.http.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtil {

    /**
     * These fields are public and not final. sign(Map) reads APP_SECRET on each call, so
     * reassigning it changes later signs.
     */
    public static String APP_SECRET = "YOUR_APP_SECRET";
    public static String SIGN_KEY = "sign";
    public static String APP_SECRET_KEY = "appSecret";
    public static String TIME_KEY = "timestamp";

    /**
     * The keys a, c and b are sorted, so the string hashed is a=01&b=03&c=02&appSecret= followed
     * by the secret.
     */
    public static void main(String[] args) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("a","01");
        paramMap.put("c","02");
        paramMap.put("b","03");
        String signParam =  sign(paramMap);
        System.out.println("sign:" + signParam);
    }

    //生成签名
    public static String sign(Map<String, Object> paramMap) {
        return sign(paramMap, null, APP_SECRET);
    }

    /**
     * Keys in noSignList are dropped before sorting. The secret argument supplies the appended
     * value, while APP_SECRET_KEY supplies its name.
     */
    public static String sign(Map<String, Object> paramMap, List<String> noSignList, String secret) {
        try {
            //首先排序
            StringBuilder baseString = new StringBuilder();
            List<String> keyList = new ArrayList<String>(paramMap.size());
            keyList.addAll(paramMap.keySet());
            //去除不需要参与签名的项
            if (noSignList != null && noSignList.size() > 0) {
                for (String noSignStr : noSignList) {
                    keyList.remove(noSignStr);
                }
            }
            // Natural String order is case-sensitive, so "B" sorts before "a".
            Collections.sort(keyList);
            boolean flag = true;
            for (String key : keyList) {
                if (flag) {
                    flag = false;
                } else
                    baseString.append("&");
                // A null value becomes the text "null". A trailing ".0" is trimmed from any value,
                // so a Gson Double 5.0 and a string "1.0" both sign as whole numbers, while 3.10
                // is left as is.
                String valueStr = String.valueOf(paramMap.get(key));
                if (valueStr.endsWith(".0")) {
                    valueStr = valueStr.substring(0, valueStr.length() - 2);
                }
                // Only ArrayList values are skipped. A list under the first key resets the flag,
                // so the next pair gets no leading "&". A later list removes the "&" just
                // appended. For example, a=1, b=[..], c=2 gives a=1&c=2.
                if (paramMap.get(key) instanceof ArrayList<?>) {
                    // A list takes no part in the sign: as the first key it leaves the next key first.
                    if (baseString.length() == 0) {
                        flag = true;
                        continue;
                    }
                    String tempStr = baseString.substring(0, baseString.length() - 1);
                    baseString = new StringBuilder(tempStr);
                    continue;
                } else {
                    baseString.append(key).append("=").append(valueStr);
                }
            }
            // With an empty map the string starts with "&", giving &appSecret= followed by the
            // secret.
            baseString.append("&").append(APP_SECRET_KEY).append("=").append(secret);
            //加密签名
            String sign = byte2hex(getMD5Digest(baseString.toString())).toLowerCase();
            // Each computed sign is also printed to standard output.
            System.out.println(sign);
            return sign;
        } catch (IOException ex) {
            throw new RuntimeException("加密签名计算错误", ex);
        }
    }

    /**
     * 解码生成utf8编码
     * @param str
     * @param charset
     * @return
     */
    public static String utf8Encoding(String str, String charset) {
        // Encodes str in the given charset and decodes those bytes as UTF-8. An unknown charset
        // name surfaces as IllegalArgumentException.
        try {
            return new String(str.getBytes(charset), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * 生成SHA1
     *
     * @param content 要摘要的字符串
     * @return 摘要生成的字符串
     * @throw IOException
     */
    private static byte[] getSHA1Digest(String content) throws IOException {
        byte[] bytes = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            bytes = md.digest(content.getBytes("UTF-8"));
        } catch (GeneralSecurityException gse) {
            // Digest setup failures become IOException, which sign rethrows as RuntimeException.
            throw new IOException(gse);
        }
        return bytes;
    }

    /**
     * 生成MD5
     * @param input
     * @return
     * @throws IOException
     */
    public static byte[] getMD5Digest(String input) throws IOException {
        byte[] bytes = null;
        try{
            MessageDigest md = MessageDigest.getInstance("MD5");
            bytes = md.digest(input.getBytes("UTF-8"));
        }catch (GeneralSecurityException gse){
            // Wrapped as IOException, so sign turns a missing MD5 into its RuntimeException.
            throw new IOException(gse);
        }
        return bytes;
    }

    /**
     * 字符数组转16进制字符串
     * @param b 输入字符数组
     * @return 输出16进制字符串
     */
    public static String byte2hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        String temp = null;
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF makes the byte unsigned, so -1 gives "ff" rather than "ffffffff".
            // Single digits are padded, so 10 gives "0A".
            temp = Integer.toHexString(b[i] & 0xFF);
            if (temp.length() == 1){
                //得到一位的进行补0操作
                sb.append("0");
            }
            sb.append(temp.toUpperCase());
        }
        return sb.toString();
    }
}
