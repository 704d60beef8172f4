/*
 * A thin wrapper over Log.i that tags every message with the fixed tag LogUtils.
 */
package cn.jalvovia.common.utils;

import android.util.Log;

/**
 * 类说明：日志
 */
public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
