/*
 * Shows the user's fans in a pull-to-refresh list backed by FansViewModel. onCreateView inflates
 * the layout, starts the first page request and then observes three LiveData values: the list
 * builds or extends the adapter, noMoreData sets the footer state, and the success flag closes the
 * refresh header or footer. Refresh and load-more gestures from the SmartRefreshLayout call back
 * into the view model, which resets or advances its page number before it sends the request.
 */
package cn.jalvovia.beauty3.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.ui.adapter.FansAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class FansFragment extends Fragment implements OnRefreshListener, OnRefreshLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private SmartRefreshLayout srlFansList;
    private RelativeLayout rlFansBg;
    private FansViewModel fansViewModel;
    private FansAdapter fansAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fans, container, false);
        rlFansBg = root.findViewById(R.id.rl_fans_bg);
        srlFansList = root.findViewById(R.id.srl_fans_list);
        srlFansList.setOnRefreshListener(this);
        srlFansList.setOnLoadMoreListener(this);
        RecyclerView rvUserList = root.findViewById(R.id.rv_fans);
        rvUserList.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.VERTICAL, false));

        // The view model is scoped to this fragment, so the list and page number outlive a
        // recreated view. The observers below are tied to the view's lifecycle and are dropped
        // when the view is destroyed.
        fansViewModel = ViewModelProviders.of(this).get(FansViewModel.class); //初始化ViewModel
        // The request starts before the observers are attached. LiveData still hands its latest
        // value to each observer once that observer becomes active.
        fansViewModel.getFansList(); //初始化请求数据
        //得到数据后，刷新页面
        fansViewModel.getUserListData().observe(getViewLifecycleOwner(), new Observer<List<User>>() {
            @Override
            public void onChanged(List<User> userList) {
                // Reads the page number of the load that produced this value. Later pages reuse
                // the adapter built by the page 1 branch. Page 1 shows the empty background when
                // the list is null or empty and installs a new adapter.
                if (fansViewModel.getPageNum() > 1) { //上拉加载更多
                    fansAdapter.refreshData(userList);
                } else { //进入界面数据加载
                    if (null == userList || userList.size() == 0) {
                        rlFansBg.setVisibility(View.VISIBLE);
                    } else {
                        rlFansBg.setVisibility(View.GONE);
                    }
                    fansAdapter = new FansAdapter(root.getContext(), userList);
                    rvUserList.setAdapter(fansAdapter);
                }
            }
        });

        //设置没有更多数据
        fansViewModel.getNoMoreData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                srlFansList.setNoMoreData(bool);
                // Closes the load-more footer after 200 ms as successful and passes on the same
                // no-more-data flag.
                srlFansList.finishLoadMore(200, true, bool);
            }
        });

        //是否刷新成功
        fansViewModel.getIsFinishRefresh().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A successful load closes the refresh header. A false value, a failed load,
                // closes the header or the load-more footer as failed.
                if (aBoolean) {
                    srlFansList.finishRefresh(200);
                } else {
                    srlFansList.finishRefresh(false);
                    srlFansList.finishLoadMore(false);
                }
            }
        });
        return root;
    }

    /**
     * This is the SwipeRefreshLayout listener's refresh callback; the SmartRefreshLayout set up
     * above calls the overload that takes a RefreshLayout.
     */
    @Override
    public void onRefresh() {
        fansViewModel.getFansList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        fansViewModel.getMoreFansList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Empties the held list in place and redraws, so the old rows vanish while page 1 reloads.
        // No new LiveData value is posted here.
        if (null != fansViewModel.getUserListData().getValue()) {
            fansViewModel.getUserListData().getValue().clear();
        }
        if (null != fansAdapter) {
            fansAdapter.notifyDataSetChanged();
        }
        fansViewModel.getFansList();
    }
}
