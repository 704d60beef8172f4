/*
 * Builds two OkHttp interceptors. The first forwards HttpLoggingInterceptor lines to Logcat. The
 * second signs each request. It collects parameters: query parameters for GET and DELETE, and for
 * POST and PUT either the form fields or the body parsed as JSON. It signs them with SignUtil,
 * then rebuilds the request with fixed headers, a timestamp, the current user's token and the
 * sign. The method and body are passed through unchanged.
 */
package cn.jalvovia.beauty3.http.util;

import android.util.Log;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.entity.User;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONObject;

public class InterceptorUtil {

    private static final String TAG = "Android_HTTP";

    /**
     * 日志拦截器
     */
    public static HttpLoggingInterceptor LogInterceptor() {
        return new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                Log.d(TAG, "HTTP Log: " + s);
            }
        });
    }

    /**
     * 请求头 拦截器
     */
    public static Interceptor HeaderInterceptor(){
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Map<String, Object> map = new HashMap<>();
                String sign = null;
                // For any other method, such as PATCH, or a POST or PUT without a body, neither
                // branch applies and sign stays null.
                if ("GET".equals(request.method()) || "DELETE".equals(request.method())) {
                    HttpUrl httpUrl = request.url();
                    // Repeated query names keep only the last value in the map. For example,
                    // ?a=1&a=2 is signed as a=2.
                    for (int i = 0; i < httpUrl.querySize(); i++) {
                        String name = httpUrl.queryParameterName(i);
                        String value = httpUrl.queryParameterValue(i);
                        map.put(name, value);
                    }
                    sign = SignUtil.sign(map);
                } else if ("POST".equals(request.method()) || "PUT".equals(request.method())) {
                    if (request.body() instanceof FormBody) {
                        FormBody formBody = (FormBody) request.body();
                        for (int i = 0; i < formBody.size(); i++) {
                            map.put(formBody.name(i), formBody.value(i));
                        }
                        sign = SignUtil.sign(map);
                    } else if (request.body() instanceof RequestBody) {
                        JSONObject jsonObject;
                        try {
                            // Empty and multipart bodies are signed as an empty JSON object, so
                            // only the appSecret pair enters the signed string.
                            if (request.body().contentLength() == 0 || request.body() instanceof MultipartBody) {
                                jsonObject = new JSONObject();
                            } else {
                                String json = getBodyContent(request.body());
                                jsonObject = new JSONObject(json);
                            }
                            Gson gson = new Gson();
                            // Gson turns JSON numbers into Doubles, so 5 becomes 5.0, which
                            // SignUtil trims back to "5". JSON arrays become ArrayList, which
                            // SignUtil leaves out of the sign.
                            sign = SignUtil.sign(gson.fromJson(jsonObject.toString(), Map.class));
                        }catch (Exception e){
                            // A body that is no JSON object is signed as an empty one.
                            sign = SignUtil.sign(map);
                            e.printStackTrace();
                        }
                    }
                }
                // header() replaces any earlier value of the same name, so these values win over
                // headers the caller set. The timestamp is taken after the sign is computed and is
                // not part of it.
                Request signedRequest = request.newBuilder()
                        .header("User-Agent", "medical")
                        .header("AppId", "YOUR_APP_ID")
                        .header("Timestamp", String.valueOf(System.currentTimeMillis()))
                        .header("Content-Type", "application/json;charset=UTF-8")
                        .header("Authorization", getToken())
                        .header("Sign", sign)
                        .method(request.method(), request.body())
                        .build();
                return chain.proceed(signedRequest);
            }

            private String getBodyContent(RequestBody requestBody) throws IOException {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                return buffer.readUtf8();
            }
        };
        return interceptor;
    }

    /**
     * A missing user or a null token both give an empty string, so the Authorization value is
     * never null.
     */
    private static String getToken(){
        User user = App.sInstance.getCurrentUser();
        String token;
        if (user == null){
            token = "";
        }else{
            token = user.getToken();
        }
        if (token == null) token = "";
        return token;
    }
}
