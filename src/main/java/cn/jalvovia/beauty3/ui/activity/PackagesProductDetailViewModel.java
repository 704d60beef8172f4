/*
 * Fetches one product by id and publishes it through a LiveData that the detail screen observes. A
 * failed request only shows the server message and leaves any earlier product in place.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.entity.Product;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.ToastUtils;

public class PackagesProductDetailViewModel extends AndroidViewModel {
    private Application mApplication;
    /**
     * Holds no value until the first successful getProduct.
     */
    private MutableLiveData<Product> product;

    public PackagesProductDetailViewModel(Application application) {
        super(application);
        mApplication = application;
        product = new MutableLiveData<>();
    }

    public MutableLiveData<Product> getProductData() {
        return product;
    }

    /**
     * @title 获取产品详情
     * @param productId
     */
    public void getProduct(String productId) {
        HttpServer.getInstance().getProduct(productId, new BaseObserver<Product>() {
            @Override
            protected void onFailure(int code,String message) {
                ToastUtils.showShort(message);
            }

            @Override
            protected void onSuccess(Product response) {
                // setValue must run on the main thread, so this relies on the observer delivering
                // its success callback there.
                product.setValue(response);

            }
        });


    }
}
