/*
 * Caches the views of one cart row so CartAdapter can fill and wire them on every bind without
 * searching the layout again.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;

public class CartViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivCartProduct;
    public TextView tvCartProductName;
    public TextView tvCartProductAttr;
    public TextView tvCartProductPrice;
    public TextView tvCartProductQuantity;
    public ImageView ivCartProductSub;
    public ImageView ivCartProductAdd;
    public CheckBox ckChooseOne;
    public ImageView ivCartDelete;

    /**
     * Each lookup runs once per inflated row, and the ids come from the row layout that
     * CartAdapter inflates.
     */
    public CartViewHolder(View itemView) {
        super(itemView);
        ivCartProduct = itemView.findViewById(R.id.iv_cart_product);
        tvCartProductName = itemView.findViewById(R.id.tv_cart_product_name);
        tvCartProductAttr = itemView.findViewById(R.id.tv_cart_product_attr);
        tvCartProductPrice = itemView.findViewById(R.id.tv_cart_product_price);
        tvCartProductQuantity = itemView.findViewById(R.id.tv_cart_product_quantity);
        ivCartProductSub = itemView.findViewById(R.id.iv_cart_product_sub);
        ivCartProductAdd = itemView.findViewById(R.id.iv_cart_product_add);
        ckChooseOne = itemView.findViewById(R.id.ck_cart_choose_one);
        ivCartDelete = itemView.findViewById(R.id.iv_cart_delete);
    }
}
