/*
 * Holds the views of one product row inside a commission order: an image plus text views for name,
 * attribute, price and quantity. Each is looked up by id once when the holder is built, so binding
 * code can set them directly.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;

/**
 * 佣金订单商品列表ViewHolder
 */

public class CommissionOrderProductViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivCommissionOrderProduct;
    public TextView tvCommissionOrderProductName;
    public TextView tvCommissionOrderProductAttr;
    public TextView tvCommissionOrderProductPrice;
    public TextView tvCommissionOrderProductQuantity;

    /**
     * findViewById returns null when the inflated layout has no view with that id, and these
     * fields are written without checks, so the row layout must contain all five ids.
     */
    public CommissionOrderProductViewHolder(@NonNull final View itemView) {
        super(itemView);

        ivCommissionOrderProduct = itemView.findViewById(R.id.iv_commission_order_product);
        tvCommissionOrderProductName = itemView.findViewById(R.id.tv_commission_order_product_name);
        tvCommissionOrderProductQuantity = itemView.findViewById(R.id.tv_commission_order_product_quantity);
        tvCommissionOrderProductPrice = itemView.findViewById(R.id.tv_commission_order_product_price);
        tvCommissionOrderProductAttr = itemView.findViewById(R.id.tv_commission_order_product_attr);
    }
}
