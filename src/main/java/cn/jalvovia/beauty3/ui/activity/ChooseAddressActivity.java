/*
 * Shows the user's addresses in a paged pull-to-refresh list, and when one is tapped, sends it on
 * to an order-confirmation screen and closes. onCreate wires the views, reads the productId and
 * cartIdList extras, and asks ChooseAddressViewModel for page 1. Three LiveData observers then
 * drive the adapter, the empty background and the refresh and load-more indicators. Refresh,
 * load-more and dismissal of the add-address dialog all go back through the view model. The
 * adapter is rebuilt only when a page-1 result arrives and is extended for later pages.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.UserAddress;
import cn.jalvovia.beauty3.ui.adapter.ChooseAddressAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Two refresh interfaces are implemented, so onRefresh exists in two forms: one with a
 * RefreshLayout argument for the SmartRefreshLayout listener and one without for the
 * SwipeRefreshLayout listener.
 */
public class ChooseAddressActivity extends AppCompatActivity implements ChooseAddressAdapter.InnerItemOnClickListener, View.OnClickListener, OnRefreshListener, OnRefreshLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private SmartRefreshLayout srlChooseAddressList;
    private ChooseAddressViewModel chooseAddressViewModel;
    private RecyclerView rvChooseAddress;
    private ChooseAddressAdapter chooseAddressAdapter;
    private Button btnChooseAddressAdd;
    /**
     * productId and cartIdList are left null when the launching intent lacks them, and itemClick
     * uses them to choose where the picked address goes.
     */
    private String productId;
    private ArrayList<String> cartIdList;
    private RelativeLayout rlChooseAddressBg;
    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        rlChooseAddressBg = findViewById(R.id.rl_choose_address_bg);
        srlChooseAddressList = findViewById(R.id.srl_choose_address_list);
        srlChooseAddressList.setOnRefreshListener(this);
        srlChooseAddressList.setOnLoadMoreListener(this);
        btnChooseAddressAdd = findViewById(R.id.btn_choose_address_add);
        btnChooseAddressAdd.setOnClickListener(this);
        rvChooseAddress = findViewById(R.id.rv_choose_address);
        rvChooseAddress.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL, false));
        // The two extras select the checkout path: a single product or a list of cart entries.
        productId = getIntent().getStringExtra("productId");
        cartIdList = getIntent().getStringArrayListExtra("cartIdList");
        chooseAddressViewModel = ViewModelProviders.of(this).get(ChooseAddressViewModel.class);
        // The request starts before the observers are attached, which is harmless because LiveData
        // hands its latest value to an observer whenever the value arrives.
        chooseAddressViewModel.getUserAddressList();
        chooseAddressViewModel.getUserAddressListData().observe(this, new Observer<List<UserAddress>>() {
            @Override
            public void onChanged(List<UserAddress> userAddressList) {
                // A page number above 1 means this is a load-more result; the view model has
                // already appended it, so the adapter gets the whole accumulated list.
                if(chooseAddressViewModel.getPageNum()>1){
                    chooseAddressAdapter.refreshData(userAddressList);
                }else {
                    // The empty background is shown for an empty first page and hidden for one
                    // with rows. The adapter is still built, so later results have a target.
                    if(userAddressList == null || userAddressList.size()==0){
                        rlChooseAddressBg.setVisibility(View.VISIBLE);
                    }else {
                        rlChooseAddressBg.setVisibility(View.GONE);
                    }
                    chooseAddressAdapter = new ChooseAddressAdapter(getApplicationContext(),userAddressList);
                    // Inner-view clicks inside each row are routed to itemClick through this
                    // method reference.
                    chooseAddressAdapter.setOnInnerItemOnClickListener(ChooseAddressActivity.this::itemClick);
                    rvChooseAddress.setAdapter(chooseAddressAdapter);
                }
            }
        });
        chooseAddressViewModel.getNoMoreData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean noMoreData) {
                // The flag both locks or unlocks further load-more and ends the current load-more
                // animation after 200 ms.
                srlChooseAddressList.setNoMoreData(noMoreData);
                srlChooseAddressList.finishLoadMore(200,true,noMoreData);
            }
        });
        chooseAddressViewModel.getIsFinishRefresh().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFinish) {
                // true ends only the refresh, after a 200 ms delay; false ends both the refresh
                // and the load-more as failed, since either could have been the failed request.
                if(isFinish){
                    srlChooseAddressList.finishRefresh(200);
                }else {
                    srlChooseAddressList.finishRefresh(false);
                    srlChooseAddressList.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void itemClick(View view) {
        // The clicked view's tag is read as an Integer adapter position to find the chosen
        // address.
        UserAddress userAddress = chooseAddressAdapter.getItem((Integer) view.getTag());
        switch (view.getId()){
            case R.id.ll_choose_address:
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putParcelable("userAddress",userAddress);
                intent.putExtras(bundle);
                if(productId!=null){
                    intent.setClass(this,ConfirmActivity.class);
                    intent.putExtra("productId",productId);
                }
                // The cart check runs after the product check, so when both extras are present the
                // CartConfirmActivity target wins. For example, productId "5" with cartIdList
                // ["a","b"] opens CartConfirmActivity, and the intent carries both extras.
                if(cartIdList!=null && cartIdList.size()>0){
                    intent.setClass(this,CartConfirmActivity.class);
                    intent.putStringArrayListExtra("cartIdList",cartIdList);
                }
                startActivity(intent);
                // The picker closes after handing off, so going back from confirmation does not
                // return to it.
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_choose_address_add:
                UserAddressDialog userAddressDialog = new UserAddressDialog(ChooseAddressActivity.this);
                // On dismiss, page 1 is reloaded so that an address added in the dialog shows up
                // in the list.
                userAddressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        chooseAddressViewModel.getUserAddressList();
                    }
                });
                userAddressDialog.show();
                break;
        }
    }

    @Override
    public void onRefresh() {
        chooseAddressViewModel.getUserAddressList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page-number bookkeeping lives in the view model; this only forwards the gesture.
        chooseAddressViewModel.getMoreUserAddressList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The held list is emptied in place, without posting a new value, and the adapter is told
        // to redraw before page 1 is requested again.
        if(chooseAddressViewModel.getUserAddressListData().getValue()!=null ){
            chooseAddressViewModel.getUserAddressListData().getValue().clear();
            chooseAddressAdapter.notifyDataSetChanged();
        }
        chooseAddressViewModel.getUserAddressList();
    }
}
