/*
 * Shows a payment QR code so another person can pay an order, together with the payer's avatar,
 * name and phone and the order's items and total. It also lets the user share the screen's share
 * area as an image. The payType extra decides whether an Alipay or a WeChat payment link is
 * requested from PayCodeViewModel. Each link, the user info and the order details arrive through
 * separate LiveData observers that fill the views. onCreate also initialises the social sharing
 * SDK and asks for storage permissions.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.Orders;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.config.URLConfig;
import cn.jalvovia.beauty3.ui.adapter.PayCodeAdapter;
import cn.jalvovia.beauty3.utils.CreatePictureUtils;
import cn.jalvovia.beauty3.utils.QRCodeUtils;
import cn.jalvovia.common.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zfy.social.core.SocialOptions;
import com.zfy.social.core.SocialSdk;
import com.zfy.social.core.listener.OnShareStateListener;
import com.zfy.social.core.manager.ShareManager;
import com.zfy.social.core.model.ShareObj;
import com.zfy.social.core.model.ShareResult;

import de.hdodenhof.circleimageview.CircleImageView;

public class PayCodeActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivPayCode;
    private Bitmap bitmap;
    private PayCodeViewModel payCodeViewModel;
    private String ordersNumber, payType;
    private TextView tvPayCodeDesc, tvPayCodeUserMobilePhone, tvPayCodeTotalPrice, tvPayCodeUserName;
    private RelativeLayout rlShare;
    private CircleImageView ivPayCodeUserIcon;
    /**
     * Path of the picture last created from the share area; the image branch of shareBill reads
     * it.
     */
    String filePath;
    private RecyclerView rvPayCode;
    private PayCodeAdapter payCodeAdapter;
    private Button btnPayCodeShare;
    /**
     * Built by shareBill and kept for the share call that follows.
     */
    ShareObj textObj;
    ShareObj imageObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the user observer below uses these options, for the round avatar: the launcher icon
        // shows while loading and on error.
        RequestOptions mImageOptions = new RequestOptions()
                .placeholder(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round)
                .priority(Priority.HIGH);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_code);
        payCodeViewModel = ViewModelProviders.of(this).get(PayCodeViewModel.class);
        ordersNumber = getIntent().getStringExtra("ordersNumber");
        payType = getIntent().getStringExtra("payType");

        ivPayCode = findViewById(R.id.iv_pay_code);
        ivPayCodeUserIcon = findViewById(R.id.iv_pay_code_user_icon);
        tvPayCodeUserName = findViewById(R.id.tv_pay_code_user_name);
        tvPayCodeUserMobilePhone = findViewById(R.id.tv_pay_code_user_mobile_phone);
        tvPayCodeDesc = findViewById(R.id.tv_pay_code_desc);
        tvPayCodeTotalPrice = findViewById(R.id.tv_pay_code_total_price);
        btnPayCodeShare = findViewById(R.id.btn_pay_code_share);
        btnPayCodeShare.setOnClickListener(this);
        rlShare = findViewById(R.id.rl_share);

        rvPayCode = findViewById(R.id.rv_pay_code);
        rvPayCode.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Only the exact value "othersAlipay" asks for an Alipay link; any other payType requests
        // a WeChat link.
        if (payType.equals("othersAlipay")) {
            payCodeViewModel.getAliPayCodeUrl(ordersNumber);
            tvPayCodeDesc.setText("请用支付宝扫码，帮我付款");
        } else {
            payCodeViewModel.getWeixinPayCodeUrl(ordersNumber);
            tvPayCodeDesc.setText("请用微信扫码，帮我付款");
        }
        payCodeViewModel.getAlipayCodeData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String qrContent) {
                // Both QR observers turn the received link text into a bitmap and store it in the
                // bitmap field, so the field holds the last code shown.
                bitmap = QRCodeUtils.createQRCodeBitmap(qrContent, 450, 450, "UTF-8",
                        "H", "1", Color.BLACK, Color.WHITE);
                ivPayCode.setImageBitmap(bitmap);
            }
        });
        //接受微信付款二维码并显示
        payCodeViewModel.getWeixinCodeData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String qrContent) {
                bitmap = QRCodeUtils.createQRCodeBitmap(qrContent, 450, 450, "UTF-8",
                        "H", "1", Color.BLACK, Color.WHITE);
                ivPayCode.setImageBitmap(bitmap);
            }
        });

        payCodeViewModel.getUserInfo();
        payCodeViewModel.getUserData().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User userInfo) {
                Glide.with(PayCodeActivity.this).load(URLConfig.APP_HOST + "/api" + userInfo.getIcon()).apply(mImageOptions).into(ivPayCodeUserIcon);
                tvPayCodeUserName.setText(userInfo.getUserName());
                tvPayCodeUserMobilePhone.setText(userInfo.getMobilePhone());
            }
        });
        payCodeViewModel.getOrdersDetail(ordersNumber);
        payCodeViewModel.getOrdersData().observe(this, new Observer<Orders>() {
            @Override
            public void onChanged(Orders orders) {
                // A new adapter is built for each order update, so the item list is replaced
                // rather than updated in place.
                payCodeAdapter = new PayCodeAdapter(getApplicationContext(), orders);
                rvPayCode.setAdapter(payCodeAdapter);
                // For example, a total of 128.5 shows as "￥128.5".
                tvPayCodeTotalPrice.setText("￥" + orders.getTotalPrice());
            }
        });

        //分享 SDK 初始化
        SocialOptions options = new SocialOptions.Builder(this)
                .debug(true)
                .failImgRes(R.mipmap.bg_mission) // 分享失败图片
                .build();
        SocialSdk.init(getApplication(), options);

        //动态权限获取
        requestPrimission();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_code_share:
                // The share area layout and this screen go to CreatePictureUtils, and the returned
                // path is stored in filePath before shareBill reads it.
                filePath = CreatePictureUtils.createPicture(rlShare, PayCodeActivity.this);
                shareBill("image", filePath);
                break;
        }
    }

    /**
     * 分享文本或图片
     */
    public void shareBill(String type, String content) {
        ShareObj.buildOpenAppObj();
        // "text" builds a titled text object from content. "image" builds from the filePath field,
        // which onClick sets to the same value it passes as content. Any other type builds nothing
        // and shares nothing.
        if (type.equals("text")) {
            textObj = ShareObj.buildTextObj("邀请码", content);
        } else if (type.equals("image")) {
            imageObj = ShareObj.buildImageObj(filePath);
        }

        //监听分享结果
        OnShareStateListener listener = new OnShareStateListener() {
            @Override
            public void onState(Activity activity, ShareResult shareResult) {
                switch (shareResult.state) {
                    case 3:
                        // 分享失败
                        ToastUtils.showShort("分享失败");
                        break;
                }
            }
        };

        // The same type test picks which of the two objects built above is shared, so the object
        // sent always matches the requested type.
        if (type.equals("text")) {
            ShareManager.share(302, textObj, listener);
        } else if (type.equals("image")) {
            ShareManager.share(302, imageObj, listener);

        }

    }

    /**
     * Each storage permission is checked on its own and requested only when not yet granted, and
     * both requests use request code 1.
     */
    private void requestPrimission() {
        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            }
        }

    }

}
