/*
 * Starts a WeChat app payment. It registers the app with the WeChat SDK and asks the server to
 * sign the order for the given order number. The returned fields are copied into a PayReq and
 * handed to WeChat; a failed request only shows the server's message.
 */
package cn.jalvovia.beauty3.utils;

import android.content.Context;

import cn.jalvovia.beauty3.entity.WxPayAppOrderResult;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.ToastUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * desc   : 微信支付
 */
public class WeixinPayUtils {

    public static void weixinPay(String orderSn, Context context){

        // Declared final so the response callback below can send through it.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        HttpServer.getInstance().getWeixinSign(orderSn, new BaseObserver<WxPayAppOrderResult>() {
            @Override
            protected void onSuccess(WxPayAppOrderResult o) {

                // Every field, including the signature, comes from the server response, so no
                // signing is done on the device.
                PayReq request = new PayReq();

                request.appId = o.getAppId();
                request.partnerId = o.getPartnerId();
                request.prepayId= o.getPrepayId();
                request.packageValue = o.getPackageValue();
                request.nonceStr= o.getNonceStr();
                request.timeStamp= o.getTimeStamp();
                request.sign= o.getSign();

                msgApi.sendReq(request);

            }

            @Override
            protected void onFailure(int code, String msg) {

                ToastUtils.showShort(msg);

            }

        });

    }

}
