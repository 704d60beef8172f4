/*
 * Lists cash withdrawal records, one row each, showing the amount as a negative figure, a
 * description and the creation time. Rows are inflated from layout_item_withdraw_cash and read
 * through WithdrawCashViewHolder. refreshData swaps in a new list and redraws all rows.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.WithdrawCash;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WithdrawCashAdapter extends RecyclerView.Adapter {


    private List<WithdrawCash> withdrawCashList;

    private LayoutInflater layoutInflater;

    private Context mContext;


    public WithdrawCashAdapter(Context context, List<WithdrawCash> list){
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        withdrawCashList = list;
    }

    /**
     * Replaces the list reference and rebinds every row; the previous list is no longer read.
     */
    public void refreshData(List<WithdrawCash> list) {
        this.withdrawCashList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = layoutInflater.inflate(R.layout.layout_item_withdraw_cash, parent, false);

        return new WithdrawCashViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        WithdrawCash withdrawCash = withdrawCashList.get(position);

        WithdrawCashViewHolder withdrawCashViewHolder = (WithdrawCashViewHolder) holder;
        // The minus sign is joined as text, so an amount of 50 shows as "-50", in whatever form
        // getAmount's value prints.
        withdrawCashViewHolder.tvWithdrawCashAmount.setText("-" + withdrawCash.getAmount());
        // String.valueOf turns the description into text whatever type getDescription returns.
        withdrawCashViewHolder.tvWithdrawCashType.setText(String.valueOf(withdrawCash.getDescription()));
        // The creation time is read as epoch milliseconds. When it is null the time text is
        // cleared.
        if (withdrawCash.getCreateTime() != null) {
            // Formatting uses the device's default time zone; in UTC+8 a time of 0 shows as
            // 1970-01-01 08:00:00.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = simpleDateFormat.format(new Date(withdrawCash.getCreateTime()));
            withdrawCashViewHolder.tvWithdrawCashTime.setText(time);
        } else {
            // Holders are reused, so without this a recycled row would keep the previous record's
            // time.
            withdrawCashViewHolder.tvWithdrawCashTime.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return withdrawCashList.size();
    }
}
