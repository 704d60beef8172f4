/*
 * Checkout screen for a set of cart items: it shows the delivery address, the items and their
 * total, lets the user pick a payment method and an address, and places the order. The address
 * comes from the intent's userAddress parcel when present, otherwise from CartConfirmViewModel's
 * default-address lookup. The items come from the view model's lookup of the cartIdList extra.
 * Placing an order copies the loaded carts into an Orders object, sends it, and then branches on
 * payType to a friend-pays code screen, the Alipay SDK or the WeChat helper. The Alipay result
 * comes back from a worker thread through mHandler, which toasts the outcome and opens the orders
 * list.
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
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.UserAddress;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.beauty3.ui.adapter.ConfirmAdapter;
import cn.jalvovia.beauty3.utils.WeixinPayUtils;
import cn.jalvovia.common.utils.LogUtils;
import cn.jalvovia.common.utils.ToastUtils;

import com.alipay.sdk.app.PayTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener; onClick switches on the view id for the pay-method row,
 * the address row and the pay button.
 */
public class CartConfirmActivity extends AppCompatActivity implements View.OnClickListener {
    private CartConfirmViewModel cartConfirmViewModel;
    private RecyclerView rvConfirmProduct;
    private Button btnConfirmBalanceAccounts;
    private LinearLayout llConfirmAddress;
    private LinearLayout llConfirmPay;
    private TextView tvConfirmPayType;
    private TextView tvConfirmAddressUserName;
    private TextView tvConfirmAddressMobilePhone;
    private TextView tvConfirmAddressDetail;
    /**
     * Payment method key, one of alipay, wx, othersAlipay or othersWeiXin as returned by
     * PayDialog; it starts as alipay.
     */
    private String payType = "alipay";
    /**
     * Sum of discount price times quantity over the loaded carts, accumulated in the cart
     * observer.
     */
    private BigDecimal totalPrice = BigDecimal.ZERO;
    private TextView tvConfirmTotalPrice;
    /**
     * Cart ids from the launching intent; they are sent to the server for the cart lookup and
     * forwarded to ChooseAddressActivity.
     */
    private ArrayList<String> cartIdList;
    /**
     * Address the order will use. It is null until one arrives by intent or from the default
     * lookup, and the pay button will not proceed while it or its id is null.
     */
    private UserAddress choosedUserAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        //获取传递过来的收货地址
        Bundle bundle = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras at all.
        if(bundle != null) {
            choosedUserAddress = bundle.getParcelable("userAddress");
        }
        cartIdList = getIntent().getStringArrayListExtra("cartIdList");
        cartConfirmViewModel = ViewModelProviders.of(this).get(CartConfirmViewModel.class);
        llConfirmAddress = findViewById(R.id.ll_confirm_address);
        llConfirmAddress.setOnClickListener(this);
        llConfirmPay = findViewById(R.id.ll_confirm_pay);
        llConfirmPay.setOnClickListener(this);
        tvConfirmAddressUserName = findViewById(R.id.tv_confirm_address_user_name);
        tvConfirmAddressMobilePhone = findViewById(R.id.tv_confirm_address_mobile_phone);
        tvConfirmAddressDetail = findViewById(R.id.tv_confirm_address_detail);
        tvConfirmPayType = findViewById(R.id.tv_confirm_pay_type);
        tvConfirmTotalPrice = findViewById(R.id.tv_confirm_total_price);
        btnConfirmBalanceAccounts = findViewById(R.id.btn_confirm_balance_accounts);
        btnConfirmBalanceAccounts.setOnClickListener(this);
        rvConfirmProduct = findViewById(R.id.rv_confirm_product);
        rvConfirmProduct.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The default is fetched and observed only when no address was passed in, so a passed-in
        // choice is shown directly and never replaced by the default.
        if(choosedUserAddress == null) {
            cartConfirmViewModel.getDefalutUserAddress();
            cartConfirmViewModel.getUserAddress().observe(this, new Observer<UserAddress>() {
                @Override
                public void onChanged(UserAddress userAddress) {
                    // Storing the default in choosedUserAddress is what lets the pay button accept
                    // it.
                    choosedUserAddress = userAddress;
                    tvConfirmAddressUserName.setText(userAddress.getRealName());
                    tvConfirmAddressMobilePhone.setText(userAddress.getMobilePhone());
                    tvConfirmAddressDetail.setText(userAddress.getAddressDetail());
                }
            });
        }else {
            tvConfirmAddressUserName.setText(choosedUserAddress.getRealName());
            tvConfirmAddressMobilePhone.setText(choosedUserAddress.getMobilePhone());
            tvConfirmAddressDetail.setText(choosedUserAddress.getAddressDetail());
        }

