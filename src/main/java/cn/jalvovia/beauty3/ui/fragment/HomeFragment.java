/*
 * Builds the home screen: a carousel banner and one packages product with its description,
 * discounted price and a grid of the products it contains, all loaded through HomeViewModel.
 * onCreateView starts both requests and observes their LiveData. onResume asks for the packages
 * product again each time the fragment comes back to the foreground. Tapping the product area
 * opens ProductDetailActivity with the id of the last loaded product.
 */
package cn.jalvovia.beauty3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.CarouselPicture;
import cn.jalvovia.beauty3.entity.Product;
import cn.jalvovia.beauty3.ui.activity.ProductDetailActivity;
import cn.jalvovia.beauty3.ui.adapter.HomeBannerAdapter;
import cn.jalvovia.beauty3.ui.adapter.HomeGridAdapter;
import cn.jalvovia.beauty3.ui.view.WrapGridView;

import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private HomeViewModel homeViewModel;
    private Banner banner; //首页轮播图
    private TextView tvHomeProductDesc; //产品描述
    private TextView tvHomeProductPrice; //产品折扣价
    private WrapGridView gvPackagesProductList; //套装产品列表


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        //轮播图的处理
        banner = root.findViewById(R.id.banner_home);
        // "home" is the carousel type sent to the server. Each new list replaces the banner's
        // adapter and indicator and restarts the banner.
        homeViewModel.getCarouselPicture("home"); //加载数据
        homeViewModel.getCarousePictureList().observe(getViewLifecycleOwner(), new Observer<List<CarouselPicture>>() {
            @Override
            public void onChanged(List<CarouselPicture> carouselPictures) {
                banner.setAdapter(new HomeBannerAdapter(getActivity(), carouselPictures));
                banner.setIndicator(new CircleIndicator(getActivity()));
                banner.start();
            }
        });

        RelativeLayout rlHomeProduct = root.findViewById(R.id.rl_home_product);
        rlHomeProduct.setOnClickListener(this);
        tvHomeProductDesc = root.findViewById(R.id.tv_product_desc); //产品描述
        tvHomeProductPrice = root.findViewById(R.id.tv_product_price); //产品单价
        gvPackagesProductList = root.findViewById(R.id.gv_packages_product); //套装产品列表

        //获取套装产品详情数据
        homeViewModel.getPackagesProductList();
        //监听获取结果
        homeViewModel.getProduct().observe(getViewLifecycleOwner(), new Observer<Product>() {
            @Override
            public void onChanged(Product product) {
                tvHomeProductDesc.setText(product.getDescription());
                // The price text is the yuan sign followed by the string form of the discount
                // price.
                tvHomeProductPrice.setText("￥" + product.getDiscountPrice().toString());

                //设置套装列表
                if (null != product.getProductList() && product.getProductList().size() > 0) {
                    gvPackagesProductList.setAdapter(new HomeGridAdapter(getContext(), product.getProductList()));
                }
            }
        });
        return root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_home_product: //跳转到产品详情界面
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), ProductDetailActivity.class);
                // The product id comes from the last loaded packages product. getValue() is null
                // until the first successful load, and until then the tap does nothing.
                if (homeViewModel.getProduct().getValue() == null) break;
                intent.putExtra("productId", homeViewModel.getProduct().getValue().getId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Reloading here refreshes the description, price and grid after the user returns from
        // another screen.
        super.onResume();
        homeViewModel.getPackagesProductList();
    }
}
