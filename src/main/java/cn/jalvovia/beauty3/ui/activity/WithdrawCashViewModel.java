/*
 * Fetches the current user and submits withdrawal amounts through HttpServer, exposing both
 * results as LiveData for the screen.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.ToastUtils;

/**
 * Holds the user (for the balance) and the result of a withdrawal. Failures, including an amount
 * above the balance, show the server's message.
 */
public class WithdrawCashViewModel extends AndroidViewModel {
    private MutableLiveData<User> user;
    /**
     * Starts with no value and is only ever set to true, after the server accepts a withdrawal; a
     * failure leaves it untouched.
     */
    private MutableLiveData<Boolean> success;

    public WithdrawCashViewModel(@NonNull Application application) {
        super(application);
        user = new MutableLiveData<>();
        success = new MutableLiveData<>();
    }

    public MutableLiveData<User> getUser() {
        return user;
    }

    public MutableLiveData<Boolean> getSuccess() {
        return success;
    }

    public void getUserInfo() {
        HttpServer.getInstance().getUser(new BaseObserver<User>() {
            @Override
            protected void onSuccess(User responseEntity) {
                // Replaces the held user with the server's copy, so observers receive the fresh
                // balance after each call.
                user.setValue(responseEntity);
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * The amount goes to the server exactly as the caller passes it; no parsing or range check
     * happens here.
     */
    public void withdraw(String amount) {
        HttpServer.getInstance().withdrawCash(amount, new BaseObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean result) {
                success.setValue(true);
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }
}
