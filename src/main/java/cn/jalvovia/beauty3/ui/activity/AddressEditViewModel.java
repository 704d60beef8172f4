/*
 * Holds the address being edited and makes the three server calls behind the address form: load
 * one address by id, create a new one, and update an existing one. getUserAddress(String) records
 * the requested id and publishes the loaded address through the userAddress LiveData that the
 * activity observes. modifyUserAddress later reuses that recorded id, so an edit depends on the
 * load call having been made on this instance first. After a successful save, both write paths
 * start the next screen from the application context. Failures only show the server message as a
 * toast.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.UserAddress;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.ToastUtils;

public class AddressEditViewModel extends AndroidViewModel {
    /**
     * The application context is used to start activities after a save. Because it is not an
     * activity context, the intents set FLAG_ACTIVITY_NEW_TASK.
     */
    private Application mApplication;

    public MutableLiveData<UserAddress> getUserAddress() {
        return userAddress;
    }

    private MutableLiveData<UserAddress> userAddress;
    /**
     * Id passed to the last getUserAddress(String) call; null until that call is made.
     */
    private String userAddressId;


    public AddressEditViewModel(Application application) {
        super(application);
        mApplication = application;
        userAddress = new MutableLiveData<>();

    }

    /**
     * 用户确认订单时新增收货地址
     *
     * @param userAddress
     */
    public void submitUserAddress(final String productId, UserAddress userAddress) {
        // With no logged-in user the address is still sent, just without a user id.
        User user = App.sInstance.getCurrentUser();
        if (user != null) {
            userAddress.setUserId(user.getUserId());
        }
        HttpServer.getInstance().submitUserAddress(userAddress, new BaseObserver<String>() {
            @Override
            protected void onSuccess(String userAddressId) {
                ToastUtils.showShort("提交成功");
                // A non-empty productId means the form was opened from a product checkout, so
                // ConfirmActivity reopens for that product. Otherwise the address list opens with
                // the id the server returned for the new address.
                if (productId != null && !"".equals(productId)) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(mApplication.getApplicationContext(), ConfirmActivity.class);
                    intent.putExtra("productId", productId);
                    mApplication.getApplicationContext().startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(mApplication.getApplicationContext(), UserAddressActivity.class);
                    intent.putExtra("userAddressId", userAddressId);
                    mApplication.getApplicationContext().startActivity(intent);
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });


    }

    /**
     * 修改用户地址
     *
     * @param userAddress
     */
    public void modifyUserAddress(UserAddress userAddress) {
        // The id is the one getUserAddress(String) was asked for, so an edit can be submitted
        // before that load returns or after it failed.
        userAddress.setId(userAddressId);
        HttpServer.getInstance().modifyUserAddress(userAddress, new BaseObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean aBoolean) {
                ToastUtils.showShort("提交成功");
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mApplication.getApplicationContext(), UserAddressActivity.class);
                // userAddress here is the method parameter captured by the callback, so this is
                // the id set before the request.
                intent.putExtra("userAddressId", userAddress.getId());
                mApplication.getApplicationContext().startActivity(intent);
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * 获取用户收货地址
     *
     * @param userAddressId
     */
    public void getUserAddress(String userAddressId) {
        this.userAddressId = userAddressId;
        HttpServer.getInstance().getUserAddress(userAddressId, new BaseObserver<UserAddress>() {
            @Override
            protected void onSuccess(UserAddress userAddress) {
                // Publishing to the LiveData notifies the activity's observer, which copies name,
                // phone, detail and default flag into the form.
                AddressEditViewModel.this.userAddress.setValue(userAddress);
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }
}
