/*
 * Shows product images in a banner carousel built the same way as ProductDetailBannerAdapter. Each
 * page is a full-size, center-cropped ImageView made in code. On bind, the item's image path gets
 * URLConfig.IMAGE_HOST in front of it and Glide loads the result into the page.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.http.config.URLConfig;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Items are relative image paths; the full URL exists only inside onBindView.
 */
public class ViewProductBannerAdapter extends BannerAdapter<String, ViewProductBannerAdapter.ViewProductBannerViewHolder> {

    private Context mContext;

    public ViewProductBannerAdapter(Context context, List<String> list) {
        super(list);
        mContext = context;
    }

    @Override
    public ViewProductBannerAdapter.ViewProductBannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole page and trims the overflow, so images of any aspect ratio
        // cover the banner.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewProductBannerAdapter.ViewProductBannerViewHolder(imageView);
    }

    @Override
    public void onBindView(ViewProductBannerAdapter.ViewProductBannerViewHolder holder, String data, int position, int size) {
        // For example, a path "p/1.png" is loaded from IMAGE_HOST + "p/1.png", with no separator
        // added.
        String url = URLConfig.IMAGE_HOST + data;
        Glide.with(mContext).load(url).into(holder.imageView);
    }

    class ViewProductBannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewProductBannerViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}
