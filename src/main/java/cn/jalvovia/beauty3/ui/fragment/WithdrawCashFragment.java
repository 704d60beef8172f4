/*
 * Shows the paged withdrawal list. The view model loads pages over HTTP and publishes three
 * LiveData values: the list, a no-more-data flag and a finish flag. This fragment observes all
 * three to fill the RecyclerView, toggle the empty background and close the SmartRefreshLayout's
 * refresh or load-more animation. Pulling down reloads page one and pulling up loads the next
 * page. The list observer chooses between appending and rebuilding by reading the view model's
 * current page number, so that number must still match the page just delivered.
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
import cn.jalvovia.beauty3.entity.WithdrawCash;
import cn.jalvovia.beauty3.ui.adapter.WithdrawCashAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * desc   : 提现列表fragment
 */
public class WithdrawCashFragment extends Fragment implements OnRefreshListener, OnRefreshLoadMoreListener , SwipeRefreshLayout.OnRefreshListener {

    private WithdrawCashViewModel withdrawCashViewModel;

    private RelativeLayout rlWithdrawCashBg;

    private WithdrawCashAdapter withdrawCashAdapter;

    private SmartRefreshLayout srlWithdrawCashList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_withdraw_cash, container, false);

        rlWithdrawCashBg = root.findViewById(R.id.rl_withdraw_cash_bg);

        srlWithdrawCashList = root.findViewById(R.id.srl_withdraw_cash_list);

        srlWithdrawCashList.setOnRefreshListener(this);
        srlWithdrawCashList.setOnLoadMoreListener(this);

        RecyclerView rvWithdrawCashList = root.findViewById(R.id.rv_withdraw_cash);
        rvWithdrawCashList.setLayoutManager(new LinearLayoutManager(root.getContext(), RecyclerView.VERTICAL, false));

        // The view model is scoped to the fragment, so it and its list outlive view re-creation.
        // The load call right after resets the page to 1 before observing, so a re-created view
        // takes the rebuild branch and gets a fresh adapter.
        withdrawCashViewModel = ViewModelProviders.of(this).get(WithdrawCashViewModel.class);
        withdrawCashViewModel.getWithdrawCashList();

        withdrawCashViewModel.getWithdrawCashListData().observe(getViewLifecycleOwner(), new Observer<List<WithdrawCash>>() {
            @Override
            public void onChanged(List<WithdrawCash> withdrawCashs) {

                // Past page one the view model has appended the new page to the same list and
                // reposted it, so the existing adapter is refreshed. This relies on an earlier
                // page-one delivery having created the adapter.
                if (withdrawCashViewModel.getPageNum() > 1){

                    withdrawCashAdapter.refreshData(withdrawCashs);

                }else{

                    if (withdrawCashs == null || withdrawCashs.size() == 0){

                        rlWithdrawCashBg.setVisibility(View.VISIBLE);

                    }else{

                        rlWithdrawCashBg.setVisibility(View.GONE);

                    }

                    // Page one, whether from the first load, a pull-to-refresh or a re-created
                    // view, replaces the adapter instead of refreshing the old one.
                    withdrawCashAdapter = new WithdrawCashAdapter(root.getContext(), withdrawCashs);
                    rvWithdrawCashList.setAdapter(withdrawCashAdapter);

                }

            }
        });

        withdrawCashViewModel.getNoMoreData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

                srlWithdrawCashList.setNoMoreData(aBoolean);

                // Closes the load-more after 200 ms as successful, passing the flag on so the
                // footer can show that no more data exists.
                srlWithdrawCashList.finishLoadMore(200, true, aBoolean);

            }
        });

        withdrawCashViewModel.getIsFinishRefresh().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFinish) {

                // A failed load posts false, which closes the refresh or load-more as failed.
                if (isFinish){

                    srlWithdrawCashList.finishRefresh(200);

                }else{

                    srlWithdrawCashList.finishRefresh(false);
                    srlWithdrawCashList.finishLoadMore(false);

                }

            }
        });

        return root;
    }

    /**
     * Reloads page one without clearing the rows already shown.
     */
    @Override
    public void onRefresh() {

        withdrawCashViewModel.getWithdrawCashList();

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        withdrawCashViewModel.getMoreWithdrawCashList();

    }

    /**
     * Empties the current list in place and notifies the adapter before reloading page one, so the
     * old rows disappear while the request runs.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        if (withdrawCashViewModel.getWithdrawCashListData().getValue() != null){
            withdrawCashViewModel.getWithdrawCashListData().getValue().clear();
        }

        if (withdrawCashAdapter != null){
            withdrawCashAdapter.notifyDataSetChanged();
        }

        withdrawCashViewModel.getWithdrawCashList();

    }
}
