/*
 * Sends a password change through HttpServer. On success it shows a toast and opens the next
 * screen from the application context; on failure it toasts the server message. isSettings must be
 * set before the response arrives to change where success leads.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.ToastUtils;

public class ResetPasswordViewModel extends AndroidViewModel {
    private Application mApplication;
    /**
     * Null or empty sends a successful change to LoginActivity; any other value sends it to
     * MainActivity.
     */
    private String isSettings;

    public ResetPasswordViewModel(@NonNull Application application) {
        super(application);
        this.mApplication = application;
    }

    public void setIsSettings(String isSettings) {
        this.isSettings = isSettings;
    }

    public void modifyUserPassword(User user) {
        HttpServer.getInstance().modifyUserPassword(user, new BaseObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean result) {
                ToastUtils.showShort("修改成功");
                Intent intent = new Intent();
                // Starting an activity from the application context rather than from an Activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isSettings != null && !isSettings.equals("")) {
                    intent.setClass(mApplication.getApplicationContext(), MainActivity.class);
                } else {
                    intent.setClass(mApplication.getApplicationContext(), LoginActivity.class);
                }
                mApplication.startActivity(intent);
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }
}
