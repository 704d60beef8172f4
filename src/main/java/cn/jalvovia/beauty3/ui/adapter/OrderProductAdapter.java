/*
 * Lists the products of one order in a RecyclerView: each row shows name, unit price, quantity, an
 * optional attribute and an image, and tapping the row opens the detail screen for that product.
 * onCreateViewHolder inflates the order-product row, onBindViewHolder fills it and wires the
 * click, and toProductDetail builds the launch intent. setOrderProductList swaps the backing list
 * without notifying the RecyclerView, so the caller must notify or reattach the adapter
 * afterwards.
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
import cn.jalvovia.beauty3.entity.OrderProduct;
import cn.jalvovia.beauty3.entity.Product;
import cn.jalvovia.beauty3.http.config.URLConfig;
import cn.jalvovia.beauty3.ui.activity.ProductDetailActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class OrderProductAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<OrderProduct> orderProductList;
    private LayoutInflater layoutInflater;

    public OrderProductAdapter(Context context, List<OrderProduct> orderProductList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.orderProductList = orderProductList;
    }

    public void setOrderProductList(List<OrderProduct> orderProductList) {
        this.orderProductList = orderProductList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_item_order_product, parent, false);
        OrderProductViewHolder productViewHolder = new OrderProductViewHolder(view);
        return productViewHolder;
    }

    /**
     * 根据商品id跳转到商品详情页
     *
     * @param product
     */
    private void toProductDetail(Product product) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an Activity
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, ProductDetailActivity.class);
        // Only the product id is sent, under the key "productId". The product must be non-null, or
        // getId fails.
        intent.putExtra("productId", product.getId());
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderProductViewHolder productViewHolder = (OrderProductViewHolder) holder;
        OrderProduct orderProduct = orderProductList.get(position);
        //将商品卡片设置为可点击
        productViewHolder.rlItemOrderProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's orderProduct and is replaced on each bind, so a
                // recycled row opens the product it now shows.
                toProductDetail(orderProduct.getProduct());
            }
        });
        productViewHolder.tvOrderProductName.setText(orderProduct.getProductName());
        // The price follows a fixed label prefix, and its text comes from the price value's own
        // string form.
        productViewHolder.tvOrderProductPrice.setText("\u5355\u4ef7\uff1a\uffe5" + orderProduct.getPrice());
        // A quantity of 3 shows as "X 3".
        productViewHolder.tvOrderProductQuantity.setText("X " + String.valueOf(orderProduct.getQuantity()));
        // Without an attribute name, the view turns INVISIBLE rather than GONE, so it still holds
        // its place in the row's layout.
        if (orderProduct.getProductAttr() != null && orderProduct.getProductAttr().getName() != null) {
            productViewHolder.tvOrderProductAttr.setText(orderProduct.getProductAttr().getName());
            productViewHolder.tvOrderProductAttr.setVisibility(View.VISIBLE);
        } else {
            productViewHolder.tvOrderProductAttr.setVisibility(View.INVISIBLE);
        }
        //图片路径前缀
        final String systemImageUrl = URLConfig.IMAGE_HOST;
        //设置请求选项参数
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_default_image)
                .error(R.mipmap.ic_default_image)
                .priority(Priority.HIGH);
        // The order product's image URL is treated as a path under IMAGE_HOST. The default image
        // shows while loading and when the load fails.
        Glide.with(mContext).load(systemImageUrl + orderProduct.getImageUrl()).apply(options).into(productViewHolder.ivOrderProduct);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null.
        return orderProductList.size();
    }
}
