/*
 * Runs a two-step lookup for DeliveryActivity: order detail first, then the tracking data keyed by
 * that order. Each step posts its result to its own LiveData. The second step starts only when the
 * first succeeds, and any failure shows a short toast and stops the chain.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.entity.Delivery;
import cn.jalvovia.beauty3.entity.Orders;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.ToastUtils;

public class DeliveryViewModel extends AndroidViewModel {
    private Application mApplication;
    private MutableLiveData<Orders> orders = new MutableLiveData<>();
    private MutableLiveData<Delivery> delivery = new MutableLiveData<>();

    public DeliveryViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Orders> getOrders() {
        return orders;
    }

    public MutableLiveData<Delivery> getDeliveryData() {
        return delivery;
    }

    /**
     * The order must be stored before getDelivery runs, because getDelivery reads it back from the
     * LiveData.
     */
    public void getOrdersDetail(String ordersId) {
        HttpServer.getInstance().getOrdersDetail(ordersId, new BaseObserver<Orders>() {
            @Override
            protected void onSuccess(Orders data) {
                orders.setValue(data);
                getDelivery();
            }

            @Override
            protected void onFailure(int error, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    public void getDelivery() {
        // The tracking request is keyed by the order's number, not by the id used to load the
        // order.
        HttpServer.getInstance().getDelivery(orders.getValue().getNumber(), new BaseObserver<Delivery>() {
            @Override
            protected void onSuccess(Delivery data) {
                delivery.setValue(data);
            }

            @Override
            protected void onFailure(int error, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }


}
