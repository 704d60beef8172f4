/*
 * Holds the product and store settings for the product-detail screen and sends its order and cart
 * requests. getProductDetail and loadSettings fill the two LiveData fields that the activity
 * observes. submitOrders and addToCart read the already-loaded product from the product field and
 * the signed-in user from App, each for a single unit. Requests go through HttpServer with
 * BaseObserver callbacks; failures either toast the server message or are dropped.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.entity.Cart;
import cn.jalvovia.beauty3.entity.Orders;
import cn.jalvovia.beauty3.entity.Product;
import cn.jalvovia.beauty3.entity.Settings;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.ToastUtils;

public class ProductDetailViewModel extends AndroidViewModel {
    /**
     * Kept so that success callbacks can start activities without holding a reference to a screen.
     */
    private Application mApplication;
    private MutableLiveData<Product> product;
    private MutableLiveData<Settings> settings;
    public ProductDetailViewModel(Application mApplication) {
        super(mApplication);
        this.mApplication = mApplication;
        product = new MutableLiveData<>();
        settings = new MutableLiveData<>();
    }

    public MutableLiveData<Product> getProduct() {
        return product;
    }

    public MutableLiveData<Settings> getSettings() {
        return settings;
    }

    public void getProductDetail(String productId) {
        HttpServer.getInstance().getProduct(productId, new BaseObserver<Product>() {
            @Override
            protected void onSuccess(Product result) {
                // The activity's observer fills all product views from this value; on failure
                // nothing is set and the screen keeps its layout defaults.
                product.setValue(result);
            }

            @Override
            protected void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Places a one-item order of the shown product for the given address of the user. Without a
     * signed-in user, the order is sent with no user id, and before the product has loaded with
     * no product, which the server refuses.
     */
    public void submitOrders(String addressId) {
        Orders orders = new Orders();
        User user = App.sInstance.getCurrentUser();
        if (user != null) {
            orders.setUserId(user.getUserId());
        }
        orders.setQuantity(1);
        orders.setAddressId(addressId);
        if (product.getValue() != null) {
            orders.setProductId(product.getValue().getId());
        }
        HttpServer.getInstance().submitOrdersNow(orders, new BaseObserver<String>() {
            @Override
            protected void onSuccess(String result) {
                //跳转到orders
                Intent ordersIntent = new Intent();
                ordersIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starting from the application context needs the NEW_TASK flag set above, since
                // the Application is not an Activity.
                ordersIntent.setClass(mApplication.getApplicationContext(), OrdersActivity.class);
                mApplication.startActivity(ordersIntent);
            }
            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });

    }

    //加载settings
    public void loadSettings() {
        HttpServer.getInstance().getSettings(new BaseObserver<Settings>() {
            @Override
            protected void onSuccess(Settings result) {
                settings.setValue(result);
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    //add to cart
    public void addToCart() {
        // User and product ids are set only when available, so a missing user or an unloaded
        // product leaves them unset in the request.
        Cart cart = new Cart();
        //设置user
        User user = App.sInstance.getCurrentUser();
        if (user != null) {
            cart.setUserId(user.getUserId());
        }
        //设置product
        if (product.getValue() != null) {
            cart.setProductId(product.getValue().getId());
        }
        //设置quantity
        cart.setQuantity(1);

        // Only success gives feedback, a short confirmation toast; a failed add is silent.
        HttpServer.getInstance().addToCart(cart, new BaseObserver<String>() {
            @Override
            protected void onSuccess(String result) {
                ToastUtils.showShort("已加入购物车");
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

}
