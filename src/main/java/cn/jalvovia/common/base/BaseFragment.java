/*
 * Fragment base that inflates its layout only once and caches the root view. It styles an optional
 * title bar, then calls initView and initData. Later onCreateView calls return the same view
 * without running them again. Visibility changes from hide/show and from the user-visible hint
 * both go to onUserVisible.
 */
package cn.jalvovia.common.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.jalvovia.common.R;
import cn.jalvovia.common.widget.TitleBar;

/**
 * 类说明：fragment基类
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG;
    protected View mRootView;
    protected Context mCtx;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // TAG and mCtx are set on attach, before onCreateView uses them.
        TAG = getClass().getSimpleName();
        mCtx = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view itself.
            mRootView = inflater.inflate(onCreateViewResID(), container, false);
            //标题栏设置
            TitleBar bar = mRootView.findViewById(R.id.id_titlebar);
            if (null != bar) {
                initTitleBar(bar);
            }
            //initialize，get extras data
            initView(mRootView);
            // Runs only on the first creation; a cached root view keeps the state built here.
            initData();
        } else {
            // The cached view may still sit in its old parent. Removing it avoids the
            // IllegalStateException Android throws when a child that already has a parent is
            // added.
            ViewParent vp = mRootView.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(mRootView);
            }
        }

        return mRootView;
    }

    //=========================Init===========================//

    //----------- 标题栏----------//

    protected void initTitleBar(TitleBar titileBar) {
        titileBar.setBackgroundResource(R.color.titlebar_bg);
        titileBar.setTitleColor(getResources().getColor(R.color.title_color));
        titileBar.setTitleSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_size));
        titileBar.setDividerColor(getResources().getColor(R.color.divider));
        titileBar.setLeftImageResource(R.mipmap.ic_back);
        // Unlike the activity version, no click listener is set on the back arrow; it is only
        // hidden.
        titileBar.setLeftVisible(false);
    }

    //----------- 用户可见----------//

    /**
     * 当前fragment界面 只有用户可见的调用 (参数为ture) 和 不可见的的时候 (参数为false) 的时候调用 此方法
     *
     * @param userVisible true,或者false
     */
    protected void onUserVisible(boolean userVisible) {
        Log.d("BaseFragment", TAG + ", onUserVisible->" + userVisible);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Inverts the flag: hidden == true reports visible == false.
        onUserVisible(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the hint unchanged, so pager-style hosts also reach onUserVisible.
        onUserVisible(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //=========================abstract===========================//
    protected abstract int onCreateViewResID();

    protected abstract void initData();

    protected abstract void initView(View view);
}
