/*
 * Holds the views of one commission order row, including a nested RecyclerView for that order's
 * products. Each view is looked up by id once, and the nested list gets a vertical
 * LinearLayoutManager here, so the orders adapter only has to attach a product adapter when it
 * binds.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;

/**
 * 佣金订单列表ViewHolder
 */

public class CommissionOrdersViewHolder extends RecyclerView.ViewHolder {

    public TextView tvReturnOrdersStatus;
    public TextView tvReturnOrdersPrice;
    public TextView tvReturnOrdersCommission;
    public TextView tvReturnOrdersCreateTime;
    public TextView tvReturnOrdersNum;
    public TextView tvReturnOrdersCopy;
    public RecyclerView rvOrderProductList;

    public CommissionOrdersViewHolder(@NonNull final View itemView) {
        super(itemView);

        tvReturnOrdersStatus = itemView.findViewById(R.id.tv_return_orders_status);
        tvReturnOrdersPrice = itemView.findViewById(R.id.tv_return_orders_price);
        tvReturnOrdersCommission = itemView.findViewById(R.id.tv_return_orders_commission);
        tvReturnOrdersCreateTime = itemView.findViewById(R.id.tv_return_orders_create_time);
        tvReturnOrdersNum = itemView.findViewById(R.id.tv_return_orders_num);
        tvReturnOrdersCopy = itemView.findViewById(R.id.tv_return_orders_copy);
        rvOrderProductList = itemView.findViewById(R.id.rv_order_product);
        // A RecyclerView lays out no items without a layout manager; setting it once per holder
        // means a rebind only has to swap the adapter.
        rvOrderProductList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
    }
}
