/*
 * Holds the name and line-total text views of one pay-code row, found once by id, so
 * PayCodeAdapter can set both on every bind.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;

public class PayCodeViewHolder extends RecyclerView.ViewHolder {
    public TextView tvPayCodeProductName;
    public TextView tvPayCodeProductPrice;
    public PayCodeViewHolder(@NonNull View itemView) {
        super(itemView);
        this.tvPayCodeProductName = itemView.findViewById(R.id.tv_pay_code_product_name);
        this.tvPayCodeProductPrice = itemView.findViewById(R.id.tv_pay_code_product_price);
    }
}
