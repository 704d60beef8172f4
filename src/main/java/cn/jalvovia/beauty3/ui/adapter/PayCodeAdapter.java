/*
 * Lists the products of a single order for a pay screen, one row per order product, with its name
 * and line total. The item count and every bind read the order's product list directly. An order
 * with a null or empty list gives no rows, and a later change to that list shows once the
 * RecyclerView is told of it.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.OrderProduct;
import cn.jalvovia.beauty3.entity.Orders;

import java.math.BigDecimal;

public class PayCodeAdapter extends RecyclerView.Adapter {
    private LayoutInflater layoutInflater;
    private Orders orders;
    private Context mContext;

    public PayCodeAdapter(Context context, Orders orders) {
        this.layoutInflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_item_pay_code, parent, false);
        PayCodeViewHolder payCodeViewHolder = new PayCodeViewHolder(view);
        return payCodeViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows exist only when the list is non-empty, so this guard matches getItemCount.
        if (orders.getOrderProductList() != null && orders.getOrderProductList().size() > 0) {
            OrderProduct orderProduct = orders.getOrderProductList().get(position);
            PayCodeViewHolder payCodeViewHolder = (PayCodeViewHolder) holder;
            payCodeViewHolder.tvPayCodeProductName.setText(orderProduct.getProductName());
            // The line total is unit price times quantity, so a price of 12 with a quantity of 3
            // gives 36 after the currency sign. getPrice must be non-null.
            payCodeViewHolder.tvPayCodeProductPrice.setText("￥" + orderProduct.getPrice().multiply(BigDecimal.valueOf(orderProduct.getQuantity())));
        }
    }

    @Override
    public int getItemCount() {
        if (orders.getOrderProductList() != null && orders.getOrderProductList().size() > 0) {
            return orders.getOrderProductList().size();
        }
        return 0;
    }
}
