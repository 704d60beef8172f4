/*
 * Feeds carousel pictures to the home screen banner; the BannerAdapter base class receives the
 * data list. Each page is a plain ImageView created in code, with no layout inflation, sized to
 * fill the page and centre-cropped. Binding loads the picture from the image host plus its
 * relative path and makes a tap open the product detail screen for that picture's product id.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.CarouselPicture;
import cn.jalvovia.beauty3.http.config.URLConfig;
import cn.jalvovia.beauty3.ui.activity.ProductDetailActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 主页面轮播图列表适配器
 */

public class HomeBannerAdapter extends BannerAdapter<CarouselPicture, HomeBannerAdapter.BannerViewHolder> {

    private Context mContext;

    public HomeBannerAdapter(Context context, List<CarouselPicture> mDatas) {
        super(mDatas);
        this.mContext = context;
    }

    //创建Holder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    //绑定数据
    @Override
    public void onBindView(HomeBannerAdapter.BannerViewHolder holder, final CarouselPicture data, int position, int size) {
        //  点击事件
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // NEW_TASK lets startActivity work when mContext is not an Activity, for example
                // an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mContext, ProductDetailActivity.class);
                // The listener captures this page's data, so each rebind points the tap at the
                // newly bound picture's product.
                intent.putExtra("productId", data.getProductId());
                mContext.startActivity(intent);
            }
        });

        // 设置图片图片选项
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_default_image)
                .error(R.mipmap.ic_default_image)
                .priority(Priority.HIGH);

        // 加载图片
        Glide.with(mContext).load(URLConfig.IMAGE_HOST + data.getImageUrl()).apply(options)
                .into(holder.imageView);
    }

    /**
     * The page view is the image itself, so the holder keeps a direct ImageView reference and
     * needs no id lookups.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

}
