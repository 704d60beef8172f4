/*
 * Loads the two things the cart checkout screen shows: the user's default delivery address and the
 * carts picked by id. Each load is one asynchronous server call whose successful result is
 * published into a LiveData. The activity gets each LiveData through its getter and observes it to
 * receive the result.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.entity.Cart;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.UserAddress;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.ToastUtils;

import java.util.List;

public class CartConfirmViewModel extends AndroidViewModel {
    /**
     * Holds the default address. It stays without a value when no user is logged in, the call
     * fails, or the server returns no address.
     */
    private MutableLiveData<UserAddress> userAddress;
    /**
     * Carts for the requested ids; the activity also reads its current value directly when placing
     * the order.
     */
    private MutableLiveData<List<Cart>> cartList;
    private Application mApplication;

    public MutableLiveData<UserAddress> getUserAddress() {
        return userAddress;
    }

    public MutableLiveData<List<Cart>> getCartList() {
        return cartList;
    }


    public CartConfirmViewModel(Application application) {
        super(application);
        mApplication = application;
        userAddress = new MutableLiveData<>();
        cartList = new MutableLiveData<>();
    }

    public void getDefalutUserAddress() {
        User user = App.sInstance.getCurrentUser();
        if (user != null) {
            // The server answers with a list, and only its first element is used.
            HttpServer.getInstance().getDefaultUserAddress(user.getUserId(), new BaseObserver<List<UserAddress>>() {
                @Override
                protected void onSuccess(List<UserAddress> addresses) {
                    // A null or empty list leaves userAddress without a value, so the activity's
                    // observer never fires.
                    if (addresses != null) {
                        if (addresses.size() > 0) {
                            CartConfirmViewModel.this.userAddress.setValue(addresses.get(0));
                        }
                    }

                }

                @Override
                protected void onFailure(int code, String message) {
                    ToastUtils.showShort(message);
                }
            });
        }
    }

    public void getChoosedCartList(List<String> cartIdList) {
        HttpServer.getInstance().getChoosedCartList(cartIdList, new BaseObserver<List<Cart>>() {
            @Override
            protected void onSuccess(List<Cart> carts) {
                CartConfirmViewModel.this.cartList.setValue(carts);
            }

            // On failure nothing is shown and cartList keeps no value, so the item list and total
            // stay empty.
            @Override
            protected void onFailure(int code, String message) {

            }
        });

    }
}
