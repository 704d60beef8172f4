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
        this.mInflater = LayoutInflater.from((context));
        this.userList = userList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Always reports nine cells, so userList must hold at least nine entries, or getItem and
        // getView fail on the missing positions.
        return 9;
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null or empty list, or a null user, convertView is returned as it was passed in.
        if (userList != null && userList.size() > 0) {
            User user = userList.get(position).getUser();
            if (user != null) {
                convertView = mInflater.inflate(R.layout.layout_item_mission_user, parent, false);
                MissionUserViewHolder userViewHolder = new MissionUserViewHolder(convertView);
                userViewHolder.tvMissionUserName.setText(user.getUserName());
                // Glide.with(mContext) ties the icon load to the lifecycle of that context.
                Glide.with(mContext).load(user.getIcon()).into(userViewHolder.ivMissionUserIcon);
            }
        }
        return convertView;
    }
}
