/*
 * Holds the profile screen's data in three LiveData fields and fills them from HttpServer
 * requests. getUserInfo loads the user and, on success, stores it and then calls getCountStatus,
 * which reads that stored user's id; a null user instead opens LoginActivity. getUserBalance runs
 * independently. Every failure shows a short toast with the server message and leaves the previous
 * LiveData values unchanged.
 */
package cn.jalvovia.beauty3.ui.fragment;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.beauty3.ui.activity.LoginActivity;
import cn.jalvovia.common.utils.ToastUtils;

import java.util.Map;

public class MyViewModel extends AndroidViewModel {
    /**
     * Application context, used to start LoginActivity because the view model holds no activity.
     */
    private Application mApplication;
    private MutableLiveData<User> user;
    private MutableLiveData<Map<String, Object>> userBalance;
    /**
     * Filled only by getCountStatus, which getUserInfo calls.
     */
    private MutableLiveData<Map<String, Integer>> countStatus;

    public MyViewModel(Application application) {
        super(application);
        mApplication = application;
        user = new MutableLiveData<>();
        userBalance = new MutableLiveData<>();
        countStatus = new MutableLiveData<>();
    }

    public MutableLiveData<User> getUser() {
        return user;
    }

    public MutableLiveData<Map<String, Object>> getUserBalanceData() {
        return userBalance;
    }

    public MutableLiveData<Map<String, Integer>> getCountStatusData() {
        return countStatus;
    }

    // 获取用户信息
    public void getUserInfo() {
        HttpServer.getInstance().getUser(new BaseObserver<User>() {
            @Override
            protected void onSuccess(User data) {
                if (data != null) {
                    // Stored before getCountStatus runs because that method reads the id from
                    // user.getValue().
                    user.setValue(data);
                    getCountStatus();
                } else {
                    Intent intent = new Intent();
                    // NEW_TASK is required when starting an activity from an application context
                    // rather than an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(mApplication, LoginActivity.class);
                    mApplication.startActivity(intent);
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                // The toast shows only the message; the error code is not used.
                ToastUtils.showShort(message);
            }
        });
    }

    // 获取用户余额等信息
    public void getUserBalance() {
        HttpServer.getInstance().getUserBalance(new BaseObserver<Map<String, Object>>() {
            @Override
            protected void onSuccess(Map<String, Object> data) {
                userBalance.setValue(data);
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    // 根据状态统计订单数量
    public void getCountStatus() {
        // Needs user to already hold a value; getUserInfo's call order guarantees this for the
        // chained call.
        HttpServer.getInstance().getCountStatus(user.getValue().getId(), new BaseObserver<Map<String, Integer>>() {
            @Override
            protected void onSuccess(Map<String, Integer> data) {
                countStatus.setValue(data);
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }
}
