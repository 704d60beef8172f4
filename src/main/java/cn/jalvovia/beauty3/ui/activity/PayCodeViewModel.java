/*
 * Fetches, for one order number, the WeChat and Alipay payment-code URLs and the order details,
 * plus the current user, and publishes each reply into its own LiveData for a screen to observe.
 * Each request method starts a HttpServer call whose BaseObserver writes the result into the
 * matching field on success. On failure it shows the server message as a short toast and leaves
 * the field's previous value in place. The four LiveData objects are created once in the
 * constructor, and the getters always return those same instances, so observers can attach before
 * or after a request.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.entity.Orders;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.ToastUtils;

public class PayCodeViewModel extends AndroidViewModel {
    /**
     * One holder per request; each is written only by its matching request method below.
     */
    private MutableLiveData<String> alipayCode;
    private MutableLiveData<Orders> orders;
    private MutableLiveData<User> user;
    private MutableLiveData<String> weixinCode;

    public PayCodeViewModel(Application mApplication) {
        super(mApplication);
        alipayCode = new MutableLiveData<>();
        orders = new MutableLiveData<>();
        user = new MutableLiveData<>();
        weixinCode = new MutableLiveData<>();
    }

    public MutableLiveData<String> getAlipayCodeData() {
        return alipayCode;
    }

    public MutableLiveData<String> getWeixinCodeData() {
        return weixinCode;
    }

    public MutableLiveData<Orders> getOrdersData() {
        return orders;
    }

    public MutableLiveData<User> getUserData() {
        return user;
    }

    public void getWeixinPayCodeUrl(String number) {
        HttpServer.getInstance().getWeixinCodeUrl(number, new BaseObserver<String>() {
            @Override
            protected void onSuccess(String result) {
                // setValue must run on the main thread, so this callback has to be delivered
                // there; active observers then receive the new URL.
                weixinCode.setValue(result);
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }


    public void getAliPayCodeUrl(String number) {
        HttpServer.getInstance().getAlipayCodeUrl(number, new BaseObserver<String>() {
            @Override
            protected void onSuccess(String result) {
                alipayCode.setValue(result);
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    public void getOrdersDetail(String number) {
        HttpServer.getInstance().getOrdersDetailByNumber(number, new BaseObserver<Orders>() {
            @Override
            protected void onSuccess(Orders result) {
                orders.setValue(result);
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    public void getUserInfo() {
        HttpServer.getInstance().getUser(new BaseObserver<User>() {
            @Override
            protected void onSuccess(User result) {
                user.setValue(result);
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }
}
