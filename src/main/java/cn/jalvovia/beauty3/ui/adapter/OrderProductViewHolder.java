/*
 * Caches the views of one order-product row: the clickable RelativeLayout wrapper, the product
 * image, and text views for name, quantity, unit price and attribute. Each is found once by id, so
 * OrderProductAdapter can fill them on every bind without searching again.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;

public class OrderProductViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rlItemOrderProduct;
    public ImageView ivOrderProduct;
    public TextView tvOrderProductName;
    public TextView tvOrderProductQuantity;
    public TextView tvOrderProductPrice;
    public TextView tvOrderProductAttr;

    public OrderProductViewHolder(@NonNull View itemView) {
        super(itemView);
        this.rlItemOrderProduct = itemView.findViewById(R.id.rl_item_order_product);
        this.ivOrderProduct = itemView.findViewById(R.id.iv_order_product);
        this.tvOrderProductName = itemView.findViewById(R.id.tv_order_product_name);
        this.tvOrderProductQuantity = itemView.findViewById(R.id.tv_order_product_quantity);
        this.tvOrderProductPrice = itemView.findViewById(R.id.tv_order_product_price);
        this.tvOrderProductAttr = itemView.findViewById(R.id.tv_order_product_attr);
    }
}
