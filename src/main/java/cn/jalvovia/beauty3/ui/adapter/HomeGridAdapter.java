/*
 * Backs a grid of package products with a BaseAdapter. getView reuses the recycled row view when
 * one is passed, rebinds its name and image, and sets a click that opens the package product
 * detail screen with the product id and quantity. showProductDetail builds a separate dialog from
 * another layout that shows the product's image, name, quantity, discount price and HTML detail,
 * and keeps the dialog and its view in fields. The image options are built once in the constructor
 * and shared by every load.
 */
package cn.jalvovia.beauty3.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.Product;
import cn.jalvovia.beauty3.http.config.URLConfig;
import cn.jalvovia.beauty3.ui.activity.PackagesProductDetailActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zzhoujay.richtext.RichText;

import java.util.List;

/**
 * 商品网格列表适配器
 */

public class HomeGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Used by grid rows and the detail dialog alike: default image while loading and on error,
     * high priority.
     */
    private RequestOptions mImageOptions;
    private List<Product> productList;
    private AlertDialog mProductDetailDialog;
    private View mProductView;

    public HomeGridAdapter(Context context, List<Product> productList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.productList = productList;

        // 设置图片加载选项
        mImageOptions = new RequestOptions().placeholder(R.mipmap.ic_default_image)
                .error(R.mipmap.ic_default_image)
                .priority(Priority.HIGH);
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than products and change
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Product product = productList.get(position);

        // Inflates only when no recycled view is given; otherwise the old view is rebound, so
        // everything set below has to be set on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_item_package_product, parent, false);
        }
        // 设置条目点击监听
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mContext, PackagesProductDetailActivity.class);
                intent.putExtra("productId", product.getId());
                // Quantity goes into the intent in its String form, so 3 becomes "3" and is stored
                // as a string extra.
                intent.putExtra("quantity", String.valueOf(product.getQuantity()));
                mContext.startActivity(intent);
            }
        });

        // 绑定视图
        HomeGridViewHolder gridViewHolder = new HomeGridViewHolder(convertView);

        // 设置商品名字
        gridViewHolder.tvPackageProductName.setText(product.getName());

        // 异步加载图片
        if (mContext != null) {
            // Glide ties the request to the context, and loading into a view cancels that view's
            // earlier request, so a recycled cell does not end up showing the previous product's
            // image.
            Glide.with(mContext)
                    .load(URLConfig.IMAGE_HOST + product.getImageUrl())
                    .apply(mImageOptions)
                    .into(gridViewHolder.ivPackageProductImage);
        }

        return convertView;
    }

    private void showProductDetail(Product product) {

        // Inflated with a null parent because the dialog supplies its own container, so the layout
        // root's own layout params are not applied.
        mProductView = LayoutInflater.from(mContext).inflate(R.layout.view_product_detail, null);

        TextView tvDetail = mProductView.findViewById(R.id.tv_view_product_detail);
        ImageView ivImage = mProductView.findViewById(R.id.iv_view_product_image);
        TextView tvName = mProductView.findViewById(R.id.tv_view_product_name);
        TextView tvQuantity = mProductView.findViewById(R.id.tv_view_product_quantity);
        TextView tvDiscountPrice = mProductView.findViewById(R.id.tv_view_product_discount_price);

        tvName.setText(product.getName());
        tvQuantity.setText("X" + product.getQuantity());
        tvDiscountPrice.setText("单价：" + product.getDiscountPrice());

        Glide.with(mContext).load(URLConfig.IMAGE_HOST + product.getImageUrl()).apply(mImageOptions)
                .into(ivImage);

        // 设置详情富文本
        if (product.getDetail() != null) {
            // A null detail hides the detail view instead of leaving an empty text area.
            RichText.fromHtml(product.getDetail())
                    .into(tvDetail);
        } else {
            tvDetail.setVisibility(View.GONE);
        }

        // Each call builds a new dialog and overwrites the stored field, so the adapter keeps a
        // reference only to the latest one.
        mProductDetailDialog = new AlertDialog.Builder(mContext)
                .setView(mProductView)
                .create();
        // The back button and a touch outside both dismiss the dialog, as does the positive button
        // set below.
        mProductDetailDialog.setCancelable(true);
        mProductDetailDialog.setCanceledOnTouchOutside(true);
        mProductDetailDialog.setButton(DialogInterface.BUTTON_POSITIVE, "已了解", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mProductDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        if (!mProductDetailDialog.isShowing()) {
            mProductDetailDialog.show();
        }

    }


}
