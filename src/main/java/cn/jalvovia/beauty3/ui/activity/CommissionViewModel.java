/*
 * Fetches the user record and publishes it through a LiveData that CommissionActivity observes for
 * its header.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.ToastUtils;

public class CommissionViewModel extends AndroidViewModel {
    private MutableLiveData<User> user;

    public CommissionViewModel(Application application) {
        super(application);
        user = new MutableLiveData<>();
    }

    public MutableLiveData<User> getUser() {
        return user;
    }

    /**
     * Each call sends a new request. On success the user LiveData is replaced and observers are
     * notified; on failure only a toast is shown and the previous value stays.
     */
    public void getUserInfo(){
        HttpServer.getInstance().getUser(new BaseObserver<User>() {
            @Override
            protected void onSuccess(User responseEntity) {
                user.setValue(responseEntity);
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }
}
