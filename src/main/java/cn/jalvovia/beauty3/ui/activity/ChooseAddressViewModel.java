/*
 * Holds the paged address list and its loading state for the address picker. getUserAddressList
 * resets to page 1 and getMoreUserAddressList steps the page forward; both go through
 * loadUserAddressList, which sends pageNum and pageSize. Results come back through three LiveData:
 * the list, a success flag and a no-more-data flag. pageNum is shared state read by the response
 * callbacks, so it decides whether a result replaces the list (page 1) or is appended to it (later
 * pages).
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

public class ChooseAddressViewModel extends AndroidViewModel {
    /**
     * For page 1 the value is the response list itself; later pages are added into that same list
     * object.
     */
    private MutableLiveData<List<UserAddress>> userAddressList;

    private int pageSize = 10;//每页条数
    private int pageNum = 1;//当前页索引
  
    private MutableLiveData<Boolean> isFinishRefresh;//获取数据是否成功
    private Application mApplication;

    private MutableLiveData<Boolean> noMoreData;//是否没有更多数据了

    public ChooseAddressViewModel(Application application) {
        super(application);
        mApplication = application;
        userAddressList = new MutableLiveData<>();
        isFinishRefresh = new MutableLiveData<>();
        noMoreData = new MutableLiveData<>();
    }

    public int getPageNum(){
        return pageNum;
    }

    public MutableLiveData<Boolean> getNoMoreData(){
        return noMoreData;
    }

    public MutableLiveData<Boolean> getIsFinishRefresh(){
        return isFinishRefresh;
    }

    public MutableLiveData<List<UserAddress>> getUserAddressListData(){
        return userAddressList;
    }

    /**
     * Returns nothing: it restarts paging at page 1 and loads it, and the result comes through the
     * list LiveData.
     */
    public void getUserAddressList(){
        pageNum = 1;
        loadUserAddressList();

    }

    public void getMoreUserAddressList(){
        // The page number advances before the request is made; with no list held yet, page 1 is
        // the next one.
        pageNum = userAddressList.getValue()==null ? 1 : pageNum+1;
        loadUserAddressList();
    }

    /**
     * Each call sends the current pageNum, so the caller must set the page number first.
     */
    public void loadUserAddressList(){
        Map<String,Object> params = new HashMap<>();
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        HttpServer.getInstance().getUserAddressList(params, new BaseObserver<List<UserAddress>>() {

            @Override
            protected void onPageParams(BaseResponse.PageParams pageParams) {
                super.onPageParams(pageParams);
                // Paging ends when the total is 0 or already covered by the pages loaded so far.
                // With a total of 23 and a page size of 10, page 2 covers 20, so more remain; page
                // 3 covers 30, so noMoreData becomes true.
                if (pageParams.getTotal()==0 || pageParams.getTotal()<=pageNum*pageSize){
                    noMoreData.setValue(true);
                }else{
                    noMoreData.setValue(false);
                }
            }

            @Override
            protected void onSuccess(List<UserAddress> responseEntity) {
                if(pageNum>1){
                    List<UserAddress> tempList = userAddressList.getValue();
                    // Inserting at an index equal to the size appends at the end; setting the same
                    // list again still notifies observers.
                    tempList.addAll(userAddressList.getValue().size(),responseEntity);
                    userAddressList.setValue(tempList);
                }else{
                    userAddressList.setValue(responseEntity);
                }
                // Signals success for both refresh and load-more, since the activity's observer
                // ends only the refresh on true.
                isFinishRefresh.setValue(true);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // A failed load-more gives its page back, so the next load-more asks for it again.
                // false tells the activity to finish the refresh or load-more as a failure.
                if(pageNum>1){
                    pageNum--;
                }
                isFinishRefresh.setValue(false);
                ToastUtils.showShort(msg);

            }
        });
    }
}
