/*
 * Lists the products inside a package, each row showing a name and an x-prefixed quantity. Tapping
 * a row starts the package-product detail activity with that product's id and quantity, so the
 * adapter goes straight from list data to navigation with no callback to its host.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.Product;
import cn.jalvovia.beauty3.ui.activity.PackagesProductDetailActivity;

import java.util.List;

/**
 * 商品详情页的产品套装详情产品商品循环中的适配器
 */
public class ProductDetailAdapter extends RecyclerView.Adapter {
    private List<Product> productList;
    private Context mContext;
    private LayoutInflater layoutInflater;

    public ProductDetailAdapter(Context context, List<Product> products) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.productList = products;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_item_product_detail, parent, false);
        ProductDetailViewHolder productDetailViewHolder = new ProductDetailViewHolder(view);
        return productDetailViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Product product = productList.get(position);
        ProductDetailViewHolder productDetailViewHolder = (ProductDetailViewHolder) holder;
        productDetailViewHolder.tvItemProductDetailName.setText(product.getName());
        // A quantity of 2 shows as "x2".
        productDetailViewHolder.tvItemProductDetailQuantity.setText("x" + product.getQuantity());
        // The listener is reset on each bind and captures this row's product, so a recycled row
        // opens the product it now shows.
        productDetailViewHolder.llItemProductDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // NEW_TASK lets the launch succeed from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mContext, PackagesProductDetailActivity.class);
                //把商品数据给过去
                intent.putExtra("productId", product.getId());
                // The quantity travels as a String, not a number, so the receiving side must read
                // it as a string extra.
                intent.putExtra("quantity", String.valueOf(product.getQuantity()));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // productList must be non-null.
        return productList.size();
    }
}
