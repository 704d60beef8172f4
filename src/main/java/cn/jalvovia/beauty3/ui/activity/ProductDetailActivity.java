/*
 * Shows one product, loaded by the id passed in the launching Intent: an image banner, prices,
 * sales, shelf time, rich-text detail and delivery fee, with add-to-cart and buy-now buttons.
 * onCreate binds the views, starts the product and settings requests through
 * ProductDetailViewModel, and fills the views from two LiveData observers as the replies arrive.
 * Add to cart is delegated to the view model, while buy now opens ConfirmActivity with the loaded
 * product's id.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.Product;
import cn.jalvovia.beauty3.entity.ProductAttr;
import cn.jalvovia.beauty3.entity.Settings;
import cn.jalvovia.beauty3.ui.adapter.ProductDetailAdapter;
import cn.jalvovia.beauty3.ui.adapter.ProductDetailBannerAdapter;

import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.zzhoujay.richtext.RichText;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ProductDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private Banner banner;
    private TextView tvProductDetailDesc, tvProductDetailDiscountPrice, tvProductDetailPrice, tvProductDetailTotalSales, tvProductDetailName, tvProductDetailTime, tvProductDetailStandards, tvProductDetailDeliveryFee, tvProductService, tvProductDetail;
    private LinearLayout llProductDetailPro1;
    private RecyclerView rvProductDetailPro1;
    private ProductDetailAdapter productDetailAdapter;
    private Button btnProductDetailBuyNow, btnProductDetailAddToCart;

    private ProductDetailViewModel productDetailViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // May be null if the launcher gave no extra; it is passed to the request as is.
        String productId = getIntent().getStringExtra("productId");

        banner = findViewById(R.id.product_banner);
        btnProductDetailBuyNow = findViewById(R.id.btn_product_Detail_buy_now);
        btnProductDetailBuyNow.setOnClickListener(this);
        btnProductDetailAddToCart = findViewById(R.id.btn_product_detail_add_to_cart);
        btnProductDetailAddToCart.setOnClickListener(this);
        tvProductDetailDesc = findViewById(R.id.tv_product_detail_desc);
        tvProductDetailDiscountPrice = findViewById(R.id.tv_product_detail_discount_price);
        tvProductDetailPrice = findViewById(R.id.tv_product_detail_price);
        tvProductDetailTotalSales = findViewById(R.id.tv_product_detail_total_sales);
        tvProductDetailName = findViewById(R.id.tv_product_detail_name);
        tvProductDetailTime = findViewById(R.id.tv_product_detail_time);
        tvProductDetailStandards = findViewById(R.id.tv_product_detail_standards);
        tvProductDetailDeliveryFee = findViewById(R.id.tv_product_detail_delivery_fee);
        tvProductService = findViewById(R.id.tv_product_service);
        tvProductDetail = findViewById(R.id.tv_product_detail);
        llProductDetailPro1 = findViewById(R.id.ll_product_detail_pro_1);
        rvProductDetailPro1 = findViewById(R.id.rv_product_detail_pro_1);
        rvProductDetailPro1.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The request starts before the observer is attached; LiveData hands its latest value to an
        // observer once it becomes active, so an early reply is not lost.
        productDetailViewModel = ViewModelProviders.of(this).get(ProductDetailViewModel.class);
        productDetailViewModel.getProductDetail(productId);

        productDetailViewModel = ViewModelProviders.of(this).get(ProductDetailViewModel.class);
        productDetailViewModel.getProduct().observe(this, new Observer<Product>() {
            @Override
            public void onChanged(Product product) {
                // A product without image URLs is treated as not loaded, and every view keeps what
                // the layout shows.
                if (product.getImageUrls() != null) {
                    //设置productType
                    if (product.getType().equals("packages")) {
                        llProductDetailPro1.setVisibility(View.GONE);
                        rvProductDetailPro1.setVisibility(View.VISIBLE);
                        productDetailAdapter = new ProductDetailAdapter(ProductDetailActivity.this, product.getProductList());
                        rvProductDetailPro1.setAdapter(productDetailAdapter);
                    }
                    //设置product img
                    List<String> bannerUrls = Arrays.asList(product.getImageUrls().split(","));
                    banner.setAdapter(new ProductDetailBannerAdapter(getApplicationContext(), bannerUrls));
                    banner.setIndicator(new CircleIndicator(ProductDetailActivity.this));
                    banner.start();
                    //设置product desc
                    tvProductDetailDesc.setText(product.getDescription());
                    //设置product discountPrice 、 price、，元
                    tvProductDetailDiscountPrice.setText("￥" + product.getDiscountPrice());
                    //删除线
                    tvProductDetailPrice.getPaint().setFlags(tvProductDetailPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvProductDetailPrice.setText("原价：￥" + product.getPrice());
                    //设置产品totalSales
                    tvProductDetailTotalSales.setText("销量：" + product.getTotalSales());
                    //设置服务
                    tvProductService.setText(product.getTempValue2());
                    //设置product name
                    tvProductDetailName.setText(String.valueOf(product.getName()));
                    //设置时效
                    if (product.getOnShelfTime() != null && product.getOffShelfTime() != null) {
                        // Shelf times are read as epoch milliseconds and shown as month, day and
                        // hour:minute in the device's default time zone. The line stays as laid
                        // out unless both times are present.
                        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH:mm");
                        String startStr = sdf.format(new Date(product.getOnShelfTime()));
                        String endStr = sdf.format(new Date(product.getOffShelfTime()));
                        tvProductDetailTime.setText(startStr + "~" + endStr);
                    }
                    //设置产品介绍
                    if (product.getDetail() != null) {
                        RichText.fromHtml(product.getDetail()).into(tvProductDetail);
                    }
                    //设置sku
                    if (product.getProductAttrList() != null && product.getProductAttrList().size() > 0) {
                        ProductAttr productAttr = product.getProductAttrList().get(0);
                        tvProductDetailStandards.setText(productAttr.getName() + " " + productAttr.getSize());
                    }
                }
            }
        });

        productDetailViewModel.loadSettings();
        productDetailViewModel.getSettings().observe(this, new Observer<Settings>() {
            @Override
            public void onChanged(Settings settings) {
                // compareTo ignores scale, so 0.00 and 0 both count as zero, whereas equals would
                // treat 0.00 as different from BigDecimal.ZERO. A zero fee shows the fixed label;
                // any other fee shows its value followed by the currency unit.
                if(settings.getDistributionFee().compareTo(BigDecimal.ZERO)==0){
                    tvProductDetailDeliveryFee.setText("到付");
                }else{
                    tvProductDetailDeliveryFee.setText(settings.getDistributionFee() + "元");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_product_detail_add_to_cart:
                // add to cart
                productDetailViewModel.addToCart();
                break;
            case R.id.btn_product_Detail_buy_now:
                // Nothing to buy until the product has loaded.
                if (productDetailViewModel.getProduct().getValue() == null) break;
                //跳转到确认页
                Intent ordersIntent = new Intent();
                ordersIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ordersIntent.setClass(ProductDetailActivity.this, ConfirmActivity.class);
                // The id comes from the loaded product rather than the Intent extra, so it is the
                // id the server returned.
                ordersIntent.putExtra("productId", productDetailViewModel.getProduct().getValue().getId());
                ProductDetailActivity.this.startActivity(ordersIntent);
                break;
            default:
                break;
        }
    }
}
