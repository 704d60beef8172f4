/*
 * Holds the address and product LiveData that ConfirmActivity observes, and fills each one from a
 * server call started on request. A successful response replaces the value with setValue. A
 * failure shows a short toast and leaves the previous value, so observers are not notified.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.entity.Product;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.UserAddress;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.ToastUtils;

import java.util.List;

public class ConfirmViewModel extends AndroidViewModel {

    private Application mApplication;

    private MutableLiveData<UserAddress> userAddress;

    private MutableLiveData<Product> product ;

    public ConfirmViewModel(Application mApplication) {
        super(mApplication);
        this.mApplication = mApplication;
        this.userAddress = new MutableLiveData<>();
        this.product = new MutableLiveData<>();
    }

    public MutableLiveData<UserAddress> getUserAddress() {
        return userAddress;
    }

    public MutableLiveData<Product> getProduct() {
        return product;
    }

    /**
     * Only the first entry of the returned list is used. An empty list, or no logged-in user,
     * posts nothing and the activity's address observer never fires.
     */
    public void getDefalutUserAddress() {
        User user = App.sInstance.getCurrentUser();
        if (user != null) {
            HttpServer.getInstance().getDefaultUserAddress(user.getUserId(), new BaseObserver<List<UserAddress>>() {
                @Override
                protected void onSuccess(List<UserAddress> data) {
                    if(data!=null&&data.size()>0){
                        userAddress.setValue(data.get(0));
                    }
                }

                @Override
                protected void onFailure(int error, String errorMsg) {
                    ToastUtils.showShort(errorMsg);
                }
            });
        }
    }

    /**
     * The id is passed through unchecked; whatever the server returns on success is posted as-is.
     */
    public void getProductDetail(String productId) {
        HttpServer.getInstance().getProduct(productId, new BaseObserver<Product>() {
            @Override
            protected void onSuccess(Product data) {
                product.setValue(data);
            }

            @Override
            protected void onFailure(int error, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }
}
