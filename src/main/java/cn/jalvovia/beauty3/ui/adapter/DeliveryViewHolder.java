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
     * Timeline parts of one row: the short line is hidden on the top row, and ivNew or ivOld is
     * shown depending on position.
     */
    public View vShortLine;
    public ImageView ivNew;
    public ImageView ivOld;
    public View vLongLine;
    public TextView tvInfo;
    public TextView tvDate;

    public DeliveryViewHolder(@NonNull View itemView) {
        super(itemView);

        // The lines are plain Views, so no cast is needed.
        vShortLine = itemView.findViewById(R.id.v_short_line);
        ivNew = (ImageView) itemView.findViewById(R.id.iv_new);
        ivOld = (ImageView) itemView.findViewById(R.id.iv_old);
        vLongLine = itemView.findViewById(R.id.v_long_line);
        tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
        tvDate = (TextView) itemView.findViewById(R.id.tv_date);

    }
}
