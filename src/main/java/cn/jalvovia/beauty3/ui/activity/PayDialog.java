/*
 * Bottom-sheet dialog that lets the user pick one of four payment options and, separately, runs a
 * buy-now flow that ends in the Alipay SDK. Clicking a row records the choice in payType, shows
 * only that row's check icon and closes the dialog, so the caller reads getPayType afterwards.
 * submitOrdersNow chains asynchronous calls: it finds the current user's default address, submits
 * the order, and passes the returned string as the order number to alipay. alipay fetches a signed
 * order string and runs PayTask on a worker thread. The worker posts the SDK result to mHandler,
 * which toasts the outcome and closes the dialog on success.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.AlipayResult;
import cn.jalvovia.beauty3.entity.Orders;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.UserAddress;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.LogUtils;
import cn.jalvovia.common.utils.ToastUtils;

import com.alipay.sdk.app.PayTask;

import java.util.List;
import java.util.Map;

public class PayDialog extends Dialog implements View.OnClickListener {
    /**
     * The what code for pay-result messages sent to mHandler, matched in handleMessage to route
     * the result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Kept as passed in because getContext() returns the dialog's themed wrapper rather than the
     * Activity itself, and the pay chain needs the Activity.
     */
    private Context context;
    /**
     * One of alipay, wx, othersAlipay or othersWeiXin once a row is clicked; it holds whatever the
     * constructor received, including null, until then.
     */
    private String payType;
    private LinearLayout rlAlipay, rlWeixinPay, rlOthersPayAlipay, rlOthersPayWeixin;
    private TextView tvDialogPayTotalPrice;
    private TextView tvDialogPay;
    private ImageView ivAlipayCheck, ivWeixinPayCheck, ivOthersPayCheckAlipay, ivOthersPayCheckWeixin;

    public PayDialog(Context context, int themeResId, String payType) {
        super(context, themeResId);
        this.context = context;
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        rlAlipay = findViewById(R.id.rl_alipay);
        rlAlipay.setOnClickListener(this);
        rlWeixinPay = findViewById(R.id.rl_weixin_pay);
        rlWeixinPay.setOnClickListener(this);
        rlOthersPayAlipay = findViewById(R.id.rl_others_pay_alipay);
        rlOthersPayAlipay.setOnClickListener(this);
        rlOthersPayWeixin = findViewById(R.id.rl_others_pay_weixin);
        rlOthersPayWeixin.setOnClickListener(this);

        ivAlipayCheck = findViewById(R.id.iv_alipay_check);
        ivWeixinPayCheck = findViewById(R.id.iv_weixin_pay_check);
        ivOthersPayCheckAlipay = findViewById(R.id.iv_others_pay_check_alipay);
        ivOthersPayCheckWeixin = findViewById(R.id.iv_others_pay_check_weixin);
        // Pre-selects the icon for the passed-in type. The four equals checks are exclusive, so at
        // most one branch runs; null or an unrecognised value leaves all four icons as the layout
        // defines them.
        if (payType != null) {
            if (payType.equals("alipay")) {
                ivAlipayCheck.setVisibility(View.VISIBLE);
                ivWeixinPayCheck.setVisibility(View.GONE);
                ivOthersPayCheckAlipay.setVisibility(View.GONE);
                ivOthersPayCheckWeixin.setVisibility(View.GONE);
            }
            if (payType.equals("wx")) {
                ivAlipayCheck.setVisibility(View.GONE);
                ivWeixinPayCheck.setVisibility(View.VISIBLE);
                ivOthersPayCheckAlipay.setVisibility(View.GONE);
                ivOthersPayCheckWeixin.setVisibility(View.GONE);
            }
            if (payType.equals("othersAlipay")) {
                ivAlipayCheck.setVisibility(View.GONE);
                ivWeixinPayCheck.setVisibility(View.GONE);
                ivOthersPayCheckAlipay.setVisibility(View.VISIBLE);
                ivOthersPayCheckWeixin.setVisibility(View.GONE);
            }
            if (payType.equals("othersWeiXin")) {
                ivAlipayCheck.setVisibility(View.GONE);
                ivWeixinPayCheck.setVisibility(View.GONE);
                ivOthersPayCheckAlipay.setVisibility(View.GONE);
                ivOthersPayCheckWeixin.setVisibility(View.VISIBLE);
            }
        }

        // Anchors the dialog to the bottom edge at full screen width; y = 0 adds no offset above
        // that edge.
        Window window = getWindow();
        //设置居底部
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //宽度匹配屏幕
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.y = 0;
        window.setAttributes(layoutParams);

    }

    @Override
    public void onClick(View v) {
        // Each case stores the code string for its row and leaves exactly that row's check icon
        // visible, hiding the other three; the visibility tests only skip redundant set calls.
        switch (v.getId()) {
            case R.id.rl_alipay:
                payType = "alipay";
                if (ivAlipayCheck.getVisibility() == View.GONE) {
                    ivAlipayCheck.setVisibility(View.VISIBLE);
                }
                if (ivWeixinPayCheck.getVisibility() == View.VISIBLE) {
                    ivWeixinPayCheck.setVisibility(View.GONE);
                }
                if (ivOthersPayCheckAlipay.getVisibility() == View.VISIBLE) {
                    ivOthersPayCheckAlipay.setVisibility(View.GONE);
                }
                if (ivOthersPayCheckWeixin.getVisibility() == View.VISIBLE) {
                    ivOthersPayCheckWeixin.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_weixin_pay:
                payType = "wx";
                if (ivAlipayCheck.getVisibility() == View.VISIBLE) {
                    ivAlipayCheck.setVisibility(View.GONE);
                }
                if (ivWeixinPayCheck.getVisibility() == View.GONE) {
                    ivWeixinPayCheck.setVisibility(View.VISIBLE);
                }
                if (ivOthersPayCheckAlipay.getVisibility() == View.VISIBLE) {
                    ivOthersPayCheckAlipay.setVisibility(View.GONE);
                }
                if (ivOthersPayCheckWeixin.getVisibility() == View.VISIBLE) {
                    ivOthersPayCheckWeixin.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_others_pay_alipay:
                payType = "othersAlipay";
                if (ivAlipayCheck.getVisibility() == View.VISIBLE) {
                    ivAlipayCheck.setVisibility(View.GONE);
                }
                if (ivWeixinPayCheck.getVisibility() == View.VISIBLE) {
                    ivWeixinPayCheck.setVisibility(View.GONE);
                }
                if (ivOthersPayCheckAlipay.getVisibility() == View.GONE) {
                    ivOthersPayCheckAlipay.setVisibility(View.VISIBLE);
                }
                if (ivOthersPayCheckWeixin.getVisibility() == View.VISIBLE) {
                    ivOthersPayCheckWeixin.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_others_pay_weixin:
                payType = "othersWeiXin";
                if (ivAlipayCheck.getVisibility() == View.VISIBLE) {
                    ivAlipayCheck.setVisibility(View.GONE);
                }
                if (ivWeixinPayCheck.getVisibility() == View.VISIBLE) {
                    ivWeixinPayCheck.setVisibility(View.GONE);
                }
                if (ivOthersPayCheckAlipay.getVisibility() == View.VISIBLE) {
                    ivOthersPayCheckAlipay.setVisibility(View.GONE);
                }
                if (ivOthersPayCheckWeixin.getVisibility() == View.GONE) {
                    ivOthersPayCheckWeixin.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // Any click, even on a view without a case, closes the dialog, so the chosen payType is
        // read after dismissal.
        dismiss();
    }

    /**
     * Buy-now of one unit. With no signed-in user nothing is sent; otherwise the order is
     * submitted only once a default address is found.
     */
    public void submitOrdersNow(String productId) {
        //设置订单
        Orders orders = new Orders();
        //设置user
        User user = App.sInstance.getCurrentUser();
        if (user != null) {
            orders.setUserId(user.getUserId());
            orders.setProductId(productId);

            //设置地址
            HttpServer.getInstance().getDefaultUserAddress(user.getUserId(), new BaseObserver<List<UserAddress>>() {
                @Override
                protected void onSuccess(List<UserAddress> result) {
                    //设置quantity
                    orders.setQuantity(1);
                    // The first address in the reply is taken as the default; a null or empty list
                    // sends the user to address entry instead of ordering.
                    if (result != null && result.size() > 0) {
                        //设置默认地址
                        orders.setAddressId(result.get(0).getId());

                        // The server's reply string is used as the order number in the Alipay
                        // signing step.
                        HttpServer.getInstance().submitOrdersNow(orders, new BaseObserver<String>() {
                            @Override
                            protected void onSuccess(String result) {
                                // The cast requires this dialog to have been built with an
                                // Activity as its context, as every screen that shows it does.
                                alipay((Activity) context, result);
                            }

                            @Override
                            protected void onFailure(int code, String msg) {
                                ToastUtils.showShort(msg);
                            }
                        });
                    } else {
                        Intent addressEditIntent = new Intent();
                        // NEW_TASK lets startActivity run from a context that may not be an
                        // Activity.
                        addressEditIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        addressEditIntent.setClass(getContext(), AddressEditActivity.class);
                        getContext().startActivity(addressEditIntent);
                    }

                }

                @Override
                protected void onFailure(int code, String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        }
    }

    /**
     * Asks the server to sign the order, then hands the signed string to the Alipay SDK; a failure
     * at the signing step only shows a toast.
     */
    public void alipay(final Activity activity, String orderNumber) {
        HttpServer.getInstance().getAlipaySign(orderNumber, new BaseObserver<String>() {
            @Override
            protected void onSuccess(final String result) {

                System.out.println(result);
                // payV2 blocks until the user finishes or leaves the Alipay flow, so it runs on
                // its own thread; true asks the SDK to show its loading indicator.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(activity);
                        Map<String, String> payResult = alipay.payV2(result, true);
                        // Views cannot be touched from this thread, so the result map travels to
                        // mHandler as msg.obj.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = payResult;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the dialog, and
     * handleMessage runs there. That must be the main thread for the Toast and dismiss calls.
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
                    // TextUtils.equals accepts a null status, which then counts as failure; on
                    // failure the dialog stays open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
