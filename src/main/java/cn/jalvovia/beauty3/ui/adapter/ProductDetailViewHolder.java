/*
 * Holds the views of one product detail row, found once when the holder is created. This saves a
 * search on every bind.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;

/**
 * Exposes the name and quantity texts and the row's container layout as public fields for an
 * adapter to fill.
 */
public class ProductDetailViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout llItemProductDetail;
    public TextView tvItemProductDetailName;
    public TextView tvItemProductDetailQuantity;

    public ProductDetailViewHolder(View view){
        super(view);
        this.tvItemProductDetailName = view.findViewById(R.id.tv_item_product_detail_name);
        this.tvItemProductDetailQuantity = view.findViewById(R.id.tv_item_product_detail_quantity);
        this.llItemProductDetail = view.findViewById(R.id.ll_item_product_detail);
    }
}
