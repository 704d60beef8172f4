/*
 * Application base that runs subclass initialisation only in the main process. Other processes of
 * the same app skip onInit. A static handler on the main looper is shared for UI work and delayed
 * tasks.
 */
package cn.jalvovia.common.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * 类说明：Application基类
 */

public abstract class BaseApp extends Application {

    //处理一些UI相关操作,或者延迟执行一些操作
    public static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Final so subclasses cannot bypass the process check; their setup goes in onInit.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        // 主进程初始化
        if (isMainProcess()) {
            onInit();
        }
    }

    //执行一些初始化操作,例如初始化某些库等
    protected abstract void onInit();


    /**
     * @return 是否为主进程
     */
    protected boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Both the pid and the name must match. For example, a process named "<package>:push"
            // fails the name test and returns false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
