/*
 * Binds a list of UserAddress records to address rows that show name, phone, address detail and a
 * default marker. The edit and delete texts of every row share this adapter as their click
 * listener and carry their row position as a tag. onClick hands the tapped view to the listener
 * given to setOnInnerItemOnClickListener, which can read the tag and look the address up with
 * getItem. refresh swaps in a new list and redraws every row.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.UserAddress;

import java.util.List;

public class UserAddressAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<UserAddress> userAddressList;

    private LayoutInflater layoutInflater;

    private Context mContext;

    /**
     * Receives every edit and delete click from all rows; its type is the cart adapter's listener
     * interface.
     */
    private CartAdapter.InnerItemOnClickListener innerItemOnClickListener;

    public interface InnerItemOnClickListener{

        void itemClick(View v);
    }

    public UserAddressAdapter(Context context, List<UserAddress> list){
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        userAddressList = list;
    }

    /**
     * Replaces the list reference, not its contents, then rebinds every visible row so positions
     * and tags match the new list.
     */
    public void refresh(List<UserAddress> list) {
        this.userAddressList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.layout_item_user_address,parent, false);
        return new UserAddressViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserAddress userAddress = userAddressList.get(position);
        UserAddressViewHolder userAddressViewHolder = (UserAddressViewHolder) holder;
        userAddressViewHolder.tvUserAddressUserName.setText(userAddress.getRealName());
        userAddressViewHolder.tvUserAddressMobilePhone.setText(userAddress.getMobilePhone());
        userAddressViewHolder.tvUserAddressDetail.setText(userAddress.getAddressDetail());
        // The tag records the row position so the shared listener can tell which address was
        // tapped; full rebinds after refresh keep tags current.
        userAddressViewHolder.tvUserAddressEdit.setOnClickListener(this);
        userAddressViewHolder.tvUserAddressEdit.setTag(position);
        userAddressViewHolder.tvUserAddressDelete.setOnClickListener(this);
        userAddressViewHolder.tvUserAddressDelete.setTag(position);

        // A null default flag counts as not default.
        if (userAddress.getDefault() != null) {
            if (userAddress.getDefault()) {
                userAddressViewHolder.tvUserAddressDefault.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so rows with and without a
                // default keep the same layout.
                userAddressViewHolder.tvUserAddressDefault.setVisibility(View.INVISIBLE);
            }
        } else {
            userAddressViewHolder.tvUserAddressDefault.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return userAddressList.size();
    }

    /**
     * Lets the click listener turn a tag position back into its address.
     */
    public UserAddress getItem(int position) {
        return userAddressList.get(position);
    }

    public void setOnInnerItemOnClickListener(CartAdapter.InnerItemOnClickListener listener){
        this.innerItemOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Edit and delete both arrive here; the listener tells them apart by the view it receives.
        innerItemOnClickListener.itemClick(v);
    }
}
