/*
 * Holds the amount, type and time texts of one withdrawal row. They are found once at creation so
 * WithdrawCashAdapter can set them on each bind without searching the view tree.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;

public class WithdrawCashViewHolder extends RecyclerView.ViewHolder {

    public TextView tvWithdrawCashAmount;

    public TextView tvWithdrawCashType;

    public TextView tvWithdrawCashTime;


    public WithdrawCashViewHolder(View view){
        super(view);
        this.tvWithdrawCashAmount = view.findViewById(R.id.tv_withdraw_cash_amount);
        this.tvWithdrawCashType = view.findViewById(R.id.tv_withdraw_cash_type);
        this.tvWithdrawCashTime = view.findViewById(R.id.tv_withdraw_cash_time);
    }
}
