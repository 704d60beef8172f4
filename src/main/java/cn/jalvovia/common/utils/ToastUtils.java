/*
 * Shows toasts using the Application context. The text is formatted only when arguments are given,
 * and the show is moved onto the main thread when called from another thread.
 */
package cn.jalvovia.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * 类说明：Toast提示。有参数时按String.format格式化；可在任意线程调用
 */
public final class ToastUtils {

    /**
     * Bound to the main looper, so posted toasts run on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(String msg, Object... args) {
        show(format(msg, args), Toast.LENGTH_SHORT);
    }

    public static void showShort(@StringRes int resId, Object... args) {
        showShort(Utils.getApp().getString(resId), args);
    }

    public static void showLong(String msg, Object... args) {
        show(format(msg, args), Toast.LENGTH_LONG);
    }

    private static String format(String msg, Object... args) {
        // With no arguments the text is shown as given, so a lone % is not treated as a format;
        // showShort("%d items", 3) gives "3 items".
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    private static void show(final String text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getApp(), text, duration).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Utils.getApp(), text, duration).show();
                }
            });
        }
    }
}
