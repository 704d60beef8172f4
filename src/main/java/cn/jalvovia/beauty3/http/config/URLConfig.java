/*
 * Holds the base hosts and the endpoint paths as constants. Paths have no leading slash, so they
 * resolve against a base ending in "/", such as HOST. Braces mark Retrofit-style path placeholders
 * that are filled per request. For example, USER with userId 7 becomes api/user/7. Several names
 * share one path: the two verify-code names, several user-address names, MODIFY_ORDERS_STATUS and
 * SUBMIT_ORDERS_NOW, and the two WeChat order names. Any difference between such names lies in the
 * HTTP method or parameters chosen where they are used.
 */
package cn.jalvovia.beauty3.http.config;

public class URLConfig {
    /**
     * Fixed at compile time, unlike the two hosts below. It ends in "/", so appending LOGIN gives
     * the app/ prefix followed by api/user-token-password.
     */
    public static final String HOST = "https://shop.example/app/";
    // 图片地址，与HttpServer.HOST一样随系统属性beauty3.server
    public static final String IMAGE_HOST = System.getProperty("beauty3.server", "https://shop.example") + "/app";
    /**
     * IMAGE_HOST and APP_HOST read the same system property "beauty3.server" but fall back to
     * different defaults. Both are read once when the class initializes, so setting the property
     * afterwards changes neither. Neither ends in "/", unlike HOST.
     */
    public static final String APP_HOST = System.getProperty("beauty3.server", "https://app.example");

    /***************************用户相关******************************/
    //用户登录
    public static final String LOGIN = "api/user-token-password";
    //注册
    public static final String REGIST = "api/user-regist";
    //查看、修改用户信息
    public static final String USER = "api/user/{userId}";
    //获取注册验证码
    public static final String USER_VERIFY_CODE = "api/user-verify-code";
    //获取修改密码验证码
    public static final String USER_VERIFY_CODE_PASSWORD = "api/user-verify-code-password";
    //确认注册验证码
    public static final String CONFIRM_USER_VERIFY_CODE = "api/user-verify-code";
    //修改用户名、头像、性别、生日、地址
    public static final String MODIFY_USER = "api/user-info";
    //修改用户密码
    public static final String MODIFY_USER_PASSWORD = "api/user-info-password";
    //上传图片
    public static final String UPLOAD_IMAGE = "api/upload-image";
    /*******************************************************************/

    /***********************商品相关*******************************/
    //商品列表
    public static final String PRODUCT_LIST = "api/product";
    //商品详情
    public static final String PRODUCT = "api/product/{productId}";
    /*******************************************************************/


    /***************************收货地址相关******************************/
    //查看所有地址
    public static final String USER_ADDRESS = "api/user-address-page";
    //获取默认地址
    public static final String DEFAULT_USER_ADDRESS = "api/user-address";
    //获取地址
    public static final String GET_USER_ADDRESS = "api/user-address/{userAddressId}";
    //删除地址
    public static final String DELETE_USER_ADDRESS = "api/user-address/{userAddressId}";
    //修改地址
    public static final String MODIFY_USER_ADDRESS = "api/user-address";
    //添加地址
    public static final String SUBMIT_USER_ADDRESS = "api/user-address";



    /***************************首页*******************************/
    //轮播图
    public static final String CAROUSEL_PICTURE = "api/carousel-picture";
    //版本更新
    public static final String VERSION_ONE = "api/version-one";
    //关于
    public static final String ABOUT_ONE = "api/about-one";
    //绩效设置
    public static final String ASSESSMENT_ONE = "api/assessment-one";
    //市值
    public static final String USER_BALANCE = "api/user-balance";
    //邀请下级
    public static final String INVITE_USER_1 = "api/owner-invite-user";
    /**
     * Second path under the invite heading. It has no comment of its own, and the _1 and _2
     * suffixes only number the two paths.
     */
    public static final String INVITE_USER_2 = "api/lower-level-owner-page";
    /*******************************************************************/



    /***************************购物车*******************************/
    //购物车列表
    public static final String CART = "api/cart-page";
    /**
     * Sits in the cart group without its own comment.
     */
    public static final String CART_IDS = "api/cart-ids";
    //添加购物车
    public static final String CART_ADD = "api/cart";
    //删除购物车
    public static final String DELETE_CART = "api/cart-delete";
    //修改购物车
    public static final String CART_SUB_ADD = "api/cart/{cartId}";
    //生成商品订单
    public static final String CART_SUBMIT_ORDERS = "api/orders-add";
    /*******************************************************************/



    /***************************订单*******************************/
    public static final String MODIFY_ORDERS_STATUS = "api/orders";
    //订单列表
    public static final String ORDERS_LIST = "api/orders-mini-page";
    //查询物流
    public static final String DELIVERY = "api/express-info";
    //获取订单详情
    public static final String ORDERS_DETAIL = "api/orders/{ordersId}";
    //获取订单数量
    public static final String ORDERS_DETAIL_NUMBER = "api/orders-number";
    //提交订单
    public static final String SUBMIT_ORDERS_NOW = "api/orders";
    //退货返利
    public static final String RETURN_ORDERS_LIST = "api/orders-rebate-page";
    /*******************************************************************/



    /*搜索框上面的图片(代币包、商品)*/
    public static final String PACKAGES = "api/get-packages-products";
    /**
     * A separate path that happens to sit under the packages heading comment.
     */
    public static final String USER_LIST = "api/user-page";



    /*************************返利设置****************************/
    public static final String REBATE_PROPERTIES = "api/assessment-settings-one";
    /*************************提现列表****************************/
    public static final String WITHDRAW_CASH = "api/withdrawal-cash-page";



    /*************************我的设置****************************/
    public static final String SETTINGS = "api/settings-one";
    /**
     * This and FANS_LIST fall under the settings heading but are separate paths.
     */
    public static final String COUNT_STATUS = "api/count-status";
    public static final String FANS_LIST = "api/myfans";

    /*************************微信支付****************************/
    //生成微信支付信息
    public static final String WX_PAY_ORDER = "api/wx-pay-order";
    /**
     * Same path as WX_PAY_ORDER, so either name reaches the same endpoint.
     */
    public static final String WEIXIN_PAY = "api/wx-pay-order";
    /**
     * WeChat payment path, separate from the order path above.
     */
    public static final String WEIXIN_CODE = "api/wx-pay-code";
    /*************************支付宝支付****************************/
    //生成支付宝支付信息
    public static final String ALIPAY = "api/alipay-pay-orders";
    //生成二维码地址
    public static final String ALIPAY_CODE = "api/alipay-code-url";


}
