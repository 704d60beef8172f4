/*
 * Binds a RecyclerView straight from a list of User, each row a circular icon and a name, showing
 * at most the first six users. Rows share one layout, created by onCreateViewHolder and filled by
 * onBindViewHolder.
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

import java.util.List;

public class MissionUserAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<User> userList;

    private LayoutInflater layoutInflater;

    public MissionUserAdapter(Context context, List<User> userList) {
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
        // A null entry is skipped, which leaves the recycled row showing whatever it last held.
        User user = userList.get(position);
        if (user != null) {
            // An empty or null icon shows the default one. The user name is still set.
            if (user.getIcon() != null && !user.getIcon().equals("")) {
                Glide.with(mContext).load(user.getIcon()).into(((MissionUserViewHolder) holder).ivMissionUserIcon);
            } else {
                // Any pending icon load for this holder is dropped before the default image is
                // set, so a late load from an earlier user cannot overwrite it.
                Glide.with(mContext).clear(((MissionUserViewHolder) holder).ivMissionUserIcon);
                ((MissionUserViewHolder) holder).ivMissionUserIcon.setImageResource(R.mipmap.ic_user_default);
            }
            ((MissionUserViewHolder) holder).tvMissionUserName.setText(user.getUserName());
        }
    }

    @Override
    public int getItemCount() {
        // Caps the rows at six: a list of ten shows its first six, a list of four shows all four,
        // and a null list shows none.
        if (userList != null) {
            if (userList.size() > 6) {
                return 6;
            } else {
                return userList.size();
            }
        } else {
            return 0;
        }
    }
}
