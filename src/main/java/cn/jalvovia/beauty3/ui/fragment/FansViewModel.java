/*
 * Pages the fans list from the server into LiveData for FansFragment. getFansList resets to page 1
 * and getMoreFansList moves on one page; both call loadFansList. Its callbacks append to or
 * replace the list, report success or failure, and say whether more pages exist. Unlike the cart
 * loader, the request carries only pageNum and pageSize.
 */
package cn.jalvovia.beauty3.ui.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.beauty3.http.base.BaseResponse;
import cn.jalvovia.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansViewModel extends ViewModel {
    private int pageSize = 10; //每页显示10条
    private int pageNum = 1; //当前页
    private MutableLiveData<List<User>> userList;
    private MutableLiveData<Boolean> isFinishRefresh;
    private MutableLiveData<Boolean> noMoreData;

    public FansViewModel() {
        userList = new MutableLiveData<>();
        isFinishRefresh = new MutableLiveData<>();
        noMoreData = new MutableLiveData<>();
    }

    /**
     * FansFragment reads this when a new list arrives, to tell a first page from an appended one.
     */
    public int getPageNum() {
        return pageNum;
    }

    public MutableLiveData<Boolean> getNoMoreData() {
        return noMoreData;
    }

    public MutableLiveData<Boolean> getIsFinishRefresh() {
        return isFinishRefresh;
    }

    public MutableLiveData<List<User>> getUserListData() {
        return userList;
    }

    //下拉刷新
    public void getFansList() {
        pageNum = 1;
        loadFansList();
    }

    //上拉加载更多
    public void getMoreFansList() {
        // While no page has loaded yet, loading more loads the first page.
        pageNum = userList.getValue() == null ? 1 : pageNum + 1;
        loadFansList();
    }

    public void loadFansList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        HttpServer.getInstance().getFansList(map, new BaseObserver<List<User>>() {
            @Override
            protected void onPageParams(BaseResponse.PageParams pageParams) {
                super.onPageParams(pageParams);
                //接口返回的总数
                long total = pageParams.getTotal();
                // With pageSize 10 and total 15, page 1 gives 15 > 10, so more remain. On page 2,
                // 15 > 20 is false and the footer shows no more data. A total of 0 always means no
                // more data.
                if (total != 0 && total > (pageNum * pageSize)) {
                    noMoreData.setValue(false);
                } else {
                    noMoreData.setValue(true); //没有更多了
                }
            }

            @Override
            protected void onSuccess(List<User> users) {
                // Later pages are added to the end of the held list object, and that same list is
                // set again, which fires observers with the grown list.
                if (pageNum > 1) {
                    List<User> userDetailList = userList.getValue(); //获取原来数据
                    userDetailList.addAll(userList.getValue().size(), users); //添加最新数据
                    userList.setValue(userDetailList); //将新值赋给UserList
                } else {
                    userList.setValue(users);
                }
                isFinishRefresh.setValue(true);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // A failed page is asked for again by the next load-more. False reaches
                // FansFragment, which then closes the header or footer as failed.
                if (pageNum > 1) pageNum--;
                isFinishRefresh.setValue(false);
                ToastUtils.showShort(msg);
            }
        });
    }
}
