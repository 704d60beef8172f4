/*
 * Single-product checkout screen that reads a product id, and optionally an already chosen
 * address, from the launching intent. It asks ConfirmViewModel for the product and, when no
 * address was passed, the user's default address, and fills the views from the LiveData each one
 * posts. The pay row opens a PayDialog whose choice is kept in payType, and the settle button
 * submits a quantity-one order with that type. The order number returned by the server then picks
 * the payment path: the friend-pay types open PayCodeActivity, "alipay" gets a signed order string
 * and runs the Alipay PayTask on a worker thread that reports back through mHandler, and "wx" is
 * handed to WeixinPayUtils.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.AlipayResult;
import cn.jalvovia.beauty3.entity.Cart;
import cn.jalvovia.beauty3.entity.Orders;
import cn.jalvovia.beauty3.entity.Product;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.UserAddress;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.beauty3.ui.adapter.ConfirmAdapter;
import cn.jalvovia.beauty3.utils.WeixinPayUtils;
import cn.jalvovia.common.utils.LogUtils;
import cn.jalvovia.common.utils.ToastUtils;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfirmActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnConfirmBalanceAccounts;

    private LinearLayout llConfirmAddress;
    private TextView tvConfirmAddressUserName;
    private TextView tvConfirmAddressMobilePhone;
    private TextView tvConfirmAddressDetail;

    private LinearLayout llConfirmPay;

    private TextView tvConfirmTotalPrice;
    private TextView tvConfirmPayType;

    private RecyclerView rvConfirmProduct;

    private ConfirmViewModel confirmViewModel;

    /**
     * Address the order is placed against. It comes from the intent extra or from the
     * default-address LiveData, and settling is refused while it or its id is null.
     */
    private UserAddress choosedUserAddress ;

    private String productId;

    /**
     * Starts as "alipay" and is replaced by the dialog's choice each time the dialog is dismissed.
     * The submit callback branches on the four strings "alipay", "wx", "othersAlipay" and
     * "othersWeiXin".
     */
    private String payType = "alipay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        setContentView(R.layout.activity_confirm);
        productId = getIntent().getStringExtra("productId");
        if(extras!=null){
            // The Parcelable extra may be missing, which leaves choosedUserAddress null and
            // selects the default-address branch below.
            choosedUserAddress = extras.getParcelable("userAddress");
        }
        confirmViewModel  = ViewModelProviders.of(this).get(ConfirmViewModel.class);
        llConfirmAddress = findViewById(R.id.ll_confirm_address);
        llConfirmAddress.setOnClickListener(this);

        llConfirmPay = findViewById(R.id.ll_confirm_pay);
        llConfirmPay.setOnClickListener(this);

        tvConfirmAddressUserName = findViewById(R.id.tv_confirm_address_user_name);
        tvConfirmAddressMobilePhone = findViewById(R.id.tv_confirm_address_mobile_phone);
        tvConfirmAddressDetail = findViewById(R.id.tv_confirm_address_detail);
        tvConfirmTotalPrice = findViewById(R.id.tv_confirm_total_price);
        tvConfirmPayType = findViewById(R.id.tv_confirm_pay_type);

        btnConfirmBalanceAccounts = findViewById(R.id.btn_confirm_balance_accounts);
        btnConfirmBalanceAccounts.setOnClickListener(this);

        rvConfirmProduct = findViewById(R.id.rv_confirm_product);
        rvConfirmProduct.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // With a product id but no address, the default address is requested and the labels fill
        // in when it arrives. With both, the labels fill at once. With no product id, the address
        // labels stay empty. If no user is logged in or the default list is empty, nothing is
        // posted, so choosedUserAddress stays null.
        if(productId!=null&&choosedUserAddress==null){
            confirmViewModel.getDefalutUserAddress();
            confirmViewModel.getUserAddress().observe(this, new Observer<UserAddress>() {
                @Override
                public void onChanged(UserAddress userAddress) {
                    choosedUserAddress = userAddress;
                    tvConfirmAddressUserName.setText(userAddress.getRealName());
                    tvConfirmAddressMobilePhone.setText(userAddress.getMobilePhone());
                    tvConfirmAddressDetail.setText(userAddress.getAddressDetail());
                }
            });
        }else if(productId!=null&&choosedUserAddress!=null){
            tvConfirmAddressUserName.setText(choosedUserAddress.getRealName());
            tvConfirmAddressMobilePhone.setText(choosedUserAddress.getMobilePhone());
            tvConfirmAddressDetail.setText(choosedUserAddress.getAddressDetail());
        }

        confirmViewModel.getProductDetail(productId);
        // The product is shown as a one-item Cart list with quantity 1, the same fixed quantity
        // submitOrdersNow sends. So the total is the single discount price: a discount price of 99
        // shows as ￥99.
        confirmViewModel.getProduct().observe(this, new Observer<Product>() {
            @Override
            public void onChanged(Product product) {
                Cart cart = new Cart();
                cart.setQuantity(1);
                cart.setProduct(product);
                List<Cart> carts=new ArrayList<>();
                carts.add(cart);
                rvConfirmProduct.setAdapter(new ConfirmAdapter(ConfirmActivity.this, carts));
                tvConfirmTotalPrice.setText("￥"+product.getDiscountPrice());
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent ;
        switch (view.getId()){
            case R.id.ll_confirm_address:
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(this, ChooseAddressActivity.class);
                // The product id goes along to ChooseAddressActivity; this screen is not finished
                // here.
                intent.putExtra("productId",productId);
                startActivity(intent);
                break;
            case R.id.ll_confirm_pay:
                // The dialog opens with the current payType preselected. On dismiss payType takes
                // whatever the dialog reports, but the label changes only for the four known
                // types.
                PayDialog dialog = new PayDialog(ConfirmActivity.this, R.style.pay_dialog_style,payType);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        payType = dialog.getPayType();
                        if(dialog.getPayType()!=null){
                            switch (dialog.getPayType()){
                                case "alipay":
                                    // 支付宝支付
                                    tvConfirmPayType.setText("支付宝支付");
                                    break;
                                case "wx":
                                    // 微信支付
                                    tvConfirmPayType.setText("微信支付");
                                    break;
                                case "othersAlipay":
                                    tvConfirmPayType.setText("找朋友代付（支付宝）");
                                    break;
                                case "othersWeiXin":
                                    tvConfirmPayType.setText("找朋友代付（微信）");
                                    break;
                            }
                        }

                    }
                });
                dialog.show();
                break;
            case R.id.btn_confirm_balance_accounts:
                // Both the address and its id must be present; otherwise a long toast asks the
                // user to pick an address first.
                if(choosedUserAddress!=null&&choosedUserAddress.getId()!=null){
                    submitOrdersNow();
                }else{
                    ToastUtils.showLong("请先选择地址");
                }
                break;
                default:
                    break;
        }
    }
    /**
     * Builds an order from the logged-in user's id, a fixed quantity of 1, productId, payType and
     * the chosen address id, and posts it. If no user is logged in, nothing is sent. On success
     * the server's string is treated as the order number and routed by payType.
     */
    public void submitOrdersNow(){
        Orders orders = new Orders();
        User user = App.sInstance.getCurrentUser();
        if(user!=null){
            orders.setUserId(user.getUserId());
            orders.setQuantity(1);
            orders.setProductId(productId);
            orders.setPayType(payType);
            if(choosedUserAddress!=null){
                orders.setAddressId(choosedUserAddress.getId());
            }else{
                // Falls back to the default address held by the view model when no address was
                // chosen.
                orders.setAddressId(confirmViewModel.getUserAddress().getValue().getId());
            }
            HttpServer.getInstance().submitOrdersNow(orders, new BaseObserver<String>() {
                @Override
                protected void onSuccess(String data) {
                    // The friend-pay types skip in-app payment and pass the order number and type
                    // to PayCodeActivity. A payType that matches no branch leaves the order
                    // submitted with no payment screen opened.
                    if(payType.equals("othersAlipay") || payType.equals("othersWeiXin")){
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("ordersNumber",data);
                        intent.putExtra("payType", payType);
                        intent.setClass(ConfirmActivity.this, PayCodeActivity.class);
                        startActivity(intent);
                    }else if(payType.equals("alipay")){
                        alipay(data);
                    }else if(payType.equals("wx")){
                        WeixinPayUtils.weixinPay(data,ConfirmActivity.this);
                    }
                }

                @Override
                protected void onFailure(int error, String errorMsg) {
                    ToastUtils.showShort(errorMsg);
                }
            });
        }
    }

    /**
     * Tag that lets mHandler recognise a posted Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Payment takes two steps. The server signs the order number, then PayTask.payV2 runs on a new
     * thread because it blocks until the payment UI finishes. Its result map is posted to mHandler
     * so the outcome is handled on the main thread. A signing failure only shows a short toast.
     */
    public void alipay(String ordersNumber){
        HttpServer.getInstance().getAlipaySign(ordersNumber, new BaseObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                System.out.println(data);
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(ConfirmActivity.this);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(data, true);

                        // The raw result map travels in msg.obj; handleMessage casts it back and
                        // wraps it in AlipayResult.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            protected void onFailure(int error, String errorMsg) {
                Toast.makeText(getApplicationContext(), errorMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created with the no-argument constructor, so the handler is bound to the Looper of the
     * thread that builds the activity, which is the main thread. That lets the toasts and the
     * activity start below run off the payment thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.i(payResult.getMemo()+"______"+payResult.getResult()+"_____"+payResult.getResultStatus());

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getApplicationContext(), "支付成功",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "支付失败",Toast.LENGTH_SHORT).show();
                    }
                    // OrdersActivity opens whatever the result status was. Starting it from the
                    // application context requires FLAG_ACTIVITY_NEW_TASK, because that context is
                    // not an activity.
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(getApplicationContext(), OrdersActivity.class);
                    getApplicationContext().startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    };
}
