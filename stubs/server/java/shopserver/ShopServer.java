/*
 * Stand-in for the shop server behind http/API.java (cn.jalvovia.beauty3.http). Not part of the app:
 * it lets the app's jobs run on this machine. It serves every endpoint of API.java under /api/ + its
 * path and the app's files under /app/ (pictures also under /api/, /media/ and /beauty3/), on
 * com.sun.net.httpserver with Gson. The store lives in memory as Gson JsonObjects, started from
 * shopserver/seed.json.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

public class ShopServer {

    private static final String[] EDITABLE = {"userName", "icon", "email", "gender",
            "bankCardName", "bankCardNumber", "bankCardPhone", "bankCardRealName"};
    /**
     * Fixed picture bytes that serveFile answers with, as image/png, for every .png, .jpg or .jpeg
     * path that has no uploaded file, so any picture URL the app builds gets an image.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final JsonObject db;
    /**
     * Sessions exist only in this map, so every token is forgotten when the server stops. me()
     * looks up the raw Authorization header here, and a header missing from the map fails with -3.
     */
    private final Map<String, String> tokens = new HashMap<>();   // token -> user id
    /**
     * Only the newest code per phone is kept, and nothing sends it to the phone; issueCode prints
     * it and lastCode reads it back.
     */
    private final Map<String, String> codes = new HashMap<>();    // phone -> last code issued
    private final Set<String> verified = new HashSet<>();          // phones whose reset code was checked
    private final Map<String, byte[]> files = new HashMap<>();     // uploaded files by path
    private final Set<String> served = new HashSet<>();            // file request paths answered
    private final HttpServer http;
    /**
     * Ids come from this one counter rather than from a store, so they run 1000, 1001, ... again
     * after each start. Users, carts, order items, orders, addresses, withdrawals and uploads all
     * share it.
     */
    private long nextId = 1000;
    private Integer total;                                         // pageParams.total of the current answer

    /** A failure answer: a negative errCode and the errMsg the app shows. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private ShopServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(ShopServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(r).getAsJsonObject();
        }
        for (JsonObject o : list("orders", x -> true)) {
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonElement e : o.getAsJsonArray("orderProductList")) {
                sum = sum.add(n(e.getAsJsonObject(), "price").multiply(n(e.getAsJsonObject(), "quantity")));
            }
            if (!o.has("totalPrice")) o.addProperty("totalPrice", sum);
            if (!o.has("rebatePrice")) o.addProperty("rebatePrice", rebate(sum));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verify code issued to this phone, or null. */
    public synchronized String lastCode(String mobilePhone) {
        return codes.get(mobilePhone);
    }

    /** Whether a file was requested under this path, e.g. "/media/upload/1001.jpg". */
    public synchronized boolean served(String path) {
        return served.contains(path);
    }

    /** The live store. */
    public JsonObject store() {
        return db;
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in shop server listening on http://127.0.0.1:" + s.port()
                + " (run the app with -Dbeauty3.server=http://127.0.0.1:" + s.port() + ")");
        System.out.println("Demo account: 13800000000 / 123456 (invite code A1B2C3)");
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // Anything under these four folders is treated as a static file with its first segment
            // cut off, so "/media/upload/1001.jpg" and "/app/upload/1001.jpg" both look up
            // "/upload/1001.jpg". "/api/api/..." is kept for the JSON endpoints.
            if (path.matches("/(app|media|beauty3|api)/.*") && !path.startsWith("/api/api/")) {
                served.add(path);
                serveFile(ex, path.substring(path.indexOf('/', 1)));
                return;
            }
            if (!path.startsWith("/api/api/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            JsonObject b = raw.length > 0 && !path.endsWith("/upload-image")
                    ? new JsonParser().parse(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            JsonObject env = new JsonObject();
            total = null;
            try {
                JsonElement data = route(ex, path.substring(9), query(ex.getRequestURI().getRawQuery()), b, raw);
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                env.addProperty("errCode", 0);
                env.addProperty("errMsg", "");
                env.add("data", data);
                if (total != null) {
                    JsonObject pp = new JsonObject();
                    pp.addProperty("total", total);
                    env.add("pageParams", pp);
                }
            } catch (Fail f) {
                env.addProperty("errCode", f.code);
                env.addProperty("errMsg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                env.addProperty("errCode", -1);
                env.addProperty("errMsg", "请求参数错误");
            }
            send(ex, 200, "application/json;charset=UTF-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement route(HttpExchange ex, String ep, Map<String, String> q, JsonObject b, byte[] raw) throws IOException {
        String[] seg = ep.split("/", 2);
        String id = seg.length > 1 ? URLDecoder.decode(seg[1], "UTF-8") : null;
        String key = ex.getRequestMethod() + " " + seg[0] + (id != null ? "/{}" : "");
        switch (key) {
            // ---- version, texts, catalogue (no login)
            case "GET version-one":
                return need(db.getAsJsonObject("version"), -8, "暂无版本信息");
            case "GET about-one":
                return need(one("abouts", "type", q.get("type")), -8, "内容不存在");
            case "GET settings-one":
                return db.get("settings");
            case "GET assessment-settings-one":
                return db.get("rebateProperties");
            case "GET carousel-picture":
                return arr(list("carouselPictures", o -> eq(q.get("type"), s(o, "type")) || empty(q.get("type"))));
            case "GET get-packages-products":
                return productOut(need(one("products", "type", "packages"), -8, "暂无套餐"));
            case "GET product": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject p : list("products", o -> empty(q.get("type")) || eq(q.get("type"), s(o, "type")))) {
                    rows.add(productOut(p));
                }
                return page(rows, q);
            }
            case "GET product/{}":
                return productOut(need(one("products", "id", id), -8, "商品不存在"));

            // ---- account
            case "POST user-verify-code": {
                String phone = phone(s(b, "mobilePhone"));
                if (one("users", "mobilePhone", phone) != null) throw new Fail(-4, "该手机号已注册");
                return issueCode(phone);
            }
            case "POST user-verify-code-password": {
                String phone = phone(s(b, "mobilePhone"));
                need(one("users", "mobilePhone", phone), -2, "用户不存在");
                return issueCode(phone);
            }
            case "GET user-verify-code": {
                String phone = q.get("mobilePhone");
                if (phone == null || !eq(codes.get(phone), q.get("verifyCode"))) throw new Fail(-5, "验证码错误");
                verified.add(phone);
                return gson.toJsonTree(phone);
            }
            case "POST user-regist": {
                String phone = phone(s(b, "mobilePhone"));
                if (one("users", "mobilePhone", phone) != null) throw new Fail(-4, "该手机号已注册");
                if (codes.get(phone) == null || !eq(codes.get(phone), s(b, "verifyCode"))) throw new Fail(-5, "验证码错误");
                JsonObject parent = need(one("users", "inviteCode", s(b, "inviteCode")), -6, "邀请码不存在");
                if (empty(s(b, "password"))) throw new Fail(-1, "请输入密码");
                codes.remove(phone);
                JsonObject u = new JsonObject();
                String uid = newId();
                u.addProperty("id", uid);
                u.addProperty("userId", uid);
                u.addProperty("mobilePhone", phone);
                u.addProperty("password", s(b, "password"));
                u.addProperty("userName", "用户" + phone.substring(phone.length() - 4));
                u.addProperty("type", "member");
                u.addProperty("inviteCode", newInviteCode());
                u.addProperty("balance", new BigDecimal("0.00"));
                u.addProperty("parentId", s(parent, "id"));
                u.addProperty("createTime", System.currentTimeMillis());
                db.getAsJsonArray("users").add(u);
                return withToken(u);
            }
            case "POST user-token-password": {
                JsonObject u = need(one("users", "mobilePhone", s(b, "mobilePhone")), -2, "用户不存在");
                if (!eq(s(u, "password"), s(b, "password"))) throw new Fail(-1, "密码错误");
                return withToken(u);
            }
            case "PUT user-info-password": {
                if (empty(s(b, "password"))) throw new Fail(-1, "请输入密码");
                JsonObject u;
                String phone = s(b, "mobilePhone");
                if (phone == null) {
                    u = me(ex);
                } else {
                    u = need(one("users", "mobilePhone", phone), -2, "用户不存在");
                    if (!verified.remove(phone) && !eq(s(u, "id"), tokens.get(token(ex)))) {
                        throw new Fail(-5, "验证码错误");
                    }
                }
                u.addProperty("password", s(b, "password"));
                return gson.toJsonTree(true);
            }
            case "PUT user-info": {
                JsonObject u = me(ex);
                for (String f : EDITABLE) {
                    if (s(b, f) != null) u.addProperty(f, s(b, f));
                }
                return gson.toJsonTree(true);
            }
            case "POST upload-image":
                me(ex);
                return gson.toJsonTree(upload(ex, raw));
            case "GET user/{}":
                me(ex);
                return userOut(need(one("users", "id", id), -2, "用户不存在"));
            case "GET user-page": {
                me(ex);
                return page(users(o -> empty(q.get("type")) || eq(q.get("type"), s(o, "type"))), q);
            }
            case "GET user-balance": {
                JsonObject u = me(ex);
                BigDecimal rebated = BigDecimal.ZERO;
                BigDecimal unsettled = BigDecimal.ZERO;
                for (JsonObject o : fansOrders(s(u, "id"))) {
                    if (eq("completed", s(o, "status"))) rebated = rebated.add(n(o, "rebatePrice"));
                    else unsettled = unsettled.add(n(o, "rebatePrice"));
                }
                JsonObject m = new JsonObject();
                m.addProperty("rebated", rebated);
                m.addProperty("unSettleAccounts", unsettled);
                m.addProperty("settleAccounts", n(u, "balance"));
                return m;
            }
            case "GET myfans": {
                String uid = s(me(ex), "id");
                return page(users(o -> eq(uid, s(o, "parentId"))), q);
            }
            case "GET owner-invite-user": {
                String uid = or(q.get("inviteUserId"), s(me(ex), "id"));
                return arr(users(o -> eq(uid, s(o, "parentId"))));
            }
            case "GET lower-level-owner-page": {
                String uid = s(me(ex), "id");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject u : users(o -> eq(uid, s(o, "parentId")) && eq("member", s(o, "type")))) {
                    JsonObject t = new JsonObject();
                    t.add("user", u);
                    rows.add(t);
                }
                return page(rows, q);
            }
            case "GET assessment-one": {
                String uid = or(q.get("userId"), s(me(ex), "id"));
                String type = q.get("type");
                return gson.toJsonTree(empty(type) ? -1 : users(o -> eq(uid, s(o, "parentId")) && eq(type, s(o, "type"))).size());
            }

            // ---- cart
            case "POST cart": {
                String uid = or(s(b, "userId"), s(me(ex), "id"));
                JsonObject p = need(one("products", "id", s(b, "productId")), -8, "商品不存在");
                String attrId = or(s(b, "productAttrId"), firstAttrId(p));
                int qty = b.has("quantity") ? b.get("quantity").getAsInt() : 1;
                for (JsonObject c : list("carts", o -> eq(uid, s(o, "userId")) && eq(s(p, "id"), s(o, "productId")))) {
                    if (eq(attrId, s(c, "productAttrId"))) {
                        c.addProperty("quantity", c.get("quantity").getAsInt() + qty);
                        return gson.toJsonTree(s(c, "id"));
                    }
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", newId());
                c.addProperty("userId", uid);
                c.addProperty("productId", s(p, "id"));
                if (attrId != null) c.addProperty("productAttrId", attrId);
                c.addProperty("quantity", qty);
                c.addProperty("createTime", System.currentTimeMillis());
                db.getAsJsonArray("carts").add(c);
                return gson.toJsonTree(s(c, "id"));
            }
            case "GET cart-page": {
                String uid = or(q.get("userId"), s(me(ex), "id"));
                return page(cartsOut(list("carts", o -> eq(uid, s(o, "userId")))), q);
            }
            case "GET cart-ids": {
                String uid = s(me(ex), "id");
                List<String> ids = Arrays.asList(or(q.get("cartIds"), "").split(","));
                return arr(cartsOut(list("carts", o -> eq(uid, s(o, "userId")) && ids.contains(s(o, "id")))));
            }
            case "PUT cart/{}": {
                String uid = s(me(ex), "id");
                JsonObject c = need(one("carts", "id", id), -9, "购物车商品不存在");
                if (!eq(uid, s(c, "userId"))) throw new Fail(-9, "购物车商品不存在");
                int qty = c.get("quantity").getAsInt();
                if (eq("add", s(b, "type"))) qty++;
                else if (eq("sub", s(b, "type"))) {
                    if (qty <= 1) throw new Fail(-1, "不能再减少了");
                    qty--;
                }
                c.addProperty("quantity", qty);
                return gson.toJsonTree(true);
            }
            case "GET cart-delete": {
                String uid = s(me(ex), "id");
                List<String> ids = Arrays.asList(or(q.get("ids"), "").split(","));
                removeAll("carts", o -> eq(uid, s(o, "userId")) && ids.contains(s(o, "id")));
                return gson.toJsonTree(true);
            }

            // ---- orders
            case "POST orders": {
                JsonObject u = me(ex);
                JsonObject p = one("products", "id", s(b, "productId"));
                String attrId = s(b, "productAttrId");
                if (p == null && attrId != null) {
                    p = product(pr -> attr(pr, attrId) != null);
                }
                need(p, -8, "商品不存在");
                int qty = b.has("quantity") ? b.get("quantity").getAsInt() : 1;
                JsonArray items = new JsonArray();
                items.add(item(p, or(attrId, firstAttrId(p)), qty));
                return gson.toJsonTree(s(newOrder(u, b, items), "number"));
            }
            case "POST orders-add": {
                JsonObject u = me(ex);
                String uid = or(s(b, "userId"), s(u, "id"));
                JsonArray items = new JsonArray();
                List<String> ids = new ArrayList<>();
                for (JsonElement e : b.has("cartList") ? b.getAsJsonArray("cartList") : new JsonArray()) {
                    JsonObject c = need(one("carts", "id", s(e.getAsJsonObject(), "id")), -9, "购物车商品不存在");
                    if (!eq(uid, s(c, "userId"))) throw new Fail(-9, "购物车商品不存在");
                    JsonObject p = need(one("products", "id", s(c, "productId")), -8, "商品不存在");
                    items.add(item(p, s(c, "productAttrId"), c.get("quantity").getAsInt()));
                    ids.add(s(c, "id"));
                }
                if (items.size() == 0) throw new Fail(-1, "请选择商品");
                JsonObject o = newOrder(u, b, items);
                removeAll("carts", c -> ids.contains(s(c, "id")));
                return gson.toJsonTree(s(o, "number"));
            }
            case "GET orders-mini-page": {
                String uid = or(q.get("userId"), s(me(ex), "id"));
                String status = q.get("status");
                return page(ordersOut(list("orders", o -> eq(uid, s(o, "userId")) && !deleted(o)
                        && (empty(status) || eq(status, s(o, "status"))))), q);
            }
            case "PUT orders": {
                String uid = s(me(ex), "id");
                JsonObject o = need(one("orders", "id", s(b, "id")), -8, "订单不存在");
                if (!eq(uid, s(o, "userId"))) throw new Fail(-8, "订单不存在");
                if (s(b, "status") != null) o.addProperty("status", s(b, "status"));
                if (b.has("deleted")) o.addProperty("deleted", b.get("deleted").getAsBoolean());
                return gson.toJsonTree(true);
            }
            case "GET orders/{}":
                me(ex);
                return orderOut(need(one("orders", "id", id), -8, "订单不存在"));
            case "GET orders-number":
                me(ex);
                return orderOut(need(one("orders", "number", q.get("number")), -8, "订单不存在"));
            case "GET count-status": {
                String uid = or(q.get("userId"), s(me(ex), "id"));
                JsonObject m = new JsonObject();
                for (String st : new String[]{"unpaid", "paid", "delivered", "completed"}) {
                    m.addProperty(st + "Count", list("orders", o -> eq(uid, s(o, "userId")) && !deleted(o) && eq(st, s(o, "status"))).size());
                }
                return m;
            }
            case "GET express-info": {
                me(ex);
                JsonObject o = need(one("orders", "number", q.get("ordersNumber")), -8, "订单不存在");
                JsonObject express = db.getAsJsonObject("express");
                String no = s(o, "deliveryExpressNumber");
                // No carrier is asked. Tracking comes only from the seeded express table keyed by
                // deliveryExpressNumber; any other order gets a fixed answer with State "0" and no
                // traces.
                if (no != null && express.has(no)) return express.get(no);
                JsonObject d = new JsonObject();
                d.addProperty("State", "0");
                d.add("Traces", new JsonArray());
                return d;
            }
            case "GET orders-rebate-page":
                return page(ordersOut(fansOrders(s(me(ex), "id"))), q);

            // ---- addresses
            case "POST user-address": {
                String uid = or(s(b, "userId"), s(me(ex), "id"));
                if (empty(s(b, "realName")) || empty(s(b, "mobilePhone")) || empty(s(b, "addressDetail"))) {
                    throw new Fail(-1, "请填写完整的收货信息");
                }
                JsonObject a = new JsonObject();
                a.addProperty("id", newId());
                a.addProperty("userId", uid);
                a.addProperty("default", false);
                a.addProperty("createTime", System.currentTimeMillis());
                editAddress(a, b);
                db.getAsJsonArray("addresses").add(a);
                return gson.toJsonTree(s(a, "id"));
            }
            case "PUT user-address":
                editAddress(myAddress(ex, s(b, "id")), b);
                return gson.toJsonTree(true);
            case "DELETE user-address/{}": {
                JsonObject a = myAddress(ex, id);
                removeAll("addresses", o -> o == a);
                return gson.toJsonTree(true);
            }
            case "GET user-address/{}":
                return myAddress(ex, id);
            case "GET user-address":
                return arr(addresses(or(q.get("userId"), s(me(ex), "id"))));
            case "GET user-address-page":
                return page(addresses(or(q.get("userId"), s(me(ex), "id"))), q);

            // ---- withdrawals
            case "GET withdrawal-cash-page": {
                String uid = or(q.get("userId"), s(me(ex), "id"));
                return page(newestFirst(list("withdrawals", o -> eq(uid, s(o, "userId")))), q);
            }
            case "POST withdrawal-cash": {
                JsonObject u = me(ex);
                BigDecimal amount = n(b, "amount");
                if (amount == null || amount.signum() <= 0) throw new Fail(-1, "请输入正确的提现金额");
                if (amount.compareTo(n(u, "balance")) > 0) throw new Fail(-2, "提现金额超过余额");
                u.addProperty("balance", n(u, "balance").subtract(amount));
                JsonObject w = new JsonObject();
                w.addProperty("id", newId());
                w.addProperty("userId", s(u, "id"));
                w.addProperty("amount", amount);
                w.addProperty("description", "提现");
                w.addProperty("createTime", System.currentTimeMillis());
                db.getAsJsonArray("withdrawals").add(w);
                return gson.toJsonTree(true);
            }

            // ---- payments: built from the order; no payment service is reached, orders stay unpaid
            case "POST alipay-pay-orders": {
                JsonObject o = payable(ex, b);
                Map<String, String> m = new TreeMap<>();
                m.put("app_id", "shopserver");
                m.put("method", "alipay.trade.app.pay");
                m.put("charset", "utf-8");
                m.put("sign_type", "MD5");
                m.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                m.put("out_trade_no", s(o, "number"));
                m.put("total_amount", n(o, "totalPrice").setScale(2, RoundingMode.HALF_UP).toPlainString());
                m.put("subject", subject(o));
                String signed = joinPairs(m, false);
                // The TreeMap joins the pairs in key order. The MD5 sign over them plus the seeded
                // signKey is made here and goes to no payment service. An order leaves "unpaid"
                // only through PUT orders with a status, because newOrder and that handler are the
                // only places that set it.
                m.put("sign", md5(signed + "&key=" + s(db.getAsJsonObject("pay"), "signKey")));
                return gson.toJsonTree(joinPairs(m, true));
            }
            case "POST wx-pay-order": {
                JsonObject o = payable(ex, b);
                JsonObject pay = db.getAsJsonObject("pay");
                Map<String, String> m = new TreeMap<>();
                m.put("appid", s(pay, "appId"));
                m.put("partnerid", s(pay, "partnerId"));
                // The prepay id is "wx" plus the order number, made up here rather than issued by
                // WeChat Pay. For example, order 202401011200001005 gives wx202401011200001005.
                m.put("prepayid", "wx" + s(o, "number"));
                m.put("package", "Sign=WXPay");
                m.put("noncestr", md5(Long.toString(random.nextLong())));
                m.put("timestamp", Long.toString(System.currentTimeMillis() / 1000));
                String sign = md5(joinPairs(m, false) + "&key=" + s(pay, "signKey")).toUpperCase();
                JsonObject r = new JsonObject();
                r.addProperty("appId", m.get("appid"));
                r.addProperty("partnerId", m.get("partnerid"));
                r.addProperty("prepayId", m.get("prepayid"));
                r.addProperty("packageValue", m.get("package"));
                r.addProperty("nonceStr", m.get("noncestr"));
                r.addProperty("timeStamp", m.get("timestamp"));
                r.addProperty("sign", sign);
                return r;
            }
            case "POST alipay-code-url": {
                JsonObject o = payable(ex, b);
                // The QR text is built locally from the order number and total; no provider issues
                // it.
                return gson.toJsonTree("alipay://qr?out_trade_no=" + s(o, "number") + "&total_amount="
                        + n(o, "totalPrice").setScale(2, RoundingMode.HALF_UP).toPlainString());
            }
            case "POST wx-pay-code":
                // Same as above: a local string from the order number, not a code from WeChat Pay.
                return gson.toJsonTree("weixin://wxpay/bizpayurl?pr=" + s(payable(ex, b), "number"));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- store helpers

    private JsonObject me(HttpExchange ex) {
        JsonObject u = one("users", "id", tokens.get(token(ex)));
        if (u == null) throw new Fail(-3, "请重新登录");
        return u;
    }

    private static String token(HttpExchange ex) {
        return or(ex.getRequestHeaders().getFirst("Authorization"), "");
    }

    private JsonObject withToken(JsonObject u) {
        String token = md5(s(u, "id") + random.nextLong());
        tokens.put(token, s(u, "id"));
        JsonObject r = userOut(u);
        r.addProperty("token", token);
        return r;
    }

    private JsonObject userOut(JsonObject u) {
        JsonObject r = u.deepCopy();
        r.remove("password");
        JsonObject parent = one("users", "id", s(u, "parentId"));
        if (parent != null) {
            r.addProperty("parentUserName", s(parent, "userName"));
            r.addProperty("parentMobilePhone", s(parent, "mobilePhone"));
        }
        return r;
    }

    private List<JsonObject> users(Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject u : list("users", p)) r.add(userOut(u));
        return r;
    }

    private JsonObject issueCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        // The code is only printed to standard output for whoever runs the server, and tests can
        // read it back through lastCode. It is four digits, so nextInt values below 1000 get
        // leading zeros, e.g. 42 becomes "0042".
        System.out.println("[shopserver] verify code for " + phone + ": " + code);
        return new JsonObject();
    }

    private String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
            code = sb.toString();
        } while (one("users", "inviteCode", code) != null);
        return code;
    }

    private JsonObject productOut(JsonObject p) {
        JsonObject r = p.deepCopy();
        JsonArray sub = new JsonArray();
        for (JsonElement e : p.has("productList") ? p.getAsJsonArray("productList") : new JsonArray()) {
            JsonObject item = one("products", "id", s(e.getAsJsonObject(), "id"));
            if (item == null) continue;
            JsonObject c = productOut(item);
            c.addProperty("quantity", e.getAsJsonObject().get("quantity").getAsInt());
            sub.add(c);
        }
        r.add("productList", sub);
        if (!r.has("productAttrList")) r.add("productAttrList", new JsonArray());
        return r;
    }

    private JsonObject product(Predicate<JsonObject> p) {
        List<JsonObject> l = list("products", p);
        return l.isEmpty() ? null : l.get(0);
    }

    private static JsonObject attr(JsonObject product, String attrId) {
        for (JsonElement e : product.has("productAttrList") ? product.getAsJsonArray("productAttrList") : new JsonArray()) {
            if (eq(attrId, s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String firstAttrId(JsonObject p) {
        JsonArray a = p.getAsJsonArray("productAttrList");
        return a == null || a.size() == 0 ? null : s(a.get(0).getAsJsonObject(), "id");
    }

    private List<JsonObject> cartsOut(List<JsonObject> rows) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : newestFirst(rows)) {
            JsonObject o = c.deepCopy();
            JsonObject p = one("products", "id", s(c, "productId"));
            if (p != null) {
                o.add("product", productOut(p));
                JsonObject a = attr(p, s(c, "productAttrId"));
                if (a != null) o.add("productAttr", a.deepCopy());
            }
            r.add(o);
        }
        return r;
    }

    private JsonObject item(JsonObject p, String attrId, int qty) {
        JsonObject i = new JsonObject();
        i.addProperty("id", newId());
        i.addProperty("productId", s(p, "id"));
        if (attrId != null) i.addProperty("productAttrId", attrId);
        i.addProperty("productName", s(p, "name"));
        i.addProperty("price", n(p, "discountPrice"));
        i.addProperty("quantity", qty);
        return i;
    }

    private JsonObject newOrder(JsonObject u, JsonObject b, JsonArray items) {
        String uid = or(s(b, "userId"), s(u, "id"));
        JsonObject a = one("addresses", "id", s(b, "addressId"));
        if (a == null || !eq(uid, s(a, "userId"))) throw new Fail(-10, "请先选择地址");
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : items) {
            sum = sum.add(n(e.getAsJsonObject(), "price").multiply(n(e.getAsJsonObject(), "quantity")));
        }
        JsonObject o = new JsonObject();
        String oid = newId();
        o.addProperty("id", oid);
        o.addProperty("number", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + oid);
        o.addProperty("userId", uid);
        o.addProperty("addressId", s(a, "id"));
        o.addProperty("status", "unpaid");
        o.addProperty("deleted", false);
        if (s(b, "payType") != null) o.addProperty("payType", s(b, "payType"));
        o.addProperty("createTime", System.currentTimeMillis());
        o.add("orderProductList", items);
        o.addProperty("totalPrice", sum);
        o.addProperty("rebatePrice", rebate(sum));
        db.getAsJsonArray("orders").add(o);
        return o;
    }

    private BigDecimal rebate(BigDecimal sum) {
        return sum.multiply(db.get("rebateRate").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
    }

    private JsonObject orderOut(JsonObject o) {
        JsonObject r = o.deepCopy();
        for (JsonElement e : r.getAsJsonArray("orderProductList")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject p = one("products", "id", s(i, "productId"));
            if (p == null) continue;
            i.add("product", productOut(p));
            i.addProperty("imageUrl", s(p, "imageUrl"));
            JsonObject a = attr(p, s(i, "productAttrId"));
            if (a != null) i.add("productAttr", a.deepCopy());
        }
        return r;
    }

    private List<JsonObject> ordersOut(List<JsonObject> rows) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : newestFirst(rows)) r.add(orderOut(o));
        return r;
    }

    /** Paid, delivered and completed orders of the user's fans. */
    private List<JsonObject> fansOrders(String uid) {
        Set<String> fans = new HashSet<>();
        for (JsonObject u : list("users", o -> eq(uid, s(o, "parentId")))) fans.add(s(u, "id"));
        return list("orders", o -> fans.contains(s(o, "userId"))
                && Arrays.asList("paid", "delivered", "completed").contains(s(o, "status")));
    }

    private static boolean deleted(JsonObject o) {
        return o.has("deleted") && o.get("deleted").getAsBoolean();
    }

    private JsonObject payable(HttpExchange ex, JsonObject b) {
        me(ex);
        JsonObject o = need(one("orders", "number", s(b, "outTradeNo")), -8, "订单不存在");
        if (!eq("unpaid", s(o, "status"))) throw new Fail(-11, "订单不是待付款状态");
        return o;
    }

    private static String subject(JsonObject o) {
        JsonArray items = o.getAsJsonArray("orderProductList");
        return s(items.get(0).getAsJsonObject(), "productName") + (items.size() > 1 ? "等" + items.size() + "件商品" : "");
    }

    private JsonObject myAddress(HttpExchange ex, String id) {
        String uid = s(me(ex), "id");
        JsonObject a = need(one("addresses", "id", id), -8, "地址不存在");
        if (!eq(uid, s(a, "userId"))) throw new Fail(-8, "地址不存在");
        return a;
    }

    private void editAddress(JsonObject a, JsonObject b) {
        for (String f : new String[]{"realName", "mobilePhone", "addressDetail"}) {
            if (s(b, f) != null) a.addProperty(f, s(b, f));
        }
        if (b.has("default") && b.get("default").getAsBoolean()) {
            for (JsonObject o : list("addresses", o -> eq(s(a, "userId"), s(o, "userId")))) o.addProperty("default", false);
        }
        if (b.has("default")) a.addProperty("default", b.get("default").getAsBoolean());
    }

    /** The user's addresses, the default one first. */
    private List<JsonObject> addresses(String uid) {
        List<JsonObject> r = newestFirst(list("addresses", o -> eq(uid, s(o, "userId"))));
        r.sort(Comparator.comparing(o -> !(o.has("default") && o.get("default").getAsBoolean())));
        return r;
    }

    private List<JsonObject> list(String name, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) {
            if (p.test(e.getAsJsonObject())) r.add(e.getAsJsonObject());
        }
        return r;
    }

    private JsonObject one(String name, String key, String value) {
        List<JsonObject> l = list(name, o -> value != null && value.equals(s(o, key)));
        return l.isEmpty() ? null : l.get(0);
    }

    private void removeAll(String name, Predicate<JsonObject> p) {
        JsonArray a = db.getAsJsonArray(name);
        for (int i = a.size() - 1; i >= 0; i--) {
            if (p.test(a.get(i).getAsJsonObject())) a.remove(i);
        }
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> r = new ArrayList<>(rows);
        r.sort(Comparator.comparing((JsonObject o) -> o.has("createTime") ? o.get("createTime").getAsLong() : 0L).reversed());
        return r;
    }

    /** One page of rows (pageNum 1-based; no pageSize = all); sets pageParams.total. */
    private JsonArray page(List<JsonObject> rows, Map<String, String> q) {
        total = rows.size();
        int size = empty(q.get("pageSize")) ? Math.max(rows.size(), 1) : Integer.parseInt(q.get("pageSize"));
        int num = empty(q.get("pageNum")) ? 1 : Integer.parseInt(q.get("pageNum"));
        int from = Math.min(rows.size(), Math.max(0, (num - 1) * size));
        return arr(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    private String newId() {
        return Long.toString(nextId++);
    }

    // ---------------------------------------------------------------- small utilities

    private static <T> T need(T o, int code, String msg) {
        if (o == null) throw new Fail(code, msg);
        return o;
    }

    private static String phone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(-1, "请输入正确的电话号码");
        return phone;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static BigDecimal n(JsonObject o, String k) {
        String v = s(o, k);
        return v == null ? null : new BigDecimal(v);
    }

    private static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String or(String s, String other) {
        return empty(s) ? other : s;
    }

    private static String joinPairs(Map<String, String> m, boolean encode) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) m.put(URLDecoder.decode(pair, "UTF-8"), "");
            else m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    /** Stores the multipart part named "file" and returns its path (served under each picture folder). */
    private String upload(HttpExchange ex, byte[] raw) {
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        String type = or(ex.getRequestHeaders().getFirst("Content-Type"), "");
        String boundary = type.contains("boundary=")
                ? "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "")
                : body.substring(0, Math.max(0, body.indexOf("\r\n")));
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.substring(0, h).contains("name=\"file\"")) continue;
            String head = part.substring(0, h);
            int dot = head.lastIndexOf('.');
            String ext = head.contains("filename=") && dot > head.indexOf("filename=")
                    ? head.substring(dot, head.indexOf('"', dot)) : ".jpg";
            String path = "/upload/" + newId() + ext;
            // Uploads are held only in memory under "/upload/<id><ext>", so they are lost on stop.
            // The trailing two characters (the CRLF before the next boundary) are cut off the part
            // body.
            files.put(path, part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return path;
        }
        throw new Fail(-1, "请选择图片");
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = files.get(path);
        String type = "application/octet-stream";
        if (bytes == null && path.startsWith("/files/") && path.endsWith(".apk")) {
            // A missing .apk under /files/ gets a one-line text body with the package MIME type
            // instead of a real package, so a download still finishes.
            bytes = ("stand-in package " + path + "\n").getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else if (bytes == null && path.matches(".*\\.(png|jpg|jpeg)$")) {
            // The same built-in bytes serve every missing picture, whatever its name or size.
            bytes = PNG;
            type = "image/png";
        }
        if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
