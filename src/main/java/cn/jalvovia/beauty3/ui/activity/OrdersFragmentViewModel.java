/*
 * Loads a status-filtered, paged order list for one orders tab and publishes three things through
 * LiveData: the list itself, whether a load finished, and whether more pages remain. getOrdersList
 * restarts at page 1 and replaces the list, while getMoreOrdersList moves to the next page and
 * appends. Both share loadOrdersList and the pageNum field. modifyOrdersStatus sends a changed
 * order and then reloads page 1 for the status stored by setCurrentStatus.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.entity.Orders;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.beauty3.http.base.BaseResponse;
import cn.jalvovia.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrdersFragmentViewModel extends AndroidViewModel {
    private Application mApplication;
    private MutableLiveData<List<Orders>> ordersList;
    /**
     * Status filter used when modifyOrdersStatus reloads; it is null until setCurrentStatus is
     * called.
     */
    private String currentStatus;

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    private int pageSize = 10;
    private int pageNum = 1;

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Set to true after a page arrives and to false after a failed load.
     */
    private MutableLiveData<Boolean> isFinishRefresh;

    public MutableLiveData<Boolean> getIsFinishRefresh() {
        return isFinishRefresh;
    }

    private MutableLiveData<Boolean> noMoreData;

    public MutableLiveData<Boolean> getNoMoreData() {
        return noMoreData;
    }

    public OrdersFragmentViewModel(Application application) {
        super(application);
        mApplication = application;
        ordersList = new MutableLiveData<>();
        isFinishRefresh = new MutableLiveData<>();
        noMoreData = new MutableLiveData<>();
    }

    public MutableLiveData<List<Orders>> getOrdersListData() {
        return ordersList;
    }

    /**
     * @title 获取订单列表
     *
     * @param status
     */
    public void getOrdersList(String status) {
        pageNum = 1;
        loadOrdersList(status);
    }

    public void getMoreOrdersList(String status) {
        // pageNum is raised before the request goes out, so the request and its callbacks see the
        // new page. While no page has loaded yet, loading more loads the first page.
        pageNum = ordersList.getValue() == null ? 1 : pageNum + 1;
        loadOrdersList(status);
    }

    /**
     * The callbacks read pageNum when they run, not the value that was sent, so a load is expected
     * to finish before the next one starts.
     */
    public void loadOrdersList(String status) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("status", status);
        HttpServer.getInstance().getOrdersList(map, new BaseObserver<List<Orders>>() {
            @Override
            protected void onPageParams(BaseResponse.PageParams pageParams) {
                super.onPageParams(pageParams);
                // Compares the server total with the rows covered so far. With a total of 25 and
                // page size 10, page 2 covers 20 and leaves more, while page 3 covers 30 and sets
                // noMoreData. A total of 0 always means no more.
                if (pageParams.getTotal() == 0) {
                    noMoreData.setValue(true);
                } else if (pageParams.getTotal() > (pageNum * pageSize)) {
                    noMoreData.setValue(false);
                } else {
                    noMoreData.setValue(true);
                }
            }

            @Override
                protected void onSuccess(List<Orders> list) {
                // Later pages are appended to the list already held, and that same list is set
                // again so observers are notified; page 1 replaces the list. getMoreOrdersList
                // only leaves pageNum above 1 once a list is present.
                if (pageNum > 1) {
                    List<Orders> modifylist = ordersList.getValue();
                    modifylist.addAll(ordersList.getValue().size(), list);
                    ordersList.setValue(modifylist);
                } else {
                    ordersList.setValue(list);
                }
                isFinishRefresh.setValue(true);
            }

            @Override
                protected void onFailure(int code, String message) {
                    // A failed page is asked for again by the next load more.
                    if (pageNum > 1) pageNum = pageNum - 1;
                    isFinishRefresh.setValue(false);
                    ToastUtils.showShort(message);
            }
        });
    }


    //修改订单状态
    public void modifyOrdersStatus(Orders orders) {
        HttpServer.getInstance().modifyOrdersStatus(orders, new BaseObserver<Boolean>() {
            @Override
                protected void onSuccess(Boolean response) {
                ToastUtils.showShort("成功");
                // Success and failure both reload from page 1, so the list shows the server's
                // state whichever way the change went.
                getOrdersList(currentStatus);
            }

            @Override
                protected void onFailure(int code, String message) {
                    ToastUtils.showShort(message);
                    getOrdersList(currentStatus);
            }
        });
    }
}
