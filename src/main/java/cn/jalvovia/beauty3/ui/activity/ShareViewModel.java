/*
 * Holds the share screen's data: a Version from the version check and the current User, each in a
 * LiveData filled by an HttpServer call, plus an action that copies the invite code to the
 * clipboard. A failed request only toasts the server message and leaves its LiveData as it was, so
 * observers get nothing.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.Version;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.AppUtils;
import cn.jalvovia.common.utils.ToastUtils;

public class ShareViewModel extends AndroidViewModel {
    private Application mApplication;
    private MutableLiveData<Version> version;
    private MutableLiveData<User> user;

    public ShareViewModel(@NonNull Application application) {
        super(application);
        this.mApplication = application;
        version = new MutableLiveData<>();
        user = new MutableLiveData<>();
    }

    public MutableLiveData<Version> getVersionData() {
        return version;
    }

    /**
     * The activity reads this value directly on click, so it is null until getUser succeeds.
     */
    public MutableLiveData<User> getUserData() {
        return user;
    }

    public void shareBill() {

    }

    /**
     * Copies the loaded user's invite code as plain text labelled "inviteCode" and confirms with a
     * long toast.
     */
    public void inviteCode() {
        // Nothing to copy until the user has loaded.
        if (user.getValue() == null) return;
        ClipboardManager cmb = (ClipboardManager) mApplication.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("inviteCode", user.getValue().getInviteCode());
        cmb.setPrimaryClip(mClipData);
        ToastUtils.showLong("邀请码已复制");
    }

    public void getVersion() {
        // The installed version code is sent as a decimal string; for example, 12 becomes "12".
        String currentVersionCode = String.valueOf(AppUtils.getAppVersionCode());
        HttpServer.getInstance().checkVersion(currentVersionCode, new BaseObserver<Version>() {
            @Override
            protected void onSuccess(Version result) {
                version.setValue(result);
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * Each call issues a new request. A later success replaces the earlier value and notifies
     * observers again.
     */
    public void getUser() {
        HttpServer.getInstance().getUser(new BaseObserver<User>() {
            @Override
            protected void onSuccess(User result) {
                user.setValue(result);
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }
}
