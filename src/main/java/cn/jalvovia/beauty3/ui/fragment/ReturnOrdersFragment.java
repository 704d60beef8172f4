/*
 * Shows return orders in a paged, pull-to-refresh list with an empty-state background.
 * ReturnOrdersViewModel holds the page number and three LiveData streams. The list observer builds
 * a CommissionOrdersAdapter on page 1 and passes later pages to refreshData, while the other two
 * observers close the SmartRefreshLayout header and footer. No status filter is sent and rows have
 * no click handling here.
 */
package cn.jalvovia.beauty3.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.Orders;
import cn.jalvovia.beauty3.ui.adapter.CommissionOrdersAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class ReturnOrdersFragment extends Fragment implements OnRefreshListener, OnRefreshLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rvOrdersList;
    private ReturnOrdersViewModel ordersViewModel;
    private CommissionOrdersAdapter returnOrdersAdapter;
    private RelativeLayout rlReturnOrdersBg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_return_orders, container, false);
        rlReturnOrdersBg = view.findViewById(R.id.rl_return_orders_bg);
        smartRefreshLayout = view.findViewById(R.id.srl_return_orders_list);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        rvOrdersList = view.findViewById(R.id.rv_return_orders);
        rvOrdersList.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));


        // Scoped to this fragment, so the page number and loaded list survive view re-creation.
        // The observers below use the view lifecycle and are dropped with the view.
        ordersViewModel = ViewModelProviders.of(this).get(ReturnOrdersViewModel.class);
        // Started before observing. LiveData hands the stored list to the observer once it becomes
        // active, so the first page is not lost.
        ordersViewModel.getReturnOrdersList();
        ordersViewModel.getReturnOrdersListData().observe(getViewLifecycleOwner(), new Observer<List<Orders>>() {
            @Override
            public void onChanged(List<Orders> ordersList) {
                // From page 2 on, the view model has appended the new rows to the same list
                // instance it posted for page 1. refreshData therefore receives the whole
                // accumulated list, not just the new page.
                if(ordersViewModel.getPageNum()>1){//加载更多
                    returnOrdersAdapter.refreshData(ordersList);
                }else {
                    // The empty-state background is shown when the first page is null or empty,
                    // and hidden when it has rows.
                    if(ordersList ==null || ordersList.size() == 0){
                        rlReturnOrdersBg.setVisibility(View.VISIBLE);
                    }else {
                        rlReturnOrdersBg.setVisibility(View.GONE);
                    }
                    // Each first page builds a new adapter, replacing the one from any earlier
                    // refresh.
                    returnOrdersAdapter = new CommissionOrdersAdapter(getActivity(), ordersList);
                    rvOrdersList.setAdapter(returnOrdersAdapter);
                }

            }
        });
        ordersViewModel.getNoMoreData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean noMoreData) {
                // True stops further load-more requests. The footer closes after 200 ms as a
                // success, carrying the same flag.
                smartRefreshLayout.setNoMoreData(noMoreData);
                smartRefreshLayout.finishLoadMore(200, true, noMoreData);
            }
        });

        ordersViewModel.getIsFinishRefresh().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFinishRefresh) {
                // A successful load closes the refresh spinner; a failed one closes the refresh
                // or load-more spinner as failed.
                if (isFinishRefresh) {
                    smartRefreshLayout.finishRefresh(200);
                } else {
                    smartRefreshLayout.finishRefresh(false);
                    smartRefreshLayout.finishLoadMore(false);
                }
            }
        });
        return view;
    }
    @Override
    public void onRefresh() {
        // The SwipeRefreshLayout overload reloads page 1 without clearing the rows. The
        // SmartRefreshLayout calls the RefreshLayout overload below.
        ordersViewModel.getReturnOrdersList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The view model moves its page number on before requesting. A success reaches the list
        // observer; a failure changes only the finish flag.
        ordersViewModel.getMoreReturnOrdersList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The list held by the LiveData is emptied in place before reloading page 1, so old rows
        // disappear while the reload runs. The adapter exists once a first page has arrived.
        if (ordersViewModel.getReturnOrdersListData().getValue() != null) {
            ordersViewModel.getReturnOrdersListData().getValue().clear();
        }
        if (returnOrdersAdapter != null) {
            returnOrdersAdapter.notifyDataSetChanged();
        }

        ordersViewModel.getReturnOrdersList();
    }
}
