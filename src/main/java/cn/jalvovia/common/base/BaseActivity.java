/*
 * Base activity that fixes the startup order. It sets the subclass layout first, then stores TAG
 * and the context, colours the status bar and styles the title bar if the layout has one. After
 * that it calls initView and then initData. It also owns one progress dialog, created lazily,
 * shared by showLoadingDialog and dismissLoadingDialog, and released in onDestroy.
 */
package cn.jalvovia.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.jalvovia.common.R;
import cn.jalvovia.common.widget.TitleBar;

/**
 * 类说明：activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to the simple class name in initialize, so it is null until onCreate has run.
     */
    protected String TAG;
    protected Context mCtx;
    protected ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize, because the title bar is looked up with
        // findViewById and the subclass views must exist by initView.
        setContentView(getLayoutResId());
        initialize();
        initView();
        initData();
    }

    private void initialize() {
        TAG = getClass().getSimpleName();
        mCtx = this;
        //状态栏设置
        initStatusBar();
        //标题栏设置
        TitleBar bar = findViewById(R.id.id_titlebar);
        // Layouts without a view of this id skip title bar styling.
        if (null != bar) {
            initTitleBar(bar);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving its activity.
        dismissLoadingDialog();
        clearStatusBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //不保存fragment状态
        outState.putParcelable("android:support:fragments", null);
    }
    //=========================Init===========================//
    //----------- 状态栏,标题栏----------//

    protected boolean isImmersionMode() {
        // Subclasses return true to keep the status bar colour unchanged.
        return false;
    }

    protected void initTitleBar(TitleBar titileBar) {
        titileBar.setBackgroundResource(R.color.titlebar_bg);
        titileBar.setTitleColor(getResources().getColor(R.color.title_color));
        titileBar.setTitleSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_size));
        titileBar.setDividerColor(getResources().getColor(R.color.divider));
        titileBar.setLeftImageResource(R.mipmap.ic_back);
        titileBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back arrow and its finish() listener are set but hidden; a subclass must make it
        // visible to use it.
        titileBar.setLeftVisible(false);
    }

    //----------- dialog----------//

    public void showLoadingDialog(String msg) {
        // The dialog is built once and reused; each call only replaces the message.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setIndeterminate(false);
            mDialog.setCancelable(true);
            // A dim amount of 0 leaves the content behind the dialog at full brightness.
            mDialog.getWindow().setDimAmount(0.0f);
        }
        mDialog.setMessage(msg);
        mDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Dropping the reference makes the next showLoadingDialog build a new dialog.
            mDialog = null;
        }
    }

    //----------- basicActivity独有----------//

    //设置状态栏颜色
    private void initStatusBar() {
        if (!isImmersionMode()) {
            changeStatusBarColor(R.color.divider);
        }
    }

    private void changeStatusBarColor(int colorId) {
        // On KitKat only the translucent flag is applied, with no colour. From Lollipop the flag
        // is cleared again and the colour is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(colorId));
            }
        }
    }

    private void clearStatusBar() {

    }

    //=========================abstract===========================//
    protected abstract int getLayoutResId();

    /**
     * Called after initView, so views found there can be filled with data.
     */
    protected abstract void initData();

    protected abstract void initView();
}
