/*
 * Lists a user's fans with an avatar, a name and a label for each fan's user type. refreshData
 * swaps the list and redraws every row. Glide loads each avatar from the icon value as given, and
 * the default user image shows while loading, on failure, and when no icon is set.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.User;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 粉丝列表适配器
 */

public class FansAdapter extends RecyclerView.Adapter {

    private List<User> userList;
    private LayoutInflater layoutInflater;
    private Context mContext;

    public FansAdapter(Context context, List<User> userList) {
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.userList = userList;
    }

    /**
     * Replaces the list reference and redraws all rows; the new list must be non-null because
     * getItemCount calls size on it.
     */
    public void refreshData(List<User> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = layoutInflater.inflate(R.layout.layout_item_fans, parent, false);
        return new FansViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // 用于设置头像
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_user_default)
                .error(R.mipmap.ic_user_default)
                .priority(Priority.HIGH);

        // 获取数据
        final User user = userList.get(position);

        // 设置头像
        if (user.getIcon() != null && !user.getIcon().equals("")) {
            // Unlike the other image loads in these adapters, the icon is used as a full URL with
            // no host prefix.
            Glide.with(mContext).load(user.getIcon()).apply(options)
                    .into(((FansViewHolder) holder).ivFansIcon);
        } else {
            // Clearing first cancels any load still running for this recycled view, so an earlier
            // user's avatar cannot arrive after the default image is set.
            Glide.with(mContext).clear(((FansViewHolder) holder).ivFansIcon);
            ((FansViewHolder) holder).ivFansIcon.setImageResource(R.mipmap.ic_user_default);
        }

        // 设置类别
        if (user.getType() != null) {
            // Five type codes map to labels; for a null or any other type no text is set, so the
            // view keeps the text it already had.
            switch (user.getType()) {
                case "member":
                    ((FansViewHolder) holder).tvFansType.setText("普通会员");
                    break;
                case "owner":
                    ((FansViewHolder) holder).tvFansType.setText("店长");
                    break;
                case "operator":
                    ((FansViewHolder) holder).tvFansType.setText("运营商");
                    break;
                case "partner":
                    ((FansViewHolder) holder).tvFansType.setText("合伙人");
                    break;
                case "director":
                    ((FansViewHolder) holder).tvFansType.setText("董事");
                    break;
            }
        }

        ((FansViewHolder) holder).tvFansName.setText(user.getUserName());
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }
}
