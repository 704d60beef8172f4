/*
 * Holds the avatar, name and type views of one fan row, found by id once when the holder is built
 * so the fans adapter can set them on each bind.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 粉丝列表ViewHolder
 */

public class FansViewHolder extends RecyclerView.ViewHolder {

    /**
     * iv_fans_icon must be a CircleImageView in the row layout.
     */
    public CircleImageView ivFansIcon;
    public TextView tvFansName;
    public TextView tvFansType;

    public FansViewHolder(@NonNull View itemView) {
        super(itemView);

        // findViewById takes its type from the field here, so a different view type at this id
        // fails with a ClassCastException when the holder is built.
        ivFansIcon = itemView.findViewById(R.id.iv_fans_icon);
        tvFansName = itemView.findViewById(R.id.tv_fans_name);
        tvFansType = itemView.findViewById(R.id.tv_fans_type);
    }
}
