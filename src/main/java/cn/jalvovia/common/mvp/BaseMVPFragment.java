/*
 * Fragment version of the MVP base. The presenter is created in onCreate, attached on each
 * onCreateView and detached in onDestroyView, so the link follows the view lifecycle. A reused
 * root view is attached again, but initData does not run again. Loading calls go to the host
 * activity's dialog.
 */
package cn.jalvovia.common.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.jalvovia.common.base.BaseActivity;
import cn.jalvovia.common.base.BaseFragment;
import cn.jalvovia.common.utils.ToastUtils;
import cn.jalvovia.common.utils.Utils;

/**
 * 类说明：Mvp Fragment基类
 */
public abstract class BaseMVPFragment<V extends IMVPView, P extends BaseMVPPresenter<V>> extends BaseFragment implements IMVPView {
    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // MVP初始化
        mPresenter = Utils.getGeneric(this.getClass(), 1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mPresenter != null) {
            try {
                // Each new view replaces the presenter's weak reference with this fragment.
                mPresenter.onMVPAttachView((V) this, savedInstanceState);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        // Super inflates the view and, on first creation, calls initData, so the presenter must
        // already be attached.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final void initData() {
        // getArguments() returns null when the fragment was created without arguments.
        mPresenter.onInitData(getArguments());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mPresenter != null) {
            // Detaching with the view means the presenter holds no view between onDestroyView and
            // the next onCreateView.
            mPresenter.onMVPDetachView(false);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onMVPSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onMVPRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * mCtx comes from onAttach; the cast requires the host activity to extend BaseActivity.
     */
    @Override
    public void showLoading(String msg) {
        ((BaseActivity) mCtx).showLoadingDialog(msg);
    }

    @Override
    public void hideLoading() {
        ((BaseActivity) mCtx).dismissLoadingDialog();
    }

    @Override
    public void showToast(String msg, Object... args) {
        // String toasts are long, while resource-id toasts below stay short.
        ToastUtils.showLong(msg, args);
    }

    @Override
    public void showToast(int msgId, Object... args) {
        ToastUtils.showShort(msgId, args);
    }
}
