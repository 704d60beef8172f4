/*
 * Holds the views of one logistics timeline row: two line segments, icons for the newest and older
 * steps, and text views for the info and the date, each found by id once in the constructor.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;

/**
 * 物流信息列表ViewHolder
 */

public class DeliveryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Hidden by the delivery adapter on the top row and shown on all the others.
     */
    public View vShortLine;
    public ImageView ivNew;
    public ImageView ivOld;
    public View vLongLine;
    public TextView tvInfo;
    public TextView tvDate;

    public DeliveryViewHolder(@NonNull View itemView) {
        super(itemView);

        vShortLine = itemView.findViewById(R.id.v_short_line);
        ivNew = itemView.findViewById(R.id.iv_new);
        ivOld = itemView.findViewById(R.id.iv_old);
        vLongLine = itemView.findViewById(R.id.v_long_line);
        tvInfo = itemView.findViewById(R.id.tv_info);
        tvDate = itemView.findViewById(R.id.tv_date);

    }
}
