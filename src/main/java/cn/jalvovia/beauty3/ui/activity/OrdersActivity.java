/*
 * Shows the user's orders in five swipeable tabs, one OrdersFragment per status filter, and opens
 * on the tab named by the "ordersStatus" intent extra. The pages list feeds
 * CommissionPagerAdapter. The tab strip is then bound to the pager, and only after that is the
 * starting tab chosen.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.ViewPagerFragmentInfo;
import cn.jalvovia.beauty3.ui.adapter.CommissionPagerAdapter;
import cn.jalvovia.beauty3.ui.fragment.OrdersFragment;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrdersActivity extends AppCompatActivity {
    private SmartTabLayout smartTab;
    private ViewPager viewPager;
    private List<ViewPagerFragmentInfo> pages;
    private String ordersStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ordersStatus = getIntent().getStringExtra("ordersStatus");
        setContentView(R.layout.activity_orders);

        smartTab = findViewById(R.id.smart_tab);
        viewPager = findViewById(R.id.viewPager);

        // Tab order is fixed: index 0 is all orders (empty status), then 1 unpaid, 2 paid, 3
        // delivered and 4 completed; the switch below depends on these positions.
        pages = new ArrayList<>();
        ViewPagerFragmentInfo info = new ViewPagerFragmentInfo("全部", new OrdersFragment(""));
        pages.add(info);
        ViewPagerFragmentInfo info1 = new ViewPagerFragmentInfo("待付款", new OrdersFragment("unpaid"));
        pages.add(info1);
        ViewPagerFragmentInfo info2 = new ViewPagerFragmentInfo("待发货", new OrdersFragment("paid"));
        pages.add(info2);
        ViewPagerFragmentInfo info3 = new ViewPagerFragmentInfo("待收货", new OrdersFragment("delivered"));
        pages.add(info3);
        ViewPagerFragmentInfo info4 = new ViewPagerFragmentInfo("已完成", new OrdersFragment("completed"));
        pages.add(info4);
        viewPager.setAdapter(new CommissionPagerAdapter(getSupportFragmentManager(), pages));


        // The tab strip builds its tabs from the pager's adapter, so the adapter has to be set
        // first.
        smartTab.setViewPager(viewPager);

        // A missing, empty or unknown value keeps the first tab; for example "delivered" selects
        // index 3, the 待收货 tab.
        if (ordersStatus != null && !ordersStatus.equals("")) {
            switch (ordersStatus){
                case "unpaid":
                    viewPager.setCurrentItem(1);
                    break;
                case "paid":
                    viewPager.setCurrentItem(2);
                    break;
                case "delivered":
                    viewPager.setCurrentItem(3);
                    break;
                case "completed":
                    viewPager.setCurrentItem(4);
                    break;
            }

        }
    }

    public void orders(View view) {
        switch (view.getId()) {
        }
    }
}
