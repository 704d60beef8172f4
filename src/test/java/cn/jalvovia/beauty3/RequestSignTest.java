/*
 * Checks the Sign value that SignUtil builds and the header interceptor attaches, by recomputing
 * the MD5 hex digest of the expected signing string with the local md5 helper and comparing it to
 * SignUtil.sign. The first test covers how numbers and lists enter that string. The second test
 * sends a real call to the shop server of Shop and reads the header from the request as it left
 * the interceptor.
 */
package cn.jalvovia.beauty3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cn.jalvovia.beauty3.http.util.InterceptorUtil;
import cn.jalvovia.beauty3.http.util.SignUtil;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

/** The Sign header that every request of every job carries: MD5 of the sorted pairs and the app secret. */
@RunWith(RobolectricTestRunner.class)
public class RequestSignTest {

    /**
     * Hex-encodes the MD5 digest of the UTF-8 bytes with two lowercase digits per byte, so the
     * result is 32 characters long and can be compared directly with SignUtil's output.
     */
    private static String md5(String base) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(base.getBytes(StandardCharsets.UTF_8))) {
            // "%02x" keeps a leading zero, so byte 0x0a gives "0a" rather than "a". A negative
            // byte such as -1 formats as its unsigned value, "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void signsDecimalsWholeAndLeavesListsOutWhereverTheyStand() throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("price", 10.05);
        body.put("quantity", 2.0);
        // The 2.0 quantity must appear as "2", while 10.05 keeps its decimals. The pairs stand in
        // key order, price before quantity.
        String expected = md5("price=10.05&quantity=2&appSecret=" + SignUtil.APP_SECRET);
        assertEquals(expected, SignUtil.sign(body));
        // "cartIdList" sorts before "price", so if lists were signed it would change the first
        // pair. Since the expected value is unchanged, the list was skipped.
        body.put("cartIdList", new ArrayList<>(Collections.singletonList("c1")));
        assertEquals(expected, SignUtil.sign(body));
    }

    @Test
    public void aBodyThatIsNoJsonObjectIsSignedAsAnEmptyOneAndSent() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(InterceptorUtil.HeaderInterceptor()).build();
        Request request = new Request.Builder().url("http://127.0.0.1:" + Shop.SERVER.port() + "/api/cart")
                .post(RequestBody.create(MediaType.parse("application/json"), "[\"c1\"]")).build();
        // response.request() is the request after the interceptors ran, so it carries the added
        // header whatever the server answers. Try-with-resources closes the response body.
        try (Response response = client.newCall(request).execute()) {
            assertEquals(SignUtil.sign(new HashMap<>()), response.request().header("Sign"));
        }
    }
}
