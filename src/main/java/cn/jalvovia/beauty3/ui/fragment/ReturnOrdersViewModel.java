/*
 * Keeps the paging state and LiveData for the return-orders list. getReturnOrdersList restarts at
 * page 1 and getMoreReturnOrdersList moves on one page. Both call loadReturnOrdersList, which
 * sends pageNum and pageSize and turns the reply into a new list value, a no-more-data flag and a
 * finish flag.
 */
package cn.jalvovia.beauty3.ui.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.jalvovia.beauty3.entity.Orders;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.beauty3.http.base.BaseResponse;
import cn.jalvovia.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnOrdersViewModel extends ViewModel {
    /**
     * pageNum is 1-based and names the page most recently requested. pageSize stays 10.
     */
    private int pageSize = 10, pageNum = 1;              //分页
    private MutableLiveData<List<Orders>> ordersList = new MutableLiveData<>();   //返佣订单列表
    private MutableLiveData<Boolean> isFinishRefresh = new MutableLiveData<>();  //刷新完成
    private MutableLiveData<Boolean> noMoreData = new MutableLiveData<>();   //已经全部加载完毕

    public MutableLiveData<Boolean> getIsFinishRefresh() {
        return isFinishRefresh;
    }

    public MutableLiveData<Boolean> getNoMoreData() {
        return noMoreData;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * 获取订单列表
     */
    public MutableLiveData<List<Orders>> getReturnOrdersListData() {
        return ordersList;
    }

    public void getReturnOrdersList(){
        pageNum = 1;
        loadReturnOrdersList();
    }

    public void getMoreReturnOrdersList(){
        // The page number is advanced before the request, so loadReturnOrdersList fetches the next
        // page. While no page has loaded yet, that is the first page.
        pageNum = ordersList.getValue() == null ? 1 : pageNum + 1;
        loadReturnOrdersList();
    }

    public void loadReturnOrdersList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpServer.getInstance().getReturnOrdersList(params, new BaseObserver<List<Orders>>() {

            @Override
            protected void onPageParams(BaseResponse.PageParams pageParams) {
                super.onPageParams(pageParams);
                // More data exists only when the total is nonzero and larger than the rows covered
                // so far, pageNum times pageSize. With a total of 25, page 2 covers 20, so 25 > 20
                // leaves load-more on; page 3 covers 30, so the flag becomes true. A total of 0
                // gives true.
                if (pageParams.getTotal() != 0 && pageParams.getTotal() > (pageNum * pageSize)) {
                    noMoreData.setValue(false);
                } else {
                    noMoreData.setValue(true);
                }
            }

            @Override
            protected void onSuccess(List<Orders> data) {
                // A later page is appended at the end of the list already held, and that same list
                // object is set again. LiveData notifies observers on every setValue, even when
                // the reference is unchanged.
                if(pageNum > 1){

                    List<Orders> tempList = ordersList.getValue();
                    tempList.addAll(ordersList.getValue().size(), data);
                    ordersList.setValue(tempList);

                }else{
                    // Page 1 replaces the list, dropping the rows of any earlier paging.
                    ordersList.setValue(data);
                }
                // Set on every success, whether for page 1 or a later page.
                isFinishRefresh.setValue(true);
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                // A failed page is asked for again by the next load-more. False tells the
                // fragment the load failed, and the fragment then closes its spinner as failed.
                if (pageNum > 1) pageNum -= 1;
                isFinishRefresh.setValue(false);
                ToastUtils.showShort(msg);
            }
        });
    }
}
