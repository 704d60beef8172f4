/*
 * Lists the user's addresses for picking one, showing name, phone and address detail in each row.
 * The whole row uses the adapter as its click listener and carries its position as a tag. The
 * outer InnerItemOnClickListener can therefore look up the chosen UserAddress with getItem.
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

public class ChooseAddressAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private LayoutInflater layoutInflater;
    private List<UserAddress> userAddressList;
    private Context mContext;
    private InnerItemOnClickListener innerItemOnClickListener;


    public ChooseAddressAdapter(Context context, List<UserAddress> userAddressList) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        this.userAddressList = userAddressList;
    }

    /**
     * Keeps the new list by reference and redraws every row.
     */
    public void refreshData(List<UserAddress> userAddressList){
        this.userAddressList = userAddressList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.layout_item_choose_address, parent, false);
        return new ChooseAddressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserAddress userAddress = userAddressList.get(position);
        ChooseAddressViewHolder chooseAddressViewHolder = (ChooseAddressViewHolder) holder;
        chooseAddressViewHolder.tvChooseAddressUserName.setText(userAddress.getRealName());
        chooseAddressViewHolder.tvChooseAddressMobilePhone.setText(userAddress.getMobilePhone());
        chooseAddressViewHolder.tvChooseAddressDetail.setText(userAddress.getAddressDetail());
        chooseAddressViewHolder.llChooseAddress.setOnClickListener(this);
        // The tag is rewritten on each bind because holders move between positions.
        chooseAddressViewHolder.llChooseAddress.setTag(position);
    }

    @Override
    public int getItemCount() {
        return userAddressList.size();
    }

    public UserAddress getItem(int position){
        return userAddressList.get(position);
    }
    public void setOnInnerItemOnClickListener(InnerItemOnClickListener inner){
        this.innerItemOnClickListener=inner;
    }
    //所有的组件点击时间都调用这个方法，将触发的组件传出去
    @Override
    public void onClick(View v) {
        // Requires setOnInnerItemOnClickListener to have been called before a row is tapped.
        innerItemOnClickListener.itemClick(v);

    }

    public interface InnerItemOnClickListener {
        void itemClick(View v);
    }
}
