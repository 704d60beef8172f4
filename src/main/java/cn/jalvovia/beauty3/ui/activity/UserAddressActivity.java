/*
 * Shows the signed-in user's addresses as a paged list with pull-to-refresh and load-more, and
 * lets the user add, edit or delete entries. UserAddressViewModel does all loading. The activity
 * observes three of its LiveData values: the address list builds or refreshes the adapter, the
 * no-more-data flag drives the load-more footer, and the refresh-finished flag ends the running
 * animation. A refresh asks for page 1, load-more asks for the next page, and a confirmed delete
 * reloads page 1 through the view model.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.UserAddress;
import cn.jalvovia.beauty3.ui.adapter.UserAddressAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * Both refresh entry points, the SmartRefreshLayout callback with a RefreshLayout argument and
 * SwipeRefreshLayout's no-argument onRefresh, lead to a page-1 request.
 */
public class UserAddressActivity extends AppCompatActivity implements UserAddressAdapter.InnerItemOnClickListener, View.OnClickListener, OnRefreshLoadMoreListener, OnRefreshListener, SwipeRefreshLayout.OnRefreshListener {


    private SmartRefreshLayout srlUserAddressList;
    private Button btnUserAddressAdd;

    private RecyclerView rvUserAddress;
    /**
     * Obtained through ViewModelProviders, so the same instance and its page counter survive
     * configuration changes.
     */
    private UserAddressViewModel userAddressViewModel;
    /**
     * Stays null until the first list value reaches the observer. itemClick and
     * onRefresh(RefreshLayout) use it only after that.
     */
    private UserAddressAdapter userAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address);
        btnUserAddressAdd = findViewById(R.id.btn_user_address_add);
        srlUserAddressList = findViewById(R.id.srl_user_address_list);
        srlUserAddressList.setOnRefreshListener(this);
        srlUserAddressList.setOnLoadMoreListener(this);
        btnUserAddressAdd.setOnClickListener(this);
        rvUserAddress = findViewById(R.id.rv_item_user_address);
        rvUserAddress.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        userAddressViewModel = ViewModelProviders.of(this).get(UserAddressViewModel.class);
        // The observers below are attached in the same onCreate. LiveData hands them the latest
        // value once the activity is started, so the first page is not lost.
        userAddressViewModel.getUserAddressList();
        userAddressViewModel.getUserAddressListData().observe(this, new Observer<List<UserAddress>>() {
            @Override
            public void onChanged(List<UserAddress> userAddresses) {
                // A page after the first has already been appended to the view model's list, so
                // the existing adapter is only refreshed. Page 1 gets a new adapter wired to
                // itemClick. For example, after a load-more pageNum is 2 and the adapter
                // refreshes; after a refresh or a delete it is 1 and the adapter is rebuilt.
                if (userAddressViewModel.getPageNum() > 1) {
                    userAddressAdapter.refresh(userAddresses);
                } else {

                    userAddressAdapter = new UserAddressAdapter(getApplicationContext(), userAddresses);
                    userAddressAdapter.setOnInnerItemOnClickListener(UserAddressActivity.this::itemClick);
                    rvUserAddress.setAdapter(userAddressAdapter);
                }


            }
        });
        userAddressViewModel.getNoMoreData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                // True marks the list as exhausted so the footer stops offering load-more. The
                // load-more that is running ends successfully after 200 ms, with the same flag as
                // its no-more-data state.
                srlUserAddressList.setNoMoreData(flag);
                srlUserAddressList.finishLoadMore(200, true, flag);

            }
        });
        userAddressViewModel.getIsFinishRefresh().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // true ends the refresh animation as a success; the failure path posts false, which
                // ends a running refresh or load-more as a failure.
                if (aBoolean) {
                    srlUserAddressList.finishRefresh(200);
                } else {
                    srlUserAddressList.finishRefresh(false);
                    srlUserAddressList.finishLoadMore(false);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_user_address_add:
                // Opens the editor with no address id, for a new entry; this list stays open.
                Intent userAddressIntent = new Intent();
                userAddressIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                userAddressIntent.setClass(UserAddressActivity.this, AddressEditActivity.class);
                startActivity(userAddressIntent);


        }

    }

    @Override
    public void itemClick(View view) {
        // The clicked view carries its row position as its tag, and the cast assumes an Integer is
        // stored there.
        int pos = (int) view.getTag();
        final UserAddress userAddress = userAddressAdapter.getItem(pos);
        switch (view.getId()) {
            case R.id.tv_user_address_edit:
                Intent userAddressIntent = new Intent();
                userAddressIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                userAddressIntent.setClass(UserAddressActivity.this, AddressEditActivity.class);
                userAddressIntent.putExtra("userAddressId", userAddress.getId());
                startActivity(userAddressIntent);
                // Unlike the add button, editing closes this list after starting the editor.
                UserAddressActivity.this.finish();
                break;
            case R.id.tv_user_address_delete:
                // 创建删除确认对话框
                AlertDialog deleteDialog = new AlertDialog.Builder(UserAddressActivity.this).create();
                // 设置对话框内容
                deleteDialog.setMessage("确定删除吗?");
                // 添加选择按钮并注册监听
                deleteDialog.setButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On success the view model reloads page 1, which rebuilds the adapter
                        // through the list observer.
                        userAddressViewModel.deleteUserAddress(userAddress.getId());
                    }
                });
                deleteDialog.setButton2("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // 显示对话框
                deleteDialog.show();
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Requests page 1 again; it does not clear the shown rows first.
        userAddressViewModel.getUserAddressList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the next page. If the request fails, the view model steps the page number back.
        userAddressViewModel.getMoreUserAddressList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Empties the list object held by the LiveData in place, without posting a new value, then
        // notifies the adapter before page 1 is requested again. Before a first page there is neither.
        if (userAddressViewModel.getUserAddressListData().getValue() != null) {
            userAddressViewModel.getUserAddressListData().getValue().clear();
            userAddressAdapter.notifyDataSetChanged();
        }
        userAddressViewModel.getUserAddressList();
    }
}
