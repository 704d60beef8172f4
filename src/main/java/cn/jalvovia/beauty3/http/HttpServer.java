/*
 * Wraps the shop server's HTTP calls behind one lazily built singleton. The constructor sets up an
 * OkHttp client with timeouts and two interceptors, points Retrofit at HOST plus "/api/", and
 * stores the generated API proxy in mAPI. Each public method turns its arguments into a parameter
 * map or an entity and calls the matching API method. It runs the request on the RxJava IO
 * scheduler and delivers the result to the caller's observer on the Android main thread. Four
 * methods read the logged-in user from App.sInstance and skip the request entirely when there is
 * none, and the password methods send a lowercase hex MD5 digest instead of the typed text.
 */
package cn.jalvovia.beauty3.http;

import cn.jalvovia.beauty3.App;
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
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.beauty3.http.base.UploadObserver;
import cn.jalvovia.beauty3.http.base.UploadRequestBody;
import cn.jalvovia.beauty3.http.config.HttpConfig;
import cn.jalvovia.beauty3.http.util.InterceptorUtil;
import cn.jalvovia.beauty3.http.util.SignUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 从网络中获取数据
 */
public class HttpServer {

    // 服务器地址；系统属性beauty3.server可让运行连到另一台商城服务器（例如stubs/中的替身）
    public static final String HOST = System.getProperty("beauty3.server", "https://shop.example");

    /**
     * Volatile so that a thread seeing a non-null reference in getInstance's unlocked first check
     * also sees the fully constructed object; without it, double-checked locking can publish a
     * half-built instance.
     */
    private static volatile HttpServer sInstance;

    /**
     * Retrofit-generated implementation of the API interface, assigned once in the constructor and
     * shared by every method, so all requests go through the same client, timeouts and
     * interceptors.
     */
    private API mAPI;

    /**
     * Private, so instances come only from getInstance, which builds at most one.
     */
    private HttpServer(){
        // Timeouts are read from HttpConfig and interpreted in seconds. Application interceptors
        // run in the order they are added, so the log interceptor sees the request as the header
        // interceptor passes it on.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(HttpConfig.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(HttpConfig.READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(HttpConfig.WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(InterceptorUtil.HeaderInterceptor())
                .addInterceptor(InterceptorUtil.LogInterceptor())
                .build();
        // Retrofit requires a base URL that ends in a slash; relative endpoint paths declared in
        // API resolve under HOST + "/api/". Gson maps JSON bodies to and from the entity classes,
        // and the RxJava2 adapter lets API methods return Observables.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HOST + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        mAPI = retrofit.create(API.class);
    }

    /**
     * The unlocked check keeps later calls free of locking; the second check inside the lock stops
     * two threads that both saw null from each building a client.
     */
    public static HttpServer getInstance(){
        if(sInstance == null){
            synchronized (HttpServer.class){
                if(sInstance == null){
                    sInstance = new HttpServer();
                }
            }
        }
        return sInstance;
    }

