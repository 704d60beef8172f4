/*
 * Shows a list of orders. Each row has its number, status text, total, creation time, a nested
 * list of its products, and action buttons chosen by status. The adapter is itself the click
 * listener of every action button: onClick passes the tapped view on to the
 * InnerItemOnClickListener the caller registered. Each button carries its row position as its tag,
 * so the caller can look up the order with getItem. refreshData swaps the list and redraws all
 * rows.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.Orders;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 订单适配器，需要为其中按钮添加点击事件
 *
 */
public class OrdersAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private List<Orders> ordersList;
    private LayoutInflater layoutInflater;
    /**
     * Receives every button click, and must be set through setOnInnerItemOnClickListener before
     * any button can be tapped.
     */
    private OrdersAdapter.InnerItemOnClickListener innerItemOnClickListener;

    public void refreshData(List<Orders> ordersList) {
        this.ordersList = ordersList;
        // notifyDataSetChanged rebinds every visible row, which also rebuilds each row's nested
        // product adapter.
        this.notifyDataSetChanged();
    }

    public OrdersAdapter(Context context, List<Orders> ordersList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.ordersList = ordersList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_item_orders, parent, false);
        OrdersViewHolder ordersViewHolder = new OrdersViewHolder(view);
        return ordersViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Orders orders = ordersList.get(position);
        OrdersViewHolder ordersViewHolder = (OrdersViewHolder) holder;
        //用于设置按钮的显示与隐藏
        if (orders.getStatus() != null && orders.getStatus() != "") {
            switch (orders.getStatus()) {
                case "unpaid":
                    ordersViewHolder.tvOrdersStatus.setText("待付款");
                    ordersViewHolder.tvOrdersCancel.setVisibility(View.VISIBLE);
                    ordersViewHolder.tvOrdersDelete.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersDelivery.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersPay.setVisibility(View.VISIBLE);
                    ordersViewHolder.tvOrdersCompleted.setVisibility(View.GONE);
                    break;
                case "paid":
                    ordersViewHolder.tvOrdersStatus.setText("待发货");
                    ordersViewHolder.tvOrdersCancel.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersDelete.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersDelivery.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersPay.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersCompleted.setVisibility(View.GONE);
                    break;
                case "delivered":
                    ordersViewHolder.tvOrdersStatus.setText("待收货");
                    ordersViewHolder.tvOrdersCancel.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersDelete.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersDelivery.setVisibility(View.VISIBLE);
                    ordersViewHolder.tvOrdersPay.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersCompleted.setVisibility(View.VISIBLE);
                    break;
                case "completed":
                    ordersViewHolder.tvOrdersStatus.setText("已完成");
                    ordersViewHolder.tvOrdersCancel.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersDelete.setVisibility(View.VISIBLE);
                    ordersViewHolder.tvOrdersDelivery.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersPay.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersCompleted.setVisibility(View.GONE);
                    break;
                case "cancel":
                    ordersViewHolder.tvOrdersStatus.setText("已取消");
                    ordersViewHolder.tvOrdersCancel.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersDelete.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersDelivery.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersPay.setVisibility(View.GONE);
                    ordersViewHolder.tvOrdersCompleted.setVisibility(View.GONE);
                    break;
            }
        }
        ordersViewHolder.tvOrdersNumber.setText("订单编号：" + orders.getNumber());
        ordersViewHolder.tvOrdersTotalPrice.setText("￥" + orders.getTotalPrice());
        // createTime is read as milliseconds since the epoch and printed as year-month-day with
        // 24-hour time, in the device's default time zone. A missing time blanks the view, so a
        // recycled row shows no stale time.
        if (orders.getCreateTime() != null) {
            Date date = new Date(orders.getCreateTime());
            String stringDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            ordersViewHolder.tvOrdersCreateTime.setText(stringDate);
        } else {
            ordersViewHolder.tvOrdersCreateTime.setText("");
        }
        // A new nested adapter is built on every bind, so the product rows always show this
        // order's list. That list must be non-null, because OrderProductAdapter reads its size.
        OrderProductAdapter orderProductAdapter = new OrderProductAdapter(mContext, orders.getOrderProductList());
        ordersViewHolder.rvOrderProductList.setAdapter(orderProductAdapter);
        //从这里开始添加点击事件
        ordersViewHolder.tvOrdersCopy.setOnClickListener(this);
        // The tag is the row position at bind time. refreshData rebinds every row, so the tags
        // follow the current list.
        ordersViewHolder.tvOrdersCopy.setTag(position);
        ordersViewHolder.tvOrdersCancel.setOnClickListener(this);
        ordersViewHolder.tvOrdersCancel.setTag(position);
        ordersViewHolder.tvOrdersDelete.setOnClickListener(this);
        ordersViewHolder.tvOrdersDelete.setTag(position);
        ordersViewHolder.tvOrdersDelivery.setOnClickListener(this);
        ordersViewHolder.tvOrdersDelivery.setTag(position);
        ordersViewHolder.tvOrdersPay.setOnClickListener(this);
        ordersViewHolder.tvOrdersPay.setTag(position);
        ordersViewHolder.tvOrdersCompleted.setOnClickListener(this);
        ordersViewHolder.tvOrdersCompleted.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null.
        return ordersList.size();
    }

    /**
     * Lets the click receiver turn a button's Integer tag back into its order.
     */
    public Orders getItem(int position) {
        return ordersList.get(position);
    }

    /**
     * 暴露给外部的方法，设置的点击事件生效
     *
     * @param innerItemOnClickListener
     */
    public void setOnInnerItemOnClickListener(OrdersAdapter.InnerItemOnClickListener innerItemOnClickListener) {
        this.innerItemOnClickListener = innerItemOnClickListener;
    }

    /**
     * 自定义点击事件
     */
    public interface InnerItemOnClickListener {
        /**
         * v is the tapped button itself, so the receiver can tell the action from the view and the
         * row from its tag.
         */
        void itemClick(View v);
    }

    @Override
    public void onClick(View v) {
        // innerItemOnClickListener must already be set by the time any click reaches here.
        innerItemOnClickListener.itemClick(v);
    }
}
