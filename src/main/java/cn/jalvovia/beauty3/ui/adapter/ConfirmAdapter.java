/*
 * Lists the cart entries on the order confirmation screen, using the order product row layout and
 * its holder. Each row shows the product name, discounted unit price, quantity, an optional
 * attribute label and an image that Glide loads from the image host plus the product's relative
 * path. The list is fixed when the adapter is built, and no method here replaces it.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.Cart;
import cn.jalvovia.beauty3.http.config.URLConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 订单确认页面商品列表适配器
 */

public class ConfirmAdapter extends RecyclerView.Adapter {
    private List<Cart> cartList;
    private LayoutInflater layoutInflater;
    private Context mContext;

    public ConfirmAdapter(Context context, List<Cart> cartList) {
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.cartList = cartList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View rootView = layoutInflater.inflate(R.layout.layout_item_order_product, parent, false);
        return new OrderProductViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        Cart cart = cartList.get(position);

        ((OrderProductViewHolder) viewHolder).tvOrderProductName.setText(cart.getProduct().getName());
        ((OrderProductViewHolder) viewHolder).tvOrderProductPrice.setText("单价：￥" + cart.getProduct().getDiscountPrice());
        ((OrderProductViewHolder) viewHolder).tvOrderProductQuantity.setText("X " + cart.getQuantity());
        // A missing attribute or attribute name makes the label INVISIBLE rather than GONE, so it
        // still takes its space; the other branch must set VISIBLE again because holders are
        // reused.
        if (cart.getProductAttr() == null || cart.getProductAttr().getName() == null) {
            ((OrderProductViewHolder) viewHolder).tvOrderProductAttr.setVisibility(View.INVISIBLE);
        } else {
            ((OrderProductViewHolder) viewHolder).tvOrderProductAttr.setVisibility(View.VISIBLE);
            ((OrderProductViewHolder) viewHolder).tvOrderProductAttr.setText(cart.getProductAttr().getName());
        }

        // 设置商品图片
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_default_image)
                .error(R.mipmap.ic_default_image)
                .priority(Priority.HIGH);
        // The URL is IMAGE_HOST joined directly to getImageUrl, so any separator must come from
        // one of the two parts; the default image shows while loading and on failure.
        Glide.with(mContext).load(URLConfig.IMAGE_HOST + cart.getProduct().getImageUrl()).apply(options)
                .into(((OrderProductViewHolder) viewHolder).ivOrderProduct);

    }

    @Override
    public int getItemCount() {
        // cartList must be non-null, since size is called on it directly.
        return cartList.size();
    }
}
