/*
 * Shows product images in a banner carousel, one page per image path. onCreateHolder builds each
 * page in code as a full-size, center-cropped ImageView with no layout file. onBindView adds
 * URLConfig.IMAGE_HOST in front of the path and loads the image with Glide.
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
 * Each banner item is a relative image path; the host prefix is added only at bind time.
 */
public class ProductDetailBannerAdapter extends BannerAdapter<String, ProductDetailBannerAdapter.ProductBannerViewHolder> {

    private Context mContext;

    public ProductDetailBannerAdapter(Context context, List<String> list) {
        super(list);
        mContext = context;
    }

    @Override
    public ProductBannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ProductBannerViewHolder(imageView);
    }

    @Override
    public void onBindView(ProductBannerViewHolder holder, String data, int position, int size) {
        // A path "a.jpg" becomes IMAGE_HOST + "a.jpg", a plain string join, so the path must fit
        // directly after the host.
        String url = URLConfig.IMAGE_HOST + data;
        // Glide.with(mContext) ties the request to the context passed to the constructor.
        Glide.with(mContext).load(url).into(holder.imageView);
    }

    class ProductBannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ProductBannerViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}
