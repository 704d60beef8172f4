/*
 * Holds the views of one address row, looked up once when the row is inflated; llChooseAddress is
 * the clickable container that ChooseAddressAdapter tags with the row position.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;

public class ChooseAddressViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout llChooseAddress;
    public TextView tvChooseAddressUserName;
    public TextView tvChooseAddressMobilePhone;
    public TextView tvChooseAddressDetail;

    public ChooseAddressViewHolder(View itemView) {
        super(itemView);
        llChooseAddress = itemView.findViewById(R.id.ll_choose_address);
        tvChooseAddressUserName = itemView.findViewById(R.id.tv_choose_address_user_name);
        tvChooseAddressMobilePhone = itemView.findViewById(R.id.tv_choose_address_mobile_phone);
        tvChooseAddressDetail = itemView.findViewById(R.id.tv_choose_address_detail);
    }
}
