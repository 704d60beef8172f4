/*
 * Shows commission orders in a RecyclerView, one row per Orders entry, and each row holds a nested
 * list of that order's products. The list reference is kept as given and replaced as a whole by
 * refreshData, which redraws every row. getItemCount treats a null list as empty. Binding turns
 * the order's status code, create time, rebate and totals into display text, and wires a copy
 * button that puts the order number on the clipboard.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.Orders;
import cn.jalvovia.common.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 佣金订单列表适配器
 */

public class CommissionOrdersAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied; changes the caller makes to this list appear only after
     * refreshData or another notify call.
     */
    private List<Orders> ordersList;
    private LayoutInflater layoutInflater;
    private Context mContext;

    public CommissionOrdersAdapter(Context context, List<Orders> ordersList) {
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.ordersList = ordersList;
    }

    /**
     * Replaces the whole list and redraws all rows; null is accepted and shows nothing because
     * getItemCount returns 0 for it.
     */
    public void refreshData(List<Orders> ordersList) {
        this.ordersList = ordersList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = layoutInflater.inflate(R.layout.layout_item_commission_orders, parent, false);
        return new CommissionOrdersViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Orders orders = ordersList.get(position);

        // Only the four statuses below set the label; any other value leaves it empty.
        ((CommissionOrdersViewHolder) holder).tvReturnOrdersStatus.setText("");
        if (orders.getStatus() != null && orders.getStatus() != "") {
            switch (orders.getStatus()) {
                case "unpaid":
                    ((CommissionOrdersViewHolder) holder).tvReturnOrdersStatus.setText("待付款");
                    break;
                case "paid":
                    ((CommissionOrdersViewHolder) holder).tvReturnOrdersStatus.setText("待发货");
                    break;
                case "delivered":
                    ((CommissionOrdersViewHolder) holder).tvReturnOrdersStatus.setText("待收货");
                    break;
                case "completed":
                    ((CommissionOrdersViewHolder) holder).tvReturnOrdersStatus.setText("已完成");
                    break;
            }
        }

        if (orders.getCreateTime() != null) {
            // A new formatter on each bind uses the device's default locale and time zone;
            // createTime is taken as milliseconds since the epoch and printed as year-month-day
            // and 24-hour time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String format = sdf.format(new Date(orders.getCreateTime()));
            ((CommissionOrdersViewHolder) holder).tvReturnOrdersCreateTime.setText("付款日 " + format);
        } else {
            ((CommissionOrdersViewHolder) holder).tvReturnOrdersCreateTime.setText("");
        }

        // A null rebate shows a fixed zero amount; otherwise the value's own string form is
        // appended, so its decimal places are whatever that type prints.
        if (orders.getRebatePrice() == null) {
            ((CommissionOrdersViewHolder) holder).tvReturnOrdersCommission.setText("预估赚 ￥0.00");
        } else {
            ((CommissionOrdersViewHolder) holder).tvReturnOrdersCommission.setText("预估赚 ￥" + orders.getRebatePrice());
        }

        ((CommissionOrdersViewHolder) holder).tvReturnOrdersNum.setText("订单号 " + orders.getNumber());
        ((CommissionOrdersViewHolder) holder).tvReturnOrdersPrice.setText("实付：￥" + orders.getTotalPrice());

        // 订单下的商品列表
        ((CommissionOrdersViewHolder) holder).rvOrderProductList.setAdapter(new OrderProductAdapter(
                mContext, orders.getOrderProductList()));

        ((CommissionOrdersViewHolder) holder).tvReturnOrdersCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this row's orders object, so it always copies the number
                // of the order most recently bound to this holder; each rebind replaces the
                // listener.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context
                        .CLIPBOARD_SERVICE);
                // The clip label is fixed; only the order number text goes to the clipboard, then
                // a short toast confirms it.
                cmb.setPrimaryClip(ClipData.newPlainText("returnOrdersNumber", orders.getNumber()));
                ToastUtils.showShort("订单编号已复制");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before any data arrives.
        if (ordersList == null) {
            return 0;
        }
        return ordersList.size();
    }
}
