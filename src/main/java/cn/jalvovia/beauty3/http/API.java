package cn.jalvovia.beauty3.http;

import cn.jalvovia.beauty3.entity.About;
import cn.jalvovia.beauty3.entity.CarouselPicture;
import cn.jalvovia.beauty3.entity.Cart;
import cn.jalvovia.beauty3.entity.Delivery;
import cn.jalvovia.beauty3.entity.Orders;
import cn.jalvovia.beauty3.entity.Product;
import cn.jalvovia.beauty3.entity.RebateProperties;
import cn.jalvovia.beauty3.entity.Settings;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.UserAddress;
import cn.jalvovia.beauty3.entity.UserTemp;
import cn.jalvovia.beauty3.entity.Version;
import cn.jalvovia.beauty3.entity.WithdrawCash;
import cn.jalvovia.beauty3.entity.WxPayAppOrderResult;
import cn.jalvovia.beauty3.http.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * This interface is package-private, so only classes in cn.jalvovia.beauty3.http can use it. A
 * request is sent when the returned Observable is subscribed, not when the method is called.
 */
interface API {

    // 接口-版本检测
    @GET("api/version-one")
    Observable<BaseResponse<Version>> checkVersion(@QueryMap Map<String, Object> params);

    // 下载文件
    @GET
    Observable<ResponseBody> download(@Url String url);

    // 用户-注册
    @POST("api/user-regist")
    Observable<BaseResponse<User>> regist(@Body Map<String, Object> params);

    // 用户-提交验证码
    @GET("api/user-verify-code")
    Observable<BaseResponse<String>> confirmUserVerifyCode(@QueryMap Map<String, Object> params);

    // 用户-登录
    @POST("api/user-token-password")
    Observable<BaseResponse<User>> login(@Body Map<String, Object> params);

    // 用户-获取微信二维码Url
    @POST("api/wx-pay-code")
    Observable<BaseResponse<String>> getWeixinCodeUrl(@Body Map<String, Object> params);

    // 用户-发送验证码
    @POST("api/user-verify-code")
    Observable<BaseResponse<Map>> userVerifyCode(@Body Map<String, Object> params);

    // 用户-验证码修改密码
    @POST("api/user-verify-code-password")
    Observable<BaseResponse<Map>> userVerifyCodePassword(@Body Map<String, Object> params);

    // 商品-分页获取
    @GET("api/product")
    Observable<BaseResponse<List<Product>>> getProductList(@QueryMap Map<String, Object> params);

    // 商品-获取单个
    @GET("api/product/{productId}")
    Observable<BaseResponse<Product>> getProduct(@Path("productId") String productId);

    // 商品-获取套餐商品
    @GET("api/get-packages-products")
    Observable<BaseResponse<Product>> getPackages();

    // 用户-微信app支付
    @POST("api/wx-pay-order")
    Observable<BaseResponse<WxPayAppOrderResult>> getWeixinSign(@Body Map<String, Object> params);

    // 订单-创建微信支付
    @POST("api/wx-pay-order")
    Observable<BaseResponse<Map>> wxPayOrder(@Body Map<String, Object> params);

    // 获取支付宝二维码Url
    @POST("api/alipay-code-url")
    Observable<BaseResponse<String>> getAlipayCodeUrl(@Body Map<String, Object> params);

    // 获取阿里app支付参数
    @POST("api/alipay-pay-orders")
    Observable<BaseResponse<String>> getAlipaySign(@Body Map<String, Object> params);

    // 上传图片
    @Multipart
    @POST("api/upload-image")
    Observable<BaseResponse<String>> uploadImage(@PartMap Map<String, Object> params, @Part MultipartBody.Part file);

    // 用户-修改基本信息
    @PUT("api/user-info")
    Observable<BaseResponse<Boolean>> modifyUser(@Body User user);

    // 用户-修改密码
    @PUT("api/user-info-password")
    Observable<BaseResponse<Boolean>> modifyUserPassword(@Body User user);

    // 用户-我的粉丝
    @GET("api/myfans")
    Observable<BaseResponse<List<User>>> getFansList(@QueryMap Map<String, Object> params);

    // 用户-获取用户单个
    @GET("api/user/{userId}")
    Observable<BaseResponse<User>> getUser(@Path("userId") String userId);

    // 用户-获取用户收益
    @GET("api/user-balance")
    Observable<BaseResponse<Map<String, Object>>> getUserBalance();

    // 订单-获取列表
    @GET("api/orders-mini-page")
    Observable<BaseResponse<List<Orders>>> getOrdersList(@QueryMap Map<String, Object> map);

    // 订单-获取详情
    @GET("api/orders/{ordersId}")
    Observable<BaseResponse<Orders>> getOrdersDetail(@Path("ordersId") String ordersId);

