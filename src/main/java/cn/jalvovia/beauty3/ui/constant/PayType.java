/*
 * Payment type codes, one plain string constant per payment method.
 */
package cn.jalvovia.beauty3.ui.constant;

public class PayType {

    public static final String WEIXIN_PAY = "wx";

    public static final String ALIPAY = "alipay";

    public static final String OTHERS_ALIPAY = "othersAlipay";

    public static final String OTHERS_WEIXIN= "othersWeiXin";
}
