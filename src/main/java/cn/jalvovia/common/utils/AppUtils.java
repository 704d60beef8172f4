/*
 * Reads the installed app's version code through PackageManager, using the Application held by
 * Utils.
 */
package cn.jalvovia.common.utils;

import android.content.pm.PackageManager;

/**
 * 类说明：应用信息
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * @return 当前应用的versionCode，取不到时为-1
     */
    public static int getAppVersionCode() {
        try {
            // Utils.init has to run first; before that getApp returns null and this line throws.
            return Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
