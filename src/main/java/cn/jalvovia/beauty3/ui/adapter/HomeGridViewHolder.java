/*
 * Looks up the image and text views of one grid cell once, when the holder is made, and keeps them
 * in public fields for an adapter to fill. Two fields point at package-product ids and three at
 * home-product ids. findViewById returns null for an id that the inflated layout lacks, so an
 * adapter should touch only the fields its layout provides.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;

/**
 * 首页网格列表项的ViewHolder
 */
public class HomeGridViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivPackageProductImage;
    public TextView tvPackageProductName;
    public TextView tvPackageProductQuantity;
    public ImageView ivHomeProductImage;
    public TextView tvHomeProductName;

    public HomeGridViewHolder(@NonNull View itemView) {
        super(itemView);
        this.ivPackageProductImage = itemView.findViewById(R.id.item_packages_product_iv_image);
        this.tvPackageProductName = itemView.findViewById(R.id.item_packages_product_tv_name);
        this.tvPackageProductQuantity = itemView.findViewById(R.id.item_packages_product_tv_quantity);
        this.ivHomeProductImage = itemView.findViewById(R.id.iv_view_product_image);
        this.tvHomeProductName = itemView.findViewById(R.id.tv_view_product_name);
    }
}
