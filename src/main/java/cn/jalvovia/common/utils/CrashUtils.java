/*
 * Crash capture. init wraps the current default handler so that save runs first, on the crashing
 * thread, and the earlier handler still receives the exception afterwards.
 */
package cn.jalvovia.common.utils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 类说明：崩溃日志。未捕获的异常写入 应用外部文件目录/crash/时间.txt，再交给原来的处理器
 */
public final class CrashUtils {

    private CrashUtils() {
    }

    public static void init() {
        // Captured before replacing, so the chain keeps the platform's usual crash behaviour; each
        // call to init wraps whatever handler is installed at that moment.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                save(throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    private static void save(Throwable throwable) {
        File dir = Utils.getApp().getExternalFilesDir(null);
        if (dir == null) {
            dir = Utils.getApp().getFilesDir();
        }
        dir = new File(dir, "crash");
        dir.mkdirs();
        // Hours, minutes and seconds are joined by dashes, so the file name contains only digits,
        // dashes and one underscore.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA).format(new Date());
        // PrintWriter(File) throws FileNotFoundException, which is an IOException and so is caught
        // below; try-with-resources closes the file.
        try (PrintWriter writer = new PrintWriter(new File(dir, time + ".txt"))) {
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
