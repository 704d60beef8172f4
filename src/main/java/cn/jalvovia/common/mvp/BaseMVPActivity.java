/*
 * Activity base that creates a presenter from the class's generic parameters. It attaches this
 * activity as the view before BaseActivity.onCreate runs. It then forwards destroy, save and
 * restore to the presenter. The IMVPView methods map to the base loading dialog and ToastUtils.
 */
package cn.jalvovia.common.mvp;

import android.os.Bundle;

import cn.jalvovia.common.base.BaseActivity;
import cn.jalvovia.common.utils.ToastUtils;
import cn.jalvovia.common.utils.Utils;

/**
 * 类说明：Mvp Activity基类
 */
public abstract class BaseMVPActivity<V extends IMVPView, P extends BaseMVPPresenter<V>> extends BaseActivity implements IMVPView {
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //MVP初始化
        mPresenter = Utils.getGeneric(this.getClass(), 1);
        if (mPresenter != null) {
            try {
                mPresenter.onMVPAttachView((V) this, savedInstanceState);
            } catch (ClassCastException e) {
                // If the cast fails, the error is printed and the presenter stays detached.
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void initData() {
        // Final, so subclass start-up data flows through the presenter; the bundle is the intent
        // extras and may be null.
        mPresenter.onInitData(getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Passes false for retainInstance; the base presenter ignores the flag.
            mPresenter.onMVPDetachView(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onMVPSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onMVPRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String msg, Object... args) {
        // Text toasts are short here, while the fragment version shows them long.
        ToastUtils.showShort(msg, args);
    }

    @Override
    public void showToast(int msgId, Object... args) {
        ToastUtils.showShort(msgId, args);
    }
}