        //获取选中的购物车商品列表
        cartConfirmViewModel.getChoosedCartList(cartIdList);
        // Each delivery of the list rebuilds the adapter from the full list of carts.
        cartConfirmViewModel.getCartList().observe(this, new Observer<List<Cart>>() {
            @Override
            public void onChanged(List<Cart> carts) {
                // Carts with no product are still listed but add nothing to the total. Example:
                // discount price 12.50 with quantity 3 adds 37.50.
                for (Cart cart : carts) {
                    if (cart.getProduct() != null) {
                        totalPrice = totalPrice.add(cart.getProduct().getDiscountPrice().multiply(BigDecimal.valueOf(cart.getQuantity())));
                    }
                }
                // BigDecimal keeps its scale when turned into text, so a total of 37.50 shows as
                // ￥37.50.
                tvConfirmTotalPrice.setText("￥" + String.valueOf(totalPrice));
                ConfirmAdapter confirmAdapter = new ConfirmAdapter(CartConfirmActivity.this, carts);
                rvConfirmProduct.setAdapter(confirmAdapter);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_confirm_pay:
                // The dialog opens on the current payType, and the chosen method is read back when
                // the dialog is dismissed.
                final PayDialog dialog = new PayDialog(CartConfirmActivity.this, R.style.pay_dialog_style, payType);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        payType = dialog.getPayType();
                        // The label changes only for the four known keys; any other value leaves
                        // the previous label unchanged.
                        if (dialog.getPayType() != null) {
                            switch (dialog.getPayType()) {
                                case "alipay":
                                    tvConfirmPayType.setText("支付宝支付");
                                    break;
                                case "wx":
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
            case R.id.ll_confirm_address:
                // Opens the address chooser and passes the cart ids along.
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(CartConfirmActivity.this, ChooseAddressActivity.class);
                intent.putExtra("cartIdList", cartIdList);
                startActivity(intent);
                break;
            case R.id.btn_confirm_balance_accounts:
                // Both an address and its id must be present before the order is sent.
                if (choosedUserAddress == null || choosedUserAddress.getId() == null) {
                    ToastUtils.showLong("请先选择地址");
                } else {
                    if (payType.equals("alipay")) {
                    } else if (payType.equals("wx")) {
                    }

                    cartSubmitOrders();

                }


                break;
            default:
                break;
        }
    }


    /**
     * Runs only with a logged-in user; otherwise nothing is sent. Before the cart list has loaded
     * the order carries no items, and the server refuses it.
     */
    public void cartSubmitOrders() {
        Orders orders = new Orders();
        User user = App.sInstance.getCurrentUser();
        if (user != null) {
            orders.setUserId(user.getUserId());
            // Only id, quantity, attribute id and product id of each cart are sent, copied by
            // convertCartList from the view model's current list.
            orders.setCartList(convertCartList(cartConfirmViewModel.getCartList().getValue()));
            orders.setPayType(payType);
            if(choosedUserAddress != null) {
                orders.setAddressId(choosedUserAddress.getId());
            }   else {
                orders.setAddressId(cartConfirmViewModel.getUserAddress().getValue().getId());
            }
            // On success the server returns the order number, which every payment path below uses.
            HttpServer.getInstance().cartSubmitOrders(orders, new BaseObserver<String>() {
                @Override
                protected void onSuccess(String ordersNumber) {
                    // Friend-pay methods open PayCodeActivity with the order number and method,
                    // and alipay starts the signing request. wx is handled by the separate check
                    // below, so each known method triggers exactly one path.
                    if (payType.equals("othersAlipay") || payType.equals("othersWeiXin")) {
                        //找朋友代付
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("ordersNumber", ordersNumber);
                        intent.putExtra("payType", payType);
                        intent.setClass(CartConfirmActivity.this, PayCodeActivity.class);
                        startActivity(intent);
                    } else if (payType.equals("alipay")) {
                        //支付宝支付
                        alipay(ordersNumber);
                    }
                    if (payType.equals("wx")) {
                        WeixinPayUtils.weixinPay(ordersNumber, CartConfirmActivity.this);
                    }

                }

                @Override
                protected void onFailure(int code, String message) {
                    ToastUtils.showShort(message);
                }
            });
        }
    }

    /**
     * Copies each cart into a new object with only the fields the order needs; an empty list, or
     * none while the cart list has not loaded, gives an empty list.
     */
    public List<Cart> convertCartList(List<Cart> list) {
        List<Cart> cartList = new ArrayList<>();
        if (list == null) return cartList;
        for (Cart cart : list) {
            Cart cartCopy = new Cart();
            cartCopy.setId(cart.getId());
            cartCopy.setQuantity(cart.getQuantity());
            cartCopy.setProductAttrId(cart.getProductAttrId());
            cartCopy.setProductId(cart.getProductId());
            cartList.add(cartCopy);
        }
        return cartList;
    }


    /**
     * Message.what value that marks the Alipay payment result sent to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;


    /**
     * 用户选择支付宝支付的处理方法
     *
     * @param ordersNumber
     */
    public void alipay(String ordersNumber) {
        // Asks the server to sign the order first; only the signed string is handed to the Alipay
        // SDK.
        HttpServer.getInstance().getAlipaySign(ordersNumber, new BaseObserver<String>() {
            @Override
            protected void onSuccess(final String s) {
                System.out.println(s);
                //向服务器获取到签名后的订单信息后，开启线程,调用支付宝sdk
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // payV2 blocks until the Alipay flow ends, so it runs on its own thread,
                        // and its result map is posted back through mHandler.
                        PayTask alipay = new PayTask(CartConfirmActivity.this);
                        Map<String, String> result = alipay.payV2(s, true);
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
            protected void onFailure(int code, String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, the main
     * thread, so handleMessage can show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LogUtils.i(payResult.getMemo() + "______" + payResult.getResult() + "_____" + payResult.getResultStatus());

                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    // The orders list opens whether the payment succeeded or failed.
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
