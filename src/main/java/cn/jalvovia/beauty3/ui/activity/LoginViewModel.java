/*
 * Sends login, registration and verification-code requests through HttpServer and reacts to the
 * replies. When login or registration succeeds, the returned user is saved under "last_user"
 * through SPUtils, set on App.sInstance, and MainActivity is started from the application context.
 * When any of the three requests fails, the server's message is shown as a short toast.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.SPUtils;
import cn.jalvovia.common.utils.ToastUtils;

import java.util.Map;

public class LoginViewModel extends AndroidViewModel {
    /**
     * Kept so activities can be started from the application context, because this ViewModel holds
     * no activity.
     */
    private Application mApplication;
    private MutableLiveData<User> user;

    public LoginViewModel(@NonNull Application application) {
        super(application);
        this.mApplication = application;
        user = new MutableLiveData<>();
    }

    public MutableLiveData<User> getUser() {
        return user;
    }

    /**
     * The method returns at once. The outcome reaches the app only through the side effects in the
     * callbacks below.
     */
    public void login(String mobile, String verify_code) {
        HttpServer.getInstance().login(mobile, verify_code, new BaseObserver<User>() {
            @Override
            protected void onSuccess(User data) {
                //登录成功后，保存last_user
                SPUtils.put("last_user", data);
                //用户登录保存到app中，带到其它用户界面
                App.sInstance.setUser(data);
                Intent mIntent = new Intent();
                try {
                    // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on an
                    // Application context, not on an Activity.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.setClass(mApplication.getApplicationContext(), MainActivity.class);
                    mApplication.startActivity(mIntent);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                //失败
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Like login, registration saves the user under "last_user" and sets it on App.
     */
    public void regist(User u) {
        HttpServer.getInstance().regist(u, new BaseObserver<User>() {
            @Override
            protected void onSuccess(User data) {
                SPUtils.put("last_user", data);
                //用户注册之后登录，app保存用户信息，带到其它用户界面
                App.sInstance.setUser(data);
                Intent mIntent = new Intent();
                try {
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.setClass(mApplication.getApplicationContext(), MainActivity.class);
                    mApplication.startActivity(mIntent);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                //失败
                ToastUtils.showShort(msg);
            }
        });
    }

    public void userVerifyCode(String mobile) {
        // The reply map is ignored on success. Only a failure gives visible feedback, through the
        // toast.
        HttpServer.getInstance().userVerifyCode(mobile, new BaseObserver<Map>() {
            @Override
            protected void onSuccess(Map data) {
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                //失败
                ToastUtils.showShort(msg);
            }
        });
    }
}
