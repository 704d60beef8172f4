/*
 * Holds the circular icon view and the name text view of one mission-user row, each looked up once
 * when the holder is made. The grid adapter and both RecyclerView user adapters fill it.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MissionUserViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView ivMissionUserIcon;
    public TextView tvMissionUserName;
    public MissionUserViewHolder(@NonNull View itemView) {
        super(itemView);
        this.ivMissionUserIcon = itemView.findViewById(R.id.iv_mission_user_icon);
        this.tvMissionUserName = itemView.findViewById(R.id.tv_mission_user_name);
    }
}
