/*
 * Finds and, when needed, creates the app's beauty3 storage folder, preferring the app's external
 * files directory.
 */
package cn.jalvovia.beauty3.utils;

import android.content.Context;

import java.io.File;

/**
 * 本应用保存文件（安装包、图片）的目录
 */
public class SDPathUtils {

    /**
     * @return 应用外部文件目录（不可用时为内部文件目录）下的beauty3目录，不存在时创建，结尾没有"/"
     */
    public static String getSDPath(Context context) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, which is the case
        // this branch handles.
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "beauty3");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
