/*
 * Application subclass that exposes itself through a static instance, sets up shared utilities on
 * start, and keeps the signed-in user and a declaration string cached in fields backed by SPUtils
 * storage. Setters write to storage and the field; getters read storage only while the field is
 * null.
 */
package cn.jalvovia.beauty3;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.List;

import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.common.base.BaseApp;
import cn.jalvovia.common.utils.CrashUtils;
import cn.jalvovia.common.utils.SPUtils;
import cn.jalvovia.common.utils.Utils;

public class App extends BaseApp {

    /**
     * Assigned in onInit, so it is null until the application has been initialized.
     */
    public static App sInstance;

    private User mUser;
    private String secretDeclaration;

    @Override
    protected void onInit() {
        sInstance = this;
        Utils.init(this);
        // Crash reporting starts only if write permission to external storage is already granted
        // at this point.
        int permisson = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permisson == PackageManager.PERMISSION_GRANTED)
            CrashUtils.init();
    }

    public static boolean checkService(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads at most 1000 running services and prints each class name; the result is always
        // false.
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(1000);
        for (ActivityManager.RunningServiceInfo info : list) {
            String str = info.service.getClassName();
            if (str.indexOf("com.sunmi") == -1 && str.indexOf("com.sunmi") != -1) {
                continue;
            }
            System.out.println(str);
        }
        return false;
    }

    public void setUser(User user) {
        // Removing the entry on null stops getCurrentUser from reloading a signed-out user.
        if (user == null) SPUtils.remove("current_user");
        else SPUtils.put("current_user", user);
        mUser = user;
    }

    public boolean isLogined() {
        return getCurrentUser() != null;
    }

    /** Not getUser(): ContextWrapper has a getUser() of its own that returns a UserHandle. */
    public User getCurrentUser() {
        // If nothing is stored the field stays null, so every call reads storage again.
        if (mUser == null) mUser = SPUtils.get("current_user", User.class);
        return mUser;
    }

    public void logout() {
        setUser(null);
        // Also clears last_user, which setUser never touches.
        SPUtils.remove("last_user");
    }

    public void setSecretDeclaration(String secretDeclaration) {
        SPUtils.remove("secret_declaration");
        SPUtils.put("secret_declaration", secretDeclaration);
        this.secretDeclaration = secretDeclaration;
    }

    public String getSecretDeclaration() {
        if (secretDeclaration == null) {
            secretDeclaration = SPUtils.get("secret_declaration", String.class);
        }
        return secretDeclaration;
    }
}
