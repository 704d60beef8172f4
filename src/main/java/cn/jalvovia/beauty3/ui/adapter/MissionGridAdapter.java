/*
 * Feeds a grid-style AdapterView with one cell per user wrapper, showing each wrapped user's name
 * and icon. getCount caps the cells. getView inflates a mission-user cell on each call, fills it
 * through MissionUserViewHolder, and has Glide load the icon from the user's icon value as given.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.UserTemp;

import com.bumptech.glide.Glide;

import java.util.List;

public class MissionGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserTemp> userList;
    private LayoutInflater mInflater;

    public MissionGridAdapter(Context context, List<UserTemp> userList) {
        this.mInflater = LayoutInflater.from(context);
        this.userList = userList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // One cell per entry of userList, at most nine; a null list gives none.
        return userList == null ? 0 : Math.min(userList.size(), 9);
    }

    @Override
    public Object getItem(int position) {
        // Positions come from getCount, so they stay below both nine and the list size.
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null user gets an empty cell.
        if (userList != null && userList.size() > 0) {
            User user = userList.get(position).getUser();
            // A new view is inflated on every call, so any convertView offered for reuse is
            // replaced, and no holder is kept on the view.
            convertView = mInflater.inflate(R.layout.layout_item_mission_user, parent, false);
            if (user != null) {
                MissionUserViewHolder userViewHolder = new MissionUserViewHolder(convertView);
                userViewHolder.tvMissionUserName.setText(user.getUserName());
                // Glide ties the load to mContext. The icon value is used as is, with no host
                // prefix.
                Glide.with(mContext).load(user.getIcon()).into(userViewHolder.ivMissionUserIcon);
            }
        }
        // When the list is null or empty, the incoming convertView is returned unchanged.
        return convertView;
    }
}
