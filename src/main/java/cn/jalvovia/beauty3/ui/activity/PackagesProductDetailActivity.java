/*
 * Shows the detail of one product from a package: its rendered HTML description, main image, image
 * banner, name, unit price and the quantity handed in by the caller. The product id and quantity
 * come from intent extras. The id goes to PackagesProductDetailViewModel, whose LiveData drives
 * every view update through one observer.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.Product;
import cn.jalvovia.beauty3.http.config.URLConfig;
import cn.jalvovia.beauty3.ui.adapter.ProductDetailBannerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.zzhoujay.richtext.RichText;

import java.util.Arrays;
import java.util.List;

public class PackagesProductDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivProductImage;
    private TextView tvProductName;
    private TextView tvProductQuantity;
    private TextView tvProductDiscountPrice;
    private TextView tvProductDetail;
    private TextView tvViewProductKnow;
    private String productId;
    /**
     * Only displayed; it comes from the caller and is not fetched with the product.
     */
    private String quantity;
    private PackagesProductDetailViewModel packagesProductDetailViewModel;
    private Banner banner;
    private RequestOptions mImageOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_product_detail);
        // The default image covers both a main product image that is still loading and one that
        // failed to load.
        mImageOptions = new RequestOptions()
                .placeholder(R.mipmap.ic_default_image)
                .error(R.mipmap.ic_default_image)
                .priority(Priority.HIGH);
        productId = getIntent().getStringExtra("productId");
        quantity = getIntent().getStringExtra("quantity");
        packagesProductDetailViewModel = ViewModelProviders.of(this).get(PackagesProductDetailViewModel.class);
        tvProductDetail = findViewById(R.id.tv_view_product_detail);
        ivProductImage = findViewById(R.id.iv_view_product_image);
        tvProductName = findViewById(R.id.tv_view_product_name);
        tvProductQuantity = findViewById(R.id.tv_view_product_quantity);
        tvProductDiscountPrice = findViewById(R.id.tv_view_product_discount_price);
        banner = findViewById(R.id.iv_view_product_banner);
        // The observer is added after the request. This works because LiveData hands its current
        // value to a new observer, and later values as they arrive while this screen is started.
        packagesProductDetailViewModel.getProduct(productId);
        packagesProductDetailViewModel.getProductData().observe(this, new Observer<Product>() {
            @Override
            public void onChanged(Product product) {
                // A product with no detail hides the description view entirely.
                if (product.getDetail() != null) {
                    //使用RichText 来解析图片在textview中显示
                    RichText.fromHtml(product.getDetail()).into(tvProductDetail);
                }else{
                    tvProductDetail.setVisibility(View.GONE);
                }
                // The server's image path is joined after the host and "/api", so a path such as
                // "/img/a.jpg" loads from APP_HOST + "/api/img/a.jpg".
                Glide.with(PackagesProductDetailActivity.this).load(URLConfig.APP_HOST + "/api" + product.getImageUrl()).apply(mImageOptions).into(ivProductImage);
                tvProductName.setText(product.getName());
                // A quantity of "3" shows as "x3".
                tvProductQuantity.setText("x"+String.valueOf(quantity));
                tvProductDiscountPrice.setText("单价：" + product.getDiscountPrice());
                // imageUrls is one comma-separated string; "a.jpg,b.jpg" becomes two banner pages.
                List<String> imgList = Arrays.asList(product.getImageUrls().split(","));
                banner.setAdapter(new ProductDetailBannerAdapter(getApplicationContext(),imgList));
                banner.setIndicator(new CircleIndicator(PackagesProductDetailActivity.this));
                banner.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
