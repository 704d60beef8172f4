/*
 * Binds a RecyclerView of users taken from UserTemp wrappers, one row per wrapper, each with a
 * circular icon and a name. onCreateViewHolder inflates the mission-user row, and onBindViewHolder
 * unwraps the user and fills the holder. Unlike MissionUserAdapter, it shows every entry with no
 * cap.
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
import cn.jalvovia.beauty3.entity.UserTemp;

import com.bumptech.glide.Glide;

import java.util.List;

public class MissionUser2Adapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<UserTemp> userList;
    private LayoutInflater layoutInflater;

    public MissionUser2Adapter(Context context, List<UserTemp> userList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.userList = userList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_item_mission_user, parent, false);
        MissionUserViewHolder userViewHolder = new MissionUserViewHolder(view);
        return userViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The wrapper itself must be non-null. A wrapper holding a null user leaves the row's
        // views as they were after its last bind.
        User user = userList.get(position).getUser();
        if (user != null) {
            // The icon is loaded only when one is present, else the default one shows. The name
            // below is set either way.
            if (user.getIcon() != null && !user.getIcon().equals("")) {
                Glide.with(mContext).load(user.getIcon()).into(((MissionUserViewHolder) holder).ivMissionUserIcon);
            } else {
                // Clearing first cancels any Glide load still pending for this recycled holder, so
                // an older icon cannot land on top of the default one.
                Glide.with(mContext).clear(((MissionUserViewHolder) holder).ivMissionUserIcon);
                ((MissionUserViewHolder) holder).ivMissionUserIcon.setImageResource(R.mipmap.ic_user_default);
            }
            ((MissionUserViewHolder) holder).tvMissionUserName.setText(user.getUserName());
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, and its full size is the row count.
        return userList.size();
    }
}
