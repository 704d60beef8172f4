/*
 * Shows shipping progress for the order whose id arrives as the "ordersId" extra. It asks
 * DeliveryViewModel for the order, shows its carrier name and tracking number, and the view model
 * then chains a tracking request whose state and traces fill the status label and the list.
 * Without an ordersId nothing is requested, so both observers stay silent and the screen keeps its
 * layout defaults.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.Delivery;
import cn.jalvovia.beauty3.entity.Orders;
import cn.jalvovia.beauty3.ui.adapter.DeliveryAdapter;

public class DeliveryActivity extends AppCompatActivity {

    private DeliveryViewModel deliveryViewModel;

    private TextView tvDeliveryName;
    private TextView tvDeliveryNum;
    private RecyclerView rvDeliveryList;
    private TextView tvDeliveryStatus;

    private DeliveryAdapter deliveryAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        tvDeliveryName = findViewById(R.id.tv_delivery_name);
        tvDeliveryNum = findViewById(R.id.tv_delivery_num);
        rvDeliveryList = findViewById(R.id.rv_delivery_list);
        tvDeliveryStatus = findViewById(R.id.tv_delivery_status);
        rvDeliveryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        deliveryViewModel = ViewModelProviders.of(this).get(DeliveryViewModel.class);

        Intent intent = getIntent();
        String ordersId = intent.getStringExtra("ordersId");
        if (ordersId != null) {
            deliveryViewModel.getOrdersDetail(ordersId);
            deliveryViewModel.getOrders().observe(this, new Observer<Orders>() {
                @Override
                public void onChanged(Orders orders) {
                    // The tracking number is set before the carrier check, so it still shows when
                    // the carrier code is null.
                    tvDeliveryNum.setText(orders.getDeliveryExpressNumber());
                    // Known carrier codes map to display names. A null or unlisted code leaves the
                    // carrier label as the layout defines it.
                    if (orders.getDeliveryExpress() != null) {
                        switch (orders.getDeliveryExpress()) {
                            case "SF":
                                tvDeliveryName.setText("顺丰快递");
                                break;
                            case "YTO":
                                tvDeliveryName.setText("圆通快递");
                                break;
                            case "ZTO":
                                tvDeliveryName.setText("中通快递");
                                break;
                            case "STO":
                                tvDeliveryName.setText("申通快递");
                                break;
                            case "EMS":
                                tvDeliveryName.setText("EMS");
                                break;
                            case "HTKY":
                                tvDeliveryName.setText("百世快递");
                                break;
                            case "YD":
                                tvDeliveryName.setText("韵达快递");
                                break;
                        }
                    }
                }
            });
        }

        // Registered whether or not an ordersId was given, but it only fires after the chained
        // tracking request in the view model succeeds.
        deliveryViewModel.getDeliveryData().observe(this, new Observer<Delivery>() {
            @Override
            public void onChanged(Delivery delivery) {
                // State codes "0" to "4" and "201" map to labels. Any other code leaves the status
                // text unchanged, but the trace list below still refreshes.
                switch (delivery.getState()) {
                    case "0": {
                        tvDeliveryStatus.setText("暂无轨迹信息");
                        break;
                    }
                    case "1": {
                        tvDeliveryStatus.setText("已揽收");
                        break;
                    }
                    case "2": {
                        tvDeliveryStatus.setText("在途中");
                        break;
                    }
                    case "201": {
                        tvDeliveryStatus.setText("到达派件城市");
                        break;
                    }
                    case "3": {
                        tvDeliveryStatus.setText("已签收");
                        break;
                    }
                    case "4": {
                        tvDeliveryStatus.setText("问题件");
                        break;
                    }
                }
                // A new adapter is built for each update, so the whole trace list is replaced
                // rather than merged.
                deliveryAdapter = new DeliveryAdapter(getApplicationContext(), delivery.getTraces());
                rvDeliveryList.setAdapter(deliveryAdapter);
            }
        });
    }
}