    // 订单-提交订单
    @POST("api/orders")
    Observable<BaseResponse<String>> submitOrdersNow(@Body Orders orders);

    // 订单-修改订单状态
    @PUT("api/orders")
    Observable<BaseResponse<Boolean>> modifyOrdersStatus(@Body Orders orders);

    // 用户-我代理的用户列表
    @GET("api/owner-invite-user")
    Observable<BaseResponse<List<User>>> getInviteUserList1(@QueryMap Map<String, Object> params);

    // 用户-未激活的用户列表
    @GET("api/lower-level-owner-page")
    Observable<BaseResponse<List<UserTemp>>> getInviteUserList2();

    // 用户-分页获取用户
    @GET("api/user-page")
    Observable<BaseResponse<List<User>>> getUserList(@QueryMap Map<String, Object> params);

    // 用户-增加收货地址
    @POST("api/user-address")
    Observable<BaseResponse<String>> submitUserAddress(@Body UserAddress userAddress);

    // 用户-修改收货地址
    @PUT("api/user-address")
    Observable<BaseResponse<Boolean>> modifyUserAddress(@Body UserAddress userAddress);

    // 用户-删除收货地址
    @DELETE("api/user-address/{userAddressId}")
    Observable<BaseResponse<Boolean>> deleteUserAddress(@Path("userAddressId") String userAddressId);

    // 用户-获取默认单个收货地址
    @GET("api/user-address")
    Observable<BaseResponse<List<UserAddress>>> getDefaultUserAddress(@QueryMap Map<String, Object> params);

    // 用户-获取收货地址列表
    @GET("api/user-address-page")
    Observable<BaseResponse<List<UserAddress>>> getUserAddressList(@QueryMap Map<String, Object> params);

    // 订单-根据订单号获取详情
    @GET("api/orders-number")
    Observable<BaseResponse<Orders>> getOrdersDetailByBumber(@QueryMap Map<String, Object> params);

    // 用户-获取单个详细地址
    @GET("api/user-address/{userAddressId}")
    Observable<BaseResponse<UserAddress>> getUserAddress(@Path("userAddressId") String userAddressId);

    // 获取单个物流信息
    @GET("api/express-info")
    Observable<BaseResponse<Delivery>> getDelivery(@QueryMap Map<String, Object> params);

    // 获取各状态数量
    @GET("api/count-status")
    Observable<BaseResponse<Map<String, Integer>>> getCountStatus(@QueryMap Map<String, Object> params);

    // 获取单个关于我们信息
    @GET("api/about-one")
    Observable<BaseResponse<About>> getAboutOne(@QueryMap Map<String, Object> params);

    // 获取单个考核指标信息
    @GET("api/assessment-one")
    Observable<BaseResponse<Integer>> getAssessmentOne(@QueryMap Map<String, Object> params);

    // 获取轮播图
    @GET("api/carousel-picture")
    Observable<BaseResponse<List<CarouselPicture>>> getCarouselPicture(@QueryMap Map<String, Object> params);

    // 获取购物车列表
    @GET("api/cart-page")
    Observable<BaseResponse<List<Cart>>> getCartList(@QueryMap Map<String, Object> params);

    // 根据id获取购物车列表列表
    @GET("api/cart-ids")
    Observable<BaseResponse<List<Cart>>> getChoosedCartList(@QueryMap Map<String, Object> params);

    // 获取考核提成设置
    @GET("api/assessment-settings-one")
    Observable<BaseResponse<RebateProperties>> getRebateProperties();

    // 根据条件分页获取提成订单列表
    @GET("api/orders-rebate-page")
    Observable<BaseResponse<List<Orders>>> getReturnOrdersList(@QueryMap Map<String, Object> map);

    // 根据条件获取单个settings
    @GET("api/settings-one")
    Observable<BaseResponse<Settings>> getSettings();

    // 用户-获取提现记录
    @GET("api/withdrawal-cash-page")
    Observable<BaseResponse<List<WithdrawCash>>> getWithdrawCashList(@QueryMap Map<String, Object> params);

    // 向购物车添加
    @POST("api/cart")
    Observable<BaseResponse<String>> addToCart(@Body Cart cart);

    // 购物车-提交订单
    @POST("api/orders-add")
    Observable<BaseResponse<String>> cartSubmitOrders(@Body Orders orders);

    // 修改购物车
    @PUT("api/cart/{cartId}")
    Observable<BaseResponse<Boolean>> updateCart(@Path("cartId") String cartId, @Body Cart cart);

    // 删除购物车
    @GET("api/cart-delete")
    Observable<BaseResponse<Boolean>> deleteCart(@QueryMap Map<String,Object> params);

    // 用户-提现
    @POST("api/withdrawal-cash")
    Observable<BaseResponse<Boolean>> withdrawCash(@Body WithdrawCash withdrawCash);
}
