/*
 * Loads withdrawal records ten at a time and publishes the accumulated list, a no-more-data flag
 * and a finish flag as LiveData. getWithdrawCashList starts over at page one and
 * getMoreWithdrawCashList advances the page; both then run the same request. The request's
 * callbacks read pageNum to decide between replacing and appending the list. The fragment also
 * reads pageNum when the list changes, so it is shared state between the two.
 */
package cn.jalvovia.beauty3.ui.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.jalvovia.beauty3.entity.WithdrawCash;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.beauty3.http.base.BaseResponse;
import cn.jalvovia.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 提现列表
 */
public class WithdrawCashViewModel extends ViewModel {

    private int pageSize = 10;
    private int pageNum = 1;

    private MutableLiveData<List<WithdrawCash>> withdrawCashList = new MutableLiveData<>();
    private MutableLiveData<Boolean> isFinishRefresh = new MutableLiveData<>();
    private MutableLiveData<Boolean> noMoreData = new MutableLiveData<>();

    public int getPageNum() {
        return pageNum;
    }

    public MutableLiveData<Boolean> getNoMoreData() {
        return noMoreData;
    }

    public MutableLiveData<Boolean> getIsFinishRefresh() {
        return isFinishRefresh;
    }

    public MutableLiveData<List<WithdrawCash>> getWithdrawCashListData() {
        return withdrawCashList;
    }

    //重置pageNum.加载数据
    public void getWithdrawCashList(){

        pageNum = 1;

        loadWithdrawCashList();

    }

    //增加pageNum,加载数据
    public void getMoreWithdrawCashList(){

        // While no page has loaded yet, loading more loads the first page.
        pageNum = withdrawCashList.getValue() == null ? 1 : pageNum + 1;

        loadWithdrawCashList();

    }

    public void loadWithdrawCashList(){

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNum", pageNum);
        paramsMap.put("pageSize", pageSize);

        HttpServer.getInstance().getWithdrawCashList(paramsMap, new BaseObserver<List<WithdrawCash>>() {

            @Override
            protected void onPageParams(BaseResponse.PageParams pageParams) {
                super.onPageParams(pageParams);

                // Total counts all records, so the end is reached once the pages loaded so far
                // cover it: with a total of 25, page 2 covers 20 and more remain, while page 3
                // covers 30 and sets true.
                if (pageParams.getTotal() == 0 || pageParams.getTotal() <= pageNum * pageSize){

                    noMoreData.setValue(true);

                }else{

                    noMoreData.setValue(false);

                }

            }

            @Override
            protected void onSuccess(List<WithdrawCash> o) {

                // Appends to the list already held and reposts the same object so observers fire.
                // Past page one the held list is non-null, because load-more starts at page 1
                // while nothing is loaded.
                if (pageNum > 1){

                    List<WithdrawCash> withdrawCashs = withdrawCashList.getValue();
                    withdrawCashs.addAll(withdrawCashList.getValue().size(), o);
                    withdrawCashList.setValue(withdrawCashs);

                }else{

                    withdrawCashList.setValue(o);

                }

                // Tells the fragment to end the refresh animation; load-more is closed by the
                // noMoreData update instead.
                isFinishRefresh.setValue(true);

            }

            @Override
            protected void onFailure(int code, String msg) {

                // The failed page is asked for again by the next load-more.
                if (pageNum > 1){
                    pageNum--;
                }

                isFinishRefresh.setValue(false);

                ToastUtils.showShort(msg);

            }

        });
    }
}
