/*
 * Holds a paged shopping cart list as LiveData and loads it from the server through HttpServer.
 * getCartList starts over at page 1 and getMoreCartList moves on one page; both then call
 * loadCartList, which sends pageNum, pageSize and the current user's id. The callbacks write three
 * LiveData values that the view observes: the merged list, whether the last load succeeded, and
 * whether more pages remain. pageNum is shared by the request and its callbacks, so it must not
 * change while a request is in flight.
 */
package cn.jalvovia.beauty3.ui.fragment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.entity.Cart;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.beauty3.http.base.BaseResponse;
import cn.jalvovia.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartViewModel extends ViewModel {
    private int pageSize = 10; //每页条数
    private int pageNum = 1; //页码值
    private MutableLiveData<List<Cart>> cartList;
    private MutableLiveData<Boolean> isFinishRefresh;
    private MutableLiveData<Boolean> noMoreData;

    public CartViewModel() {
        this.cartList = new MutableLiveData<>();
        this.isFinishRefresh = new MutableLiveData<>();
        this.noMoreData = new MutableLiveData<>();
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public MutableLiveData<Boolean> getNoMoreData() {
        return noMoreData;
    }

    public MutableLiveData<Boolean> getIsFinishRefresh() {
        return isFinishRefresh;
    }

    /**
     * Hands out the list as read-only LiveData. The null guard means callers get an instance even
     * if the field was never set.
     */
    public LiveData<List<Cart>> getCartListLiveData() {
        if (this.cartList == null) {
            this.cartList = new MutableLiveData<>();
        }
        return this.cartList;
    }

    /**
     * 下拉刷新
     */
    public void getCartList() {
        pageNum = 1;
        loadCartList();
    }

    /**
     * 上拉加载更多
     */
    public void getMoreCartList() {
        // While no page has loaded yet, loading more loads the first page.
        pageNum = cartList.getValue() == null ? 1 : pageNum + 1;
        loadCartList();
    }

    /*
     * 获取购物车列表
     * */
    public void loadCartList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        User user = App.sInstance.getCurrentUser();
        // With no current user no request is sent, so none of the three LiveData values change and
        // observers get no callback.
        if (null != user) {
            map.put("userId", user.getUserId());
            HttpServer.getInstance().getCartList(map, new BaseObserver<List<Cart>>() {
                @Override
                protected void onPageParams(BaseResponse.PageParams pageParams) {
                    super.onPageParams(pageParams);
                    // More pages remain only when the server total is nonzero and larger than the
                    // rows fetched so far. With pageSize 10 and total 25, page 2 gives 25 > 20, so
                    // noMoreData is false; page 3 gives 25 > 30, which is false, so it becomes
                    // true.
                    if (pageParams.getTotal() != 0 && pageParams.getTotal() > (pageNum * pageSize)) {
                        noMoreData.setValue(false);
                    } else {
                        noMoreData.setValue(true);
                    }
                }

                @Override
                protected void onSuccess(List<Cart> carts) {
                    // Pages after the first are appended to the list already held, and that list
                    // is set again so observers see the merged rows. Page 1 replaces the list.
                    if (pageNum > 1) {
                        List<Cart> cartsList = cartList.getValue(); //获取原来数据
                        cartsList.addAll(cartList.getValue().size(), carts); //添加最新数据
                        cartList.setValue(cartsList);
                    } else {
                        cartList.setValue(carts);
                    }
                    isFinishRefresh.setValue(true);
                }

                @Override
                protected void onFailure(int code, String msg) {
                    if (pageNum > 1) pageNum--; //失败的页下次重新加载
                    isFinishRefresh.setValue(false); //加载失败
                    ToastUtils.showShort(msg);
                }
            });
        }
    }

    /*
     * 修改购物车产品
     * */
    public void updateCart(Cart cart) {
        // On success the held list is left as it is and nothing reloads; only a failure is shown,
        // as a toast.
        HttpServer.getInstance().updateCart(cart, new BaseObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean aBoolean) {

            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /*
     * 删除购物车产品
     * */
    public void deleteCart(Cart cart) {
        // Only the id is sent. After a successful delete the list reloads from page 1, which drops
        // any later pages loaded before.
        HttpServer.getInstance().deleteCart(cart.getId(), new BaseObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean aBoolean) {
                ToastUtils.showShort("删除成功");
                getCartList(); //重新加载数据
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

}
