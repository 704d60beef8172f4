/*
 * Holds the six text views of one delivery address row: name, phone, detail, edit, delete and the
 * default marker. All six are looked up once at creation so UserAddressAdapter can fill them and
 * attach click handlers on each bind.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;

/**收货地址*/
public class UserAddressViewHolder extends RecyclerView.ViewHolder {

    public TextView tvUserAddressUserName;
    public TextView tvUserAddressMobilePhone;
    public TextView tvUserAddressDetail;
    public TextView tvUserAddressEdit;
    public TextView tvUserAddressDelete;
    public TextView tvUserAddressDefault;

    public UserAddressViewHolder(View view){
        super(view);
        this.tvUserAddressUserName = view.findViewById(R.id.tv_user_address_user_name);
        this.tvUserAddressMobilePhone = view.findViewById(R.id.tv_user_address_mobile_phone);
        this.tvUserAddressDetail = view.findViewById(R.id.tv_user_address_detail);
        this.tvUserAddressEdit = view.findViewById(R.id.tv_user_address_edit);
        this.tvUserAddressDelete = view.findViewById(R.id.tv_user_address_delete);
        this.tvUserAddressDefault = view.findViewById(R.id.tv_user_address_default);
    }
}
