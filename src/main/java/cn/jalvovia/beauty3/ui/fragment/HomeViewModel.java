/*
 * Fetches the home carousel pictures and the packages product through HttpServer and publishes
 * each result in its own LiveData for HomeFragment.
 */
package cn.jalvovia.beauty3.ui.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.jalvovia.beauty3.entity.CarouselPicture;
import cn.jalvovia.beauty3.entity.Product;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;

import java.util.List;

public class HomeViewModel extends ViewModel {
    private MutableLiveData<List<CarouselPicture>> carousePictureList;
    /*
     *品牌产品
     *
     * */
    private MutableLiveData<Product> product;

    public HomeViewModel() {
        carousePictureList = new MutableLiveData<>();
        product = new MutableLiveData<>();
    }

    public MutableLiveData<List<CarouselPicture>> getCarousePictureList() {
        return carousePictureList;
    }

    public MutableLiveData<Product> getProduct() {
        return product;
    }

    /**
     * 获取首页轮播专属
     */
    public void getCarouselPicture(String type) {
        // Failures are dropped silently. The LiveData keeps its previous value, or stays unset,
        // and no observer is called.
        HttpServer.getInstance().getCarouselPictrueList(type, new BaseObserver<List<CarouselPicture>>() {
            @Override
            protected void onSuccess(List<CarouselPicture> carouselPictureList) {
                carousePictureList.setValue(carouselPictureList);
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    /*
     * 获取套装产品列表
     */
    public void getPackagesProductList() {
        // Each success posts the whole product and replaces the last one. A failure leaves the
        // shown product unchanged.
        HttpServer.getInstance().getPackages(new BaseObserver<Product>() {
            @Override
            protected void onSuccess(Product products) {
                product.setValue(products);
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }
}
