/*
 * Bottom-anchored, full-width dialog offering three text options. Every tap on any of them is
 * passed unchanged to the registered listener. setIconDialogItemOnClickListener must be called
 * before the dialog can be tapped, since onClick calls the listener without a null check.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jalvovia.beauty3.R;

public class IconDialog extends Dialog implements View.OnClickListener {

    private TextView tvDialogIcon;
    private TextView tvDialogSelect;
    private TextView tvDialogCancle;

    private IconDialogItemOnClickListener iconDialogItemOnClickListener;
    private Context context;


    public IconDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_icon);
        tvDialogIcon = findViewById(R.id.tv_dialog_icon);
        tvDialogIcon.setOnClickListener(this);
        tvDialogSelect = findViewById(R.id.tv_dialog_select);
        tvDialogSelect.setOnClickListener(this);
        tvDialogCancle = findViewById(R.id.tv_dialog_cancle);
        tvDialogCancle.setOnClickListener(this);


        // Window attributes are changed after setContentView so the content is in place when the
        // dialog is pinned to the bottom edge at full width.
        Window window = this.getWindow();
        //设置弹窗位于屏幕底部
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;// 新位置Y坐标
        //将属性设置给窗体
        window.setAttributes(lp);
    }

    public void setIconDialogItemOnClickListener(IconDialogItemOnClickListener iconDialogItemOnClickListener) {
        this.iconDialogItemOnClickListener = iconDialogItemOnClickListener;
    }

    @Override
    public void onClick(View view) {
        // The caller tells the options apart by view id. The dialog does not dismiss itself here,
        // so the listener decides when it closes.
        this.iconDialogItemOnClickListener.itemClick(view);

    }

    public interface IconDialogItemOnClickListener{
        void itemClick(View view);
    }
}
