/*
 * Shows the result of a WeChat Pay request. The launching intent, and any later one, is handed to
 * the SDK's handleIntent with this activity as the callback handler. The SDK then calls onResp,
 * which switches between the success and failure icons, sets the description and shows a toast.
 * The confirm button closes the screen.
 */
package cn.jalvovia.beauty3.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvovia.beauty3.R;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener {

    /**
     * Created in onCreate and reused by onNewIntent, so it is set before any later intent arrives.
     */
    private IWXAPI api;
    private ImageView ivWeixinPaySuccess;
    private ImageView ivWeixinPayFailed;
    private TextView tvWeixinPayDesc;
    private Button btnWeixinPayConfim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_entry_order);
        ivWeixinPaySuccess = findViewById(R.id.iv_weixin_pay_success);
        ivWeixinPayFailed = findViewById(R.id.iv_weixin_pay_failed);
        tvWeixinPayDesc = findViewById(R.id.tv_weixin_pay_desc);
        btnWeixinPayConfim = findViewById(R.id.btn_weixin_pay_confim);
        btnWeixinPayConfim.setOnClickListener(this);
        // The handle must exist before handleIntent. That call reads the intent and calls onReq or
        // onResp on this object.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the newest result intent, not the one that first started the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses drive this screen.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses change the UI; any other response type leaves the views as laid out.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 selects the success branch; every nonzero code takes the failure branch.
            if (resp.errCode == 0) {
                ivWeixinPaySuccess.setVisibility(View.VISIBLE);
                ivWeixinPayFailed.setVisibility(View.GONE);
                tvWeixinPayDesc.setText("支付成功");
                Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

            } else {
                ivWeixinPaySuccess.setVisibility(View.GONE);
                ivWeixinPayFailed.setVisibility(View.VISIBLE);
                tvWeixinPayDesc.setText("支付失败");
                Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button closes the screen; other views using this listener do nothing.
        if (v.getId() == R.id.btn_weixin_pay_confim) {
            finish();
        }
    }
}
