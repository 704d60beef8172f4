/*
 * Shows logistics tracking entries as a timeline in reverse list order, so the last entry in
 * expressList appears first. The top row is styled as the newest step, with the new icon and red
 * text. Every other row is styled as an older step, with the short line, the old icon and dark
 * grey text. Each row shows the entry's accept station text and accept time.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.Express;

import java.util.List;

/**
 * 物流信息列表适配器
 */

public class DeliveryAdapter extends RecyclerView.Adapter {

    private List<Express> expressList;
    private LayoutInflater layoutInflater;
    private Context mContext;

    public DeliveryAdapter(Context context, List<Express> expressList) {
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.expressList = expressList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = layoutInflater.inflate(R.layout.layout_item_delivery, parent, false);
        return new DeliveryViewHolder(itemView);
    }

    /**
     * Every visibility and colour is set in both branches because a recycled holder keeps whatever
     * its previous binding left.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 倒序获取数据位置
        int dataPosition = expressList.size() - position - 1;
        // Row position maps to index size minus position minus one: with 5 entries, row 0 shows
        // index 4 and row 4 shows index 0.
        final Express express = expressList.get(dataPosition);

        // 根据位置设置图标、线条和文字颜色
        if (position == 0) { // 列表头部：红色文字
            ((DeliveryViewHolder) holder).vShortLine.setVisibility(View.INVISIBLE);
            ((DeliveryViewHolder) holder).ivNew.setVisibility(View.VISIBLE);
            ((DeliveryViewHolder) holder).ivOld.setVisibility(View.GONE);
            ((DeliveryViewHolder) holder).tvDate.setTextColor(Color.parseColor("#FF8888"));
            ((DeliveryViewHolder) holder).tvInfo.setTextColor(Color.parseColor("#FF8888"));
        } else { // 其余位置：深灰色文字
            ((DeliveryViewHolder) holder).vShortLine.setVisibility(View.VISIBLE);
            ((DeliveryViewHolder) holder).ivNew.setVisibility(View.GONE);
            ((DeliveryViewHolder) holder).ivOld.setVisibility(View.VISIBLE);
            ((DeliveryViewHolder) holder).tvDate.setTextColor(Color.parseColor("#333333"));
            ((DeliveryViewHolder) holder).tvInfo.setTextColor(Color.parseColor("#333333"));
        }

        // 设置物流文字和日期
        ((DeliveryViewHolder) holder).tvInfo.setText(express.getAcceptStation());
        ((DeliveryViewHolder) holder).tvDate.setText(express.getAcceptTime());

    }

    /**
     * expressList must be non-null; the row count equals the entry count, with no header or footer
     * rows.
     */
    @Override
    public int getItemCount() {
        return expressList.size();
    }
}