    /**
     * 检查升级
     * @param code 升级码
     * @param baseObserver 状态监听器
     */
    public void checkVersion(String code, BaseObserver<Version> baseObserver){
        // The server receives the caller's code plus a fixed "android" platform value; the initial
        // capacity of 1 is only a sizing hint, and the map grows when the second entry is added.
        Map<String, Object> param = new HashMap<>(1);
        param.put("code", code);
        param.put("platform", "android");
        // Nothing is sent until subscribe. subscribeOn moves the network call onto the IO pool,
        // and observeOn delivers onNext and onError on the main thread. Every method below ends
        // with this same chain.
        mAPI.checkVersion(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }

    /**
     * 下载
     * @param url  下载路径
     * @param baseObserver 状态监听器
     */
    public void download(String url, Observer<ResponseBody> baseObserver){
        // Takes a plain Observer rather than a BaseObserver, so it receives the raw ResponseBody.
        // Because of observeOn, any reading of that body's stream starts on the main thread.
        mAPI.download(url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 注册获取验证码接口
     * @param mobilePhone 手机号
     * @param baseObserver 状态监听器
     */
    public void userVerifyCode(String mobilePhone, BaseObserver<Map> baseObserver){
        // Sends the same single mobilePhone entry as userVerifyCodePassword; only the API endpoint
        // distinguishes a registration code from a password-reset code.
        Map<String, Object> param = new HashMap<>(1);
        param.put("mobilePhone", mobilePhone);
        mAPI.userVerifyCode(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 忘记密码获取验证码接口
     * @param mobilePhone 手机号
     * @param baseObserver 状态监听器
     */
    public void userVerifyCodePassword(String mobilePhone, BaseObserver<Map> baseObserver){
        Map<String, Object> param = new HashMap<>(1);
        param.put("mobilePhone", mobilePhone);
        mAPI.userVerifyCodePassword(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 登录接口
     * @param mobilePhone 手机号
     * @param password 密码
     * @param baseObserver 状态监听器
     */
    public void login(String mobilePhone, String password, BaseObserver<User> baseObserver){
        Map<String, Object> param = new HashMap<>(2);
        param.put("mobilePhone", mobilePhone);
        try {
            // The password is sent as the MD5 digest rendered by byte2hex and then lowercased, so
            // the text does not depend on the case byte2hex produces.
            param.put("password", SignUtil.byte2hex(SignUtil.getMD5Digest(password)).toLowerCase());
        }catch (Exception e){
            // If hashing throws, the exception is only printed and the request still goes out,
            // with no "password" entry in the map.
            e.printStackTrace();
        }
        mAPI.login(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 注册接口
     * @param user 用户信息
     * @param baseObserver 状态监听器
     */
    public void regist(User user, BaseObserver<User> baseObserver){
        // Builds four entries from the User; verifyCode and inviteCode are put even when their
        // getters return null, and the password is digested in the same way as in login.
        Map<String, Object> param = new HashMap<>(4);
        param.put("mobilePhone", user.getMobilePhone());
        param.put("verifyCode", user.getVerifyCode());
        param.put("inviteCode", user.getInviteCode());
        try {
            param.put("password", SignUtil.byte2hex(SignUtil.getMD5Digest(user.getPassword())).toLowerCase());
        }catch(Exception e){
            // As in login, a hashing failure leaves "password" out of the request instead of
            // stopping it.
            e.printStackTrace();
        }
        mAPI.regist(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取轮播图列表接口
     * @param type 轮播图类型
     * @param baseObserver 状态监听器
     */
    public void getCarouselPictrueList(String type, BaseObserver<List<CarouselPicture>> baseObserver){
        // The type string is forwarded unchanged and selects which set of carousel pictures the
        // server returns.
        Map<String, Object> param = new HashMap<>(1);
        param.put("type", type);
        mAPI.getCarouselPicture(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取套餐
     * @param baseObserver 状态监听器
     */
    public void getPackages(BaseObserver<Product> baseObserver){
        // Takes no parameters; the observer receives a single Product, not a list.
        mAPI.getPackages().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取用户信息
     * @param baseObserver 状态监听器
     */
    public void getUser(BaseObserver<User> baseObserver){
        // Reads the current user from the application object. When no user is logged in, nothing
        // is subscribed, so the observer gets neither a result nor an error.
        User user = App.sInstance.getCurrentUser();
        if(user != null){
            mAPI.getUser(user.getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseObserver);
        }
    }

    /**
     * 获取用户信息
     * @param userId 用户ID
     * @param baseObserver 状态监听器
     */
    public void getLoginUser(String userId, BaseObserver<User> baseObserver){
        // Uses the same getUser endpoint but with an explicit id, so it does not depend on App
        // having a current user.
        mAPI.getUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取地址列表
     * @param param 请求参数
     * @param baseObserver 状态监听器
     */
    public void getUserAddressList(Map<String, Object> param, BaseObserver<List<UserAddress>> baseObserver){
        User user = App.sInstance.getCurrentUser();
        if(user != null){
            // Writes userId into the caller's own map, so a map that is reused afterwards still
            // carries that key. With no current user, nothing is sent and the observer is never
            // called.
            param.put("userId", user.getUserId());
            mAPI.getUserAddressList(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseObserver);
        }
    }

    /**
     * 获取购物车列表
     * @param param 请求参数
     * @param baseObserver 状态监听器
     */
    public void getCartList(Map<String, Object> param, BaseObserver<List<Cart>> baseObserver){
        // Unlike the address, order and withdrawal lists, no userId is added here; the caller's
        // map is sent exactly as given.
        mAPI.getCartList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取商品列表
     * @param type 商品类型
     * @param baseObserver 状态监听器
     */
    public void getProductList(String type, BaseObserver<List<Product>> baseObserver){
        Map<String,Object> param = new HashMap<>();
        // The type is the only entry, so the server filters products by type alone.
        param.put("type",type);
        mAPI.getProductList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取商品详情
     * @param id 产品ID
     * @param baseObserver 状态监听器
     */
    public void getProduct(String id, BaseObserver<Product> baseObserver){
        // The id is passed straight to the API method rather than through a parameter map.
        mAPI.getProduct(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 提交订单
     * @param orders 订单信息
     * @param baseObserver 状态监听器
     */
    public void submitOrdersNow(Orders orders, BaseObserver<String> baseObserver){
        // The whole Orders object becomes the request body, serialized to JSON by Gson; the
        // observer receives the server's reply as a String.
        mAPI.submitOrdersNow(orders)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 微信支付下单
     * @param outTradeNo 业务订单号
     * @param baseObserver 状态监听器
     */
    public void wxPayOrder(String outTradeNo, BaseObserver<Map> baseObserver){
        Map<String, Object> param = new HashMap<>(1);
        param.put("outTradeNo", outTradeNo);
        // Only the business order number is sent; the server's reply arrives as an untyped Map.
        mAPI.wxPayOrder(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取订单列表
     * @param param 请求参数
     * @param baseObserver 状态监听器
     */
    public void getOrdersList(Map<String, Object> param, BaseObserver<List<Orders>> baseObserver){
        User user = App.sInstance.getCurrentUser();
        if(user != null){
            // Follows the same current-user rule as getUserAddressList: it adds userId to the
            // caller's map, or sends nothing when no user is logged in.
            param.put("userId", user.getUserId());
            mAPI.getOrdersList(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseObserver);
        }
    }

    /**
     * 获取用户列表
     * @param type 用户类型
     * @param baseObserver 状态监听器
     */
    public void getUserList(String type, BaseObserver<List<User>> baseObserver){
        Map<String,Object> param = new HashMap<>();
        // Filters users only by the given type string.
        param.put("type",type);
        mAPI.getUserList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取提现列表
     * @param param 请求参数
     * @param baseObserver 状态监听器
     */
    public void getWithdrawCashList(Map<String, Object> param, BaseObserver<List<WithdrawCash>> baseObserver){
        User user = App.sInstance.getCurrentUser();
        if(user != null){
            // Follows the same current-user rule again: userId is added to the caller's map, and
            // with no current user the observer is never called.
            param.put("userId", user.getUserId());
            mAPI.getWithdrawCashList(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseObserver);
        }
    }

    /**
     * 获取支付宝签名
     * @param outTradeNo 业务订单号
     * @param baseObserver 状态监听器
     */
    public void getAlipaySign(String outTradeNo, BaseObserver<String> baseObserver){
        Map<String, Object> param = new HashMap<>(1);
        // Keyed by the business order number, like the other payment calls; the signed text comes
        // back as a String.
        param.put("outTradeNo", outTradeNo);
        mAPI.getAlipaySign(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 提交地址
     * @param address 地址信息
     * @param baseObserver 状态监听器
     */
    public void submitUserAddress(UserAddress address, BaseObserver<String> baseObserver){
        // The UserAddress object is the request body; the observer receives a String reply.
        mAPI.submitUserAddress(address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 更新购物车状态
     * @param cart 购物车信息
     * @param baseObserver 状态监听器
     */
    public void updateCart(Cart cart, BaseObserver<Boolean> baseObserver){
        // A fresh Cart that carries only id and type is sent, so no other field of the caller's
        // cart reaches the server. The id is also passed as a separate argument to the API call.
        Cart c = new Cart();
        c.setId(cart.getId());
        c.setType(cart.getType());
        mAPI.updateCart(cart.getId(), c)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 修改用户地址
     * @param address 地址信息
     * @param baseObserver 状态监听器
     */
    public void modifyUserAddress(UserAddress address, BaseObserver<Boolean> baseObserver){
        // The whole address object is sent as the body; the reply is a Boolean.
        mAPI.modifyUserAddress(address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取用户地址
     * @param id 地址ID
     * @param baseObserver 状态监听器
     */
    public void getUserAddress(String id, BaseObserver<UserAddress> baseObserver){
        // Looks up one address by its id, passed directly to the API method.
        mAPI.getUserAddress(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 修改订单状态
     * @param orders 订单信息
     * @param baseObserver 状态监听器
     */
    public void modifyOrdersStatus(Orders orders, BaseObserver<Boolean> baseObserver){
        // The full Orders object is sent; which of its fields the server reads is decided by the
        // API endpoint.
        mAPI.modifyOrdersStatus(orders)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取返利订单列表
     * @param param 请求参数
     * @param baseObserver 状态监听器
     */
    public void getReturnOrdersList(Map<String, Object> param, BaseObserver<List<Orders>> baseObserver){
        // The caller's map is passed through unchanged, with no userId added here.
        mAPI.getReturnOrdersList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取粉丝列表
     * @param param 请求参数
     * @param baseObserver 状态监听器
     */
    public void getFansList(Map<String, Object> param, BaseObserver<List<User>> baseObserver){
        // The caller's map is passed through unchanged, as in getReturnOrdersList.
        mAPI.getFansList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取设置值
     * @param baseObserver 状态监听器
     */
    public void getSettings(BaseObserver<Settings> baseObserver){
        // Takes no parameters and returns one Settings object.
        mAPI.getSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取默认地址
     * @param userId 用户ID
     * @param baseObserver 状态监听器
     */
    public void getDefaultUserAddress(String userId, BaseObserver<List<UserAddress>> baseObserver){
        Map<String, Object> param = new HashMap<>();
        // Takes the user id from the caller instead of App, and the reply is a list even though a
        // single default is requested.
        param.put("userId", userId);
        mAPI.getDefaultUserAddress(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取订单详情
     * @param id 订单ID
     * @param baseObserver 状态监听器
     */
    public void getOrdersDetail(String id, BaseObserver<Orders> baseObserver){
        mAPI.getOrdersDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取订单详情
     * @param number 业务订单号
     * @param baseObserver 状态监听器
     */
    public void getOrdersDetailByNumber(String number, BaseObserver<Orders> baseObserver){
        Map<String, Object> param = new HashMap<>();
        param.put("number", number);
        // Looks the order up by its business number through a map, whereas getOrdersDetail passes
        // the id directly.
        mAPI.getOrdersDetailByBumber(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取下级
     * @param user 用户信息
     * @param baseObserver 状态监听器
     */
    public void getInviteUserList1(User user, BaseObserver<List<User>> baseObserver){
        Map<String, Object> param = new HashMap<>();
        // Uses user.getId() under the key inviteUserId, while the current-user methods use
        // getUserId().
        param.put("inviteUserId", user.getId());
        // Asks for the level below the user's own type: "owner" becomes "operator", "operator"
        // becomes "partner", and any other type, including null, sends an empty string.
        if("owner".equals(user.getType())){
            param.put("type", "operator");
        }else if("operator".equals(user.getType())){
            param.put("type", "partner");
        }else{
            param.put("type", "");
        }
        mAPI.getInviteUserList1(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取邀请用户列表
     * @param baseObserver 状态监听器
     */
    public void getInviteUserList2(BaseObserver<List<UserTemp>> baseObserver){
        // Takes no parameters; the server decides whose invitees are returned, and rows arrive as
        // UserTemp rather than User.
        mAPI.getInviteUserList2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取分润设置
     * @param baseObserver 状态监听器
     */
    public void getRebateProperties(BaseObserver<RebateProperties> baseObserver){
        // Takes no parameters and returns a single RebateProperties object.
        mAPI.getRebateProperties()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }


    /**
     * 购物车加入商品
     * @param cart 产品信息
     * @param baseObserver 状态监听器
     */
    public void addToCart(Cart cart, BaseObserver<String> baseObserver){
        // The Cart object is the request body; the reply is a String.
        mAPI.addToCart(cart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取购物车选中列表
     * @param ids ID列表
     * @param baseObserver 状态监听器
     */
    public void getChoosedCartList(List<String> ids, BaseObserver<List<Cart>> baseObserver){
        // Joins the ids with a comma after each one, so ["7","9"] becomes "7,9," with a trailing
        // comma, and an empty list sends an empty string.
        String cartIds = "";
        for(String cartId : ids){
            cartIds += cartId + ",";
        }
        System.out.println(cartIds);
        Map<String, Object> param = new HashMap<>();
        param.put("cartIds",cartIds);
        mAPI.getChoosedCartList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 购物车提交
     * @param orders 订单信息
     * @param baseObserver 状态监听器
     */
    public void cartSubmitOrders(Orders orders, BaseObserver<String> baseObserver){
        // Submits the Orders object through the cart endpoint, which is separate from
        // submitOrdersNow.
        mAPI.cartSubmitOrders(orders)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }


    /**
     * 修改用户
     * @param user 用户信息
     * @param baseObserver 状态监听器
     */
    public void modifyUser(User user, BaseObserver<Boolean> baseObserver){
        // The whole User object is sent as the body, and the reply is a Boolean.
        mAPI.modifyUser(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取用户余额
     * @param baseObserver 状态监听器
     */
    public void getUserBalance(BaseObserver<Map<String,Object>> baseObserver){
        // Takes no parameters; the balance comes back as a loosely typed Map.
        mAPI.getUserBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 删除用户地址
     * @param id 地址ID
     * @param baseObserver 状态监听器
     */
    public void deleteUserAddress(String id, BaseObserver<Boolean> baseObserver){
        // The address id is passed directly to the API method.
        mAPI.deleteUserAddress(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 手机验证码检查请求接口
     * @param param 请求参数
     * @param baseObserver 状态监听器
     */
    public void confirmUserVerifyCode(Map<String, Object> param, BaseObserver<String> baseObserver) {
        // The caller builds the map, so this method adds no keys of its own.
        mAPI.confirmUserVerifyCode(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 修改密码接口
     * @param user 用户信息
     * @param baseObserver 状态监听器
     */
    public void modifyUserPassword(User user, BaseObserver<Boolean> baseObserver) {
        // Only a non-null password is digested; with null, the User is sent as it stands. The
        // digest overwrites the caller's User in place, so passing the same object again would
        // send a digest of the digest.
        if(user.getPassword() != null){
            try {
                user.setPassword(SignUtil.byte2hex(SignUtil.getMD5Digest(user.getPassword())).toLowerCase());
            }catch(Exception e){
                // When hashing throws, setPassword is not reached, so the User still holds the
                // text it came with and is sent that way.
                e.printStackTrace();
            }
        }
        mAPI.modifyUserPassword(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取快递详情接口
     * @param ordersNumber 业务订单号
     * @param baseObserver 状态监听器
     */
    public void getDelivery(String ordersNumber, BaseObserver<Delivery> baseObserver) {
        Map<String, Object> param = new HashMap<>(1);
        // The shipment is looked up by the business order number.
        param.put("ordersNumber", ordersNumber);
        mAPI.getDelivery(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取评估
     * @param user 用户信息
     * @param baseObserver 状态监听器
     */
    public void getAssessmentOne(User user, BaseObserver<Integer> baseObserver) {
        Map<String, Object> param = new HashMap<>(1);
        // Uses the same owner-to-operator and operator-to-partner mapping as getInviteUserList1,
        // but under the key userId; the reply is a single Integer.
        param.put("userId", user.getId());
        if("owner".equals(user.getType())){
            param.put("type", "operator");
        }else if("operator".equals(user.getType())){
            param.put("type", "partner");
        }else{
            param.put("type", "");
        }
        mAPI.getAssessmentOne(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 删除购物车内容
     * @param ids id列表
     * @param baseObserver 状态监听器
     */
    public void deleteCart(String ids, BaseObserver<Boolean> baseObserver){
        Map<String, Object> param = new HashMap<>(1);
        // Here ids arrives already joined as one string, unlike getChoosedCartList, which joins a
        // list itself.
        param.put("ids", ids);
        mAPI.deleteCart(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取支付宝二维码
     * @param outTradeNo 业务订单号
     * @param baseObserver 状态监听器
     */
    public void getAlipayCodeUrl(String outTradeNo, BaseObserver<String> baseObserver){
        Map<String, Object> param = new HashMap<>(1);
        // Keyed by the business order number; the observer receives a String.
        param.put("outTradeNo", outTradeNo);
        mAPI.getAlipayCodeUrl(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }


    /**
     * 获取微信APP支付签名
     * @param outTradeNo 业务订单号
     * @param baseObserver 状态监听器
     */
    public void getWeixinSign(String outTradeNo, BaseObserver<WxPayAppOrderResult> baseObserver){
        Map<String, Object> param = new HashMap<>(1);
        // Uses the same key as the other payment calls, but the reply is parsed into
        // WxPayAppOrderResult instead of a String.
        param.put("outTradeNo", outTradeNo);
        mAPI.getWeixinSign(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取微信二维码
     * @param outTradeNo 业务订单号
     * @param baseObserver 状态监听器
     */
    public void getWeixinCodeUrl(String outTradeNo, BaseObserver<String> baseObserver){
        Map<String, Object> param = new HashMap<>(1);
        // Mirrors getAlipayCodeUrl for the other payment channel and returns a String.
        param.put("outTradeNo", outTradeNo);
        mAPI.getWeixinCodeUrl(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取各状态数量
     * @param userId 用户ID
     * @param baseObserver 状态监听器
     */
    public void getCountStatus(String userId, BaseObserver<Map<String, Integer>> baseObserver){
        Map<String, Object> param = new HashMap<>(1);
        // The reply maps names to counts as integers.
        param.put("userId", userId);
        mAPI.getCountStatus(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 上传文件
     * @param file 文件
     * @param uploadObserver 状态监听器
     */
    public void uploadFile(File file, UploadObserver<String> uploadObserver) {
        Map<String, Object> param = new HashMap<>(1);
        // The upload type is fixed, with no argument to change it.
        param.put("type", "userIcon");
        // The same observer is given to the request body and also subscribed to the result, so one
        // object handles both the body's callbacks and the server's reply.
        UploadRequestBody body = new UploadRequestBody(file, uploadObserver);
        // The form field is named "file" and carries the local file name; the file itself is only
        // read when the request is sent on the IO thread.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        mAPI.uploadImage(param, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadObserver);
    }

    /**
     * 获取关于
     * @param baseObserver 状态监听器
     */
    public void getAboutOne(BaseObserver<About> baseObserver){
        Map<String, Object> param = new HashMap<>(1);
        // Sends a fixed type value; no parameter lets the caller ask for another.
        param.put("type","secret");
        mAPI.getAboutOne(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 提现
     * @param amount 提现金额
     * @param baseObserver 状态监听器
     */
    public void withdrawCash(String amount, BaseObserver<Boolean> baseObserver){
        WithdrawCash withdrawCash = new WithdrawCash();
        // new BigDecimal parses the text exactly and keeps its scale, so "12.50" stays 12.50. Text
        // that is not numeric throws NumberFormatException here, on the calling thread, before any
        // request is made, and a null amount throws as well.
        withdrawCash.setAmount(new BigDecimal(amount));
        mAPI.withdrawCash(withdrawCash)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

}
