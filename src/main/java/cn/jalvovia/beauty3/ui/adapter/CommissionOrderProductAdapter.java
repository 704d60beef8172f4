/*
 * Shows the products of one commission order as read-only rows with image, name, unit price,
 * quantity and attribute name; no click handling is attached.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.OrderProduct;
import cn.jalvovia.beauty3.http.config.URLConfig;

import com.bumptech.glide.Glide;

import java.util.List;

public class CommissionOrderProductAdapter extends RecyclerView.Adapter {
    private LayoutInflater layoutInflater;
    private List<OrderProduct> orderProductList;
    private Context context;


    public CommissionOrderProductAdapter(Context context, List<OrderProduct> orderProductList) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.orderProductList = orderProductList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.layout_item_commission_order_product, parent, false);
        return new CommissionOrderProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderProduct orderProduct = orderProductList.get(position);
        CommissionOrderProductViewHolder commissionOrderProductViewHolder = (CommissionOrderProductViewHolder) holder;
        commissionOrderProductViewHolder.tvCommissionOrderProductName.setText(orderProduct.getProductName());
        // The unit price follows the label and currency sign: a price of 9.9 shows 单价：￥9.9.
        commissionOrderProductViewHolder.tvCommissionOrderProductPrice.setText("单价：￥" + orderProduct.getPrice());
        // A quantity of 2 shows as "X 2".
        commissionOrderProductViewHolder.tvCommissionOrderProductQuantity.setText("X " + String.valueOf(orderProduct.getQuantity()));
        // A missing attribute clears the text so a reused row doesn't keep an earlier name.
        if(orderProduct.getProductAttr() == null){
            commissionOrderProductViewHolder.tvCommissionOrderProductAttr.setText("");
        }else{
            commissionOrderProductViewHolder.tvCommissionOrderProductAttr.setText(orderProduct.getProductAttr().getName());
        }
        // The image path from the order line is appended to IMAGE_HOST as it is.
        Glide.with(context)
                .load(URLConfig.IMAGE_HOST + orderProduct.getImageUrl())
                .into(commissionOrderProductViewHolder.ivCommissionOrderProduct);
    }

    @Override
    public int getItemCount() {
        return orderProductList.size();
    }
}
