/*
 * Caches the views of one order row, from the order number down to the status-dependent buttons,
 * and gives its nested product RecyclerView a vertical linear layout manager. It also owns one
 * OrderProductAdapter that starts with an empty list. showOrderProductRecyclerView loads a product
 * list into that adapter and attaches it, so the same adapter is reused across binds.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.OrderProduct;

import java.util.ArrayList;
import java.util.List;

public class OrdersViewHolder extends RecyclerView.ViewHolder {
    public TextView tvOrdersNumber;
    public TextView tvOrdersCopy;
    public TextView tvOrdersCreateTime;
    public TextView tvOrdersStatus;
    public TextView tvOrdersTotalPrice;
    public RecyclerView rvOrderProductList;
    public TextView tvOrdersCancel;
    public TextView tvOrdersDelete;
    public TextView tvOrdersDelivery;
    public TextView tvOrdersPay;
    public TextView tvOrdersCompleted;
    /**
     * Created once per holder with an empty list, so it is never null when
     * showOrderProductRecyclerView runs.
     */
    private OrderProductAdapter orderProductAdapter;

    /**
     * 初始化OrdersViewHolder的相关属性，并为RecyclerView设置布局管理器
     *
     * @param itemView
     */
    public OrdersViewHolder(@NonNull View itemView) {
        super(itemView);
        this.tvOrdersNumber = itemView.findViewById(R.id.tv_orders_number);
        this.tvOrdersCopy = itemView.findViewById(R.id.tv_orders_copy);
        this.tvOrdersCreateTime = itemView.findViewById(R.id.tv_orders_create_time);
        this.tvOrdersStatus = itemView.findViewById(R.id.tv_orders_status);
        this.tvOrdersTotalPrice = itemView.findViewById(R.id.tv_orders_total_price);
        this.rvOrderProductList = itemView.findViewById(R.id.rv_order_product);
        // The layout manager is set once here, because a RecyclerView lays out no children without
        // one, and any adapter attached later depends on it.
        this.rvOrderProductList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), OrientationHelper.VERTICAL, false));
        this.orderProductAdapter = new OrderProductAdapter(itemView.getContext(), new ArrayList<>());
        this.tvOrdersCancel = itemView.findViewById(R.id.tv_orders_cancel);
        this.tvOrdersDelete = itemView.findViewById(R.id.tv_orders_delete);
        this.tvOrdersDelivery = itemView.findViewById(R.id.tv_orders_delivery);
        this.tvOrdersPay = itemView.findViewById(R.id.tv_orders_pay);
        this.tvOrdersCompleted = itemView.findViewById(R.id.tv_orders_completed);
    }

    /**
     * 填充RecyclerView
     *
     * @param orderProductList
     */
    public void showOrderProductRecyclerView(List<OrderProduct> orderProductList) {
        // The list is set before the adapter is attached. Calling setAdapter makes the
        // RecyclerView read the new list, since setOrderProductList alone notifies nothing.
        orderProductAdapter.setOrderProductList(orderProductList);
        this.rvOrderProductList.setAdapter(this.orderProductAdapter);
    }
}
