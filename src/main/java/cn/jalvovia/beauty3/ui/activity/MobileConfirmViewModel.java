/*
 * Sends a verification code to a phone number and, once the server confirms the code the user
 * typed, opens ResetPasswordActivity for that number. The screen calls userVerifyCode first, then
 * confirmUserVerifyCode with the received code. A failure in either request only shows the
 * server's message as a toast. The isSettings value is kept here so it can be forwarded to the
 * reset screen.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;

import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class MobileConfirmViewModel extends AndroidViewModel {
    private Application mApplication;
    /**
     * Optional flag passed on to ResetPasswordActivity; it is read when the confirm request
     * succeeds, so it must be set before calling confirmUserVerifyCode.
     */
    private String isSettings;

    public MobileConfirmViewModel(Application application) {
        super(application);
        mApplication = application;
    }

    public void setIsSettings(String isSettings) {
        this.isSettings = isSettings;
    }

    /**
     * @title 用户验证码
     * @param mobilePhone
     */
    public void userVerifyCode(String mobilePhone){
        HttpServer.getInstance().userVerifyCodePassword(mobilePhone, new BaseObserver<Map>() {
            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }

            @Override
            protected void onSuccess(Map response) {
            }
        });
    }

    /**
     * @title 确认用户验证码
     * @param mobilePhone
     * @param verifyCode
     */
    public void confirmUserVerifyCode(String mobilePhone, String verifyCode){
            // The request body carries exactly two keys, mobilePhone and verifyCode, taken
            // straight from the arguments.
            Map<String, Object> map = new HashMap<>();
       map.put("mobilePhone",mobilePhone);
       map.put("verifyCode",verifyCode);
        HttpServer.getInstance().confirmUserVerifyCode(map, new BaseObserver<String>() {
            @Override
            protected void onSuccess(String response) {
                Intent intent = new Intent();
                //从非 Activity 的 Context 启动 Activity 需要 NEW_TASK 标志,否则会崩溃
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mApplication.getApplicationContext(),ResetPasswordActivity.class);
                // A null or empty flag is left out, so in that case the reset screen receives no
                // isSettings extra at all.
                if (isSettings != null && !isSettings.equals("")){
                    intent.putExtra("isSettings",isSettings);
                }
                // The reset screen gets the same number whose code was just confirmed.
                intent.putExtra("mobilePhone",mobilePhone);
                mApplication.startActivity(intent);
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }
}
