/*
 * Holds the paged address list for UserAddressActivity and fetches pages from HttpServer. pageNum
 * is the shared state: getUserAddressList resets it to 1, getMoreUserAddressList advances it, and
 * loadAddressList sends it with a page size of 10. Each response sets noMoreData from the page
 * totals, then replaces the list for page 1 or appends to it for later pages, and posts true to
 * isFinishRefresh. A failure posts false and steps a later page back.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.entity.UserAddress;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.beauty3.http.base.BaseResponse;
import cn.jalvovia.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAddressViewModel extends AndroidViewModel {
    private Application mApplication;
    private MutableLiveData<List<UserAddress>> userAddressList;

    private MutableLiveData<Boolean> noMoreData;

    private MutableLiveData<Boolean> isFinishRefresh;

    /**
     * Rows per page, also used in the no-more-data test.
     */
    private int pageSize = 10;
    private int pageNum = 1;


    public UserAddressViewModel(Application application) {
        super(application);

        mApplication = application;
        userAddressList = new MutableLiveData<>();
        isFinishRefresh = new MutableLiveData<>();
        noMoreData = new MutableLiveData<>();

    }

    /**
     * Read by the activity's list observer to choose between refreshing the adapter and rebuilding
     * it.
     */
    public int getPageNum() {
        return pageNum;
    }

    public MutableLiveData<Boolean> getIsFinishRefresh() {
        return isFinishRefresh;
    }

    public MutableLiveData<Boolean> getNoMoreData() {
        return noMoreData;
    }

    public MutableLiveData<List<UserAddress>> getUserAddressListData() {
        return userAddressList;
    }


    public void getUserAddressList() {
        pageNum = 1;
        loadAddressList();
    }

    public void getMoreUserAddressList() {
        // The page number is raised before the request and lowered again if the request fails, so
        // the next load-more asks for the same page. With no list held yet, page 1 is the next one.
        pageNum = userAddressList.getValue() == null ? 1 : pageNum + 1;
        loadAddressList();
    }

    public void loadAddressList() {

        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpServer.getInstance().getUserAddressList(params, new BaseObserver<List<UserAddress>>() {
            @Override
            protected void onPageParams(BaseResponse.PageParams pageParams) {
                super.onPageParams(pageParams);

                // There are no more pages when the total is zero or the rows asked for so far
                // cover it. For example, with a total of 23 and pages of 10: page 2 checks 23 <=
                // 20, which is false, so more remain; page 3 checks 23 <= 30, which is true, so
                // the list is exhausted.
                if ((pageParams.getTotal() == 0L) || (pageParams.getTotal() <= (pageNum * pageSize))) {

                    noMoreData.setValue(true);
                } else {

                    noMoreData.setValue(false);
                }


            }

            @Override
            protected void onSuccess(List<UserAddress> response) {
                if (pageNum > 1) {
                    // A later page is added at the end of the list object already held, and that
                    // same object is set again so observers are told it grew.
                    List<UserAddress> temp = userAddressList.getValue();
                    temp.addAll(userAddressList.getValue().size(), response);
                    userAddressList.setValue(temp);

                } else {
                    userAddressList.setValue(response);
                }

                isFinishRefresh.setValue(true);

            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg);
                // Page 1 stays at 1. A later page is stepped back so the next load-more asks for
                // it again.
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                isFinishRefresh.setValue(false);
            }
        });
    }

    public void deleteUserAddress(String userAddressId) {
        HttpServer.getInstance().deleteUserAddress(userAddressId, new BaseObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean response) {
                ToastUtils.showShort("删除成功");
                // A successful delete reloads from page 1, which drops any further pages loaded
                // before.
                getUserAddressList();
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }
}
