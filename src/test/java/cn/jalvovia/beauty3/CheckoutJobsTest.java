/*
 * Checks ordering under Robolectric: buying from the detail page or the cart, choosing or adding
 * an address, choosing a payment method, and the order, cart and address records this leaves on
 * the server. Each test starts with a fresh user and one default address written straight into the
 * server's store. shown waits until a confirm screen has its product list and the expected
 * address. choosePay switches the payment method through its dialog, and order waits until the
 * user's order reaches the store, then returns it.
 */
package cn.jalvovia.beauty3;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import cn.jalvovia.beauty3.entity.UserAddress;
import cn.jalvovia.beauty3.ui.activity.CartConfirmActivity;
import cn.jalvovia.beauty3.ui.activity.ChooseAddressActivity;
import cn.jalvovia.beauty3.ui.activity.ConfirmActivity;
import cn.jalvovia.beauty3.ui.activity.OrdersActivity;
import cn.jalvovia.beauty3.ui.activity.PayCodeActivity;
import cn.jalvovia.beauty3.ui.activity.ProductDetailActivity;

import static cn.jalvovia.beauty3.ShoppingJobsTest.open;
import static cn.jalvovia.beauty3.ShoppingJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /**
     * The address detail that each confirm screen is expected to show before any other address is
     * chosen.
     */
    private static final String HOME = "杭州市西湖区文三路1号";
    /**
     * The fresh user's id; it also serves as the user's phone, as Shop.login and the pay code
     * screen show.
     */
    private String uid;
    /**
     * The id row returned for the default address, later compared with an order's addressId.
     */
    private String home;

    @Before
    public void freshUserWithAnAddress() {
        uid = ShoppingJobsTest.freshUser();
        // Setting default to true makes this the address the confirm screens load without any
        // choice.
        home = row("addresses", "userId", uid, "realName", "李顾客", "mobilePhone", uid,
                "addressDetail", HOME, "default", "true", "createTime", "1");
    }

    private static <T extends android.app.Activity> T shown(T confirm, String address) {
        RecyclerView rv = confirm.findViewById(R.id.rv_confirm_product);
        // The adapter and the address text both load asynchronously, so waiting for both keeps the
        // checks from reading an empty screen.
        Shop.await(() -> rv.getAdapter() != null && Shop.text(confirm, R.id.tv_confirm_address_detail).equals(address));
        Shop.row(rv, 0);
        return confirm;
    }

    private static void choosePay(android.app.Activity confirm, int option, String label) {
        Shop.click(confirm, R.id.ll_confirm_pay);
        // The option is clicked inside the dialog the pay row opens, and the label confirms the
        // choice took effect.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        Shop.await(() -> Shop.text(confirm, R.id.tv_confirm_pay_type).equals(label));
    }

    private JsonObject order() {
        // Orders are written by the app's request, so the wait covers that request before the
        // record is read.
        Shop.await(() -> Shop.stored("orders", "userId", uid) != null);
        return Shop.stored("orders", "userId", uid);
    }

    @Test
    public void buyNowCreatesAnUnpaidOrderForTheDefaultAddressAndGoesOnToPay() {
        // There is no product p0, so buy now must start nothing.
        Shop.click(open(ProductDetailActivity.class, "p0"), R.id.btn_product_Detail_buy_now);   // no such product
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        ProductDetailActivity detail = open(ProductDetailActivity.class, "p2");
        Shop.await(() -> Shop.text(detail, R.id.tv_product_detail_name).equals("烟酰胺精华液"));
        Shop.click(detail, R.id.btn_product_Detail_buy_now);
        ConfirmActivity confirm = shown(Shop.next(ConfirmActivity.class), HOME);
        assertEquals("李顾客", Shop.text(confirm, R.id.tv_confirm_address_user_name));
        assertTrue(Shop.shows(confirm, "烟酰胺精华液"));
        assertEquals("￥199.00", Shop.text(confirm, R.id.tv_confirm_total_price));

        // Alipay is the default pay type. Here the payment fails, the order stays unpaid, and the
        // app moves on to the orders list.
        Shop.click(confirm, R.id.btn_confirm_balance_accounts);
        JsonObject order = order();
        assertEquals(home, order.get("addressId").getAsString());
        assertEquals("alipay", order.get("payType").getAsString());
        assertEquals("p2", order.getAsJsonArray("orderProductList").get(0).getAsJsonObject().get("productId").getAsString());
        Shop.awaitToast("支付失败");
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(OrdersActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cartCheckoutOrdersTheChosenRowsAndTakesThemOutOfTheCart() {
        // Three cart rows are created, but only a and b go into cartIdList, so other must survive
        // the checkout.
        String a = row("carts", "userId", uid, "productId", "p1", "productAttrId", "pa1", "quantity", "2", "createTime", "1");
        String b = row("carts", "userId", uid, "productId", "p3", "productAttrId", "pa3", "quantity", "1", "createTime", "2");
        String other = row("carts", "userId", uid, "productId", "p2", "productAttrId", "pa2", "quantity", "1", "createTime", "3");
        CartConfirmActivity confirm = shown(Robolectric.buildActivity(CartConfirmActivity.class, new Intent()
                .putStringArrayListExtra("cartIdList", new ArrayList<>(Arrays.asList(a, b)))).setup().get(), HOME);
        assertTrue(Shop.shows(confirm, "玻尿酸补水面膜") && Shop.shows(confirm, "X 2") && Shop.shows(confirm, "氨基酸洁面乳"));
        // The total covers p1 twice plus p3 once.
        assertEquals("￥267.00", Shop.text(confirm, R.id.tv_confirm_total_price));

        choosePay(confirm, R.id.rl_weixin_pay, "微信支付");
        Shop.click(confirm, R.id.btn_confirm_balance_accounts);
        JsonObject order = order();
        assertEquals("wx", order.get("payType").getAsString());
        assertEquals(2, order.getAsJsonArray("orderProductList").size());
        assertEquals("267.00", order.get("totalPrice").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        // The chosen cart rows are removed after the order is made; the wait covers that request,
        // and b must be gone along with a.
        Shop.await(() -> Shop.stored("carts", "id", a) == null);
        assertNull(Shop.stored("carts", "id", b));
        assertNotNull(Shop.stored("carts", "id", other));
    }

    @Test
    public void chooseOrAddAnAddressAndComeBackToTheOrderWithIt() {
        ConfirmActivity confirm = shown(open(ConfirmActivity.class, "p1"), HOME);
        Shop.click(confirm, R.id.ll_confirm_address);
        ChooseAddressActivity choose = Shop.next(ChooseAddressActivity.class);
        RecyclerView rv = choose.findViewById(R.id.rv_choose_address);
        // At first the list holds only the default address.
        Shop.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);

        Shop.click(choose, R.id.btn_choose_address_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_user_address_user_name)).setText("王朋友");
        ((EditText) dialog.findViewById(R.id.et_user_address_mobile_phone)).setText("13912345678");
        ((EditText) dialog.findViewById(R.id.et_user_address_detail)).setText("南京市鼓楼区中山路2号");
        dialog.findViewById(R.id.btn_user_address_submit).performClick();
        Shop.awaitToast("提交成功");
        // The new address joins the list as the second row, at index 1.
        Shop.await(() -> rv.getAdapter().getItemCount() == 2);
        String added = Shop.stored("addresses", "addressDetail", "南京市鼓楼区中山路2号").get("id").getAsString();

        // Clicking a row returns to a new ConfirmActivity carrying that address, and the order
        // then uses its id.
        Shop.row(rv, 1).performClick();
        ConfirmActivity back = shown(Shop.next(ConfirmActivity.class), "南京市鼓楼区中山路2号");
        assertEquals("王朋友", Shop.text(back, R.id.tv_confirm_address_user_name));
        Shop.click(back, R.id.btn_confirm_balance_accounts);
        assertEquals(added, order().get("addressId").getAsString());
    }

    @Test
    public void chooseAddressLoadsOnAfterAFailedFirstPageRefreshAndLoadMore() {
        // Ten more addresses besides the default give the list more to load after its first page.
        for (int i = 0; i < 10; i++) row("addresses", "userId", uid, "realName", "李顾客" + i, "addressDetail", "路" + i);
        // The server turns away uid's request, which shows as the re-login toast;
        // loadsOnAfterFailures then checks that refresh and load-more still fill the list.
        Shop.refuse(uid, true);
        ChooseAddressActivity choose = open(ChooseAddressActivity.class, "p1");
        Shop.awaitToast("请重新登录");
        SmartRefreshLayout srl = choose.findViewById(R.id.srl_choose_address_list);
        Shop.loadsOnAfterFailures(uid, srl, choose.findViewById(R.id.rv_choose_address));
    }

    @Test
    public void payWithWeixinHandsThePayReqToTheSdk() {
        ConfirmActivity confirm = shown(open(ConfirmActivity.class, "p1"), HOME);
        choosePay(confirm, R.id.rl_weixin_pay, "微信支付");
        Shop.click(confirm, R.id.btn_confirm_balance_accounts);
        // no WeChat app here: the SDK refuses the request it is handed and logs so
        Shop.await(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq")));
        assertEquals("wx", order().get("payType").getAsString());
        assertEquals("unpaid", order().get("status").getAsString());
    }

    @Test
    public void friendPaysByTheQrCodeOfTheServersCodeUrl() throws Exception {
        ConfirmActivity confirm = shown(open(ConfirmActivity.class, "p2"), HOME);
        choosePay(confirm, R.id.rl_others_pay_alipay, "找朋友代付（支付宝）");
        Shop.click(confirm, R.id.btn_confirm_balance_accounts);
        // Paying by a friend opens PayCodeActivity instead of paying inside the app.
        Shop.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PayCodeActivity code = Shop.next(PayCodeActivity.class);
        ImageView iv = code.findViewById(R.id.iv_pay_code);
        RecyclerView rv = code.findViewById(R.id.rv_pay_code);
        Shop.await(() -> iv.getDrawable() != null && rv.getAdapter() != null
                && Shop.text(code, R.id.tv_pay_code_user_mobile_phone).equals(uid));

        Bitmap qr = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        // The drawable is read as 450 by 450 pixels, so its bitmap must be at least that size.
        // PURE_BARCODE lets the reader decode the bare code image without searching for it.
        int[] pixels = new int[450 * 450];
        qr.getPixels(pixels, 0, 450, 0, 0, 450, 450);
        // The code holds an alipay Uri built from the stored order's number and the 199.00 total.
        assertEquals("alipay://qr?out_trade_no=" + order().get("number").getAsString() + "&total_amount=199.00",
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(450, 450, pixels))),
                        Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
        // The name is the prefix followed by uid from index 7 onward; for example, 13512345678
        // gives its last four digits, 5678.
        assertEquals("顾客" + uid.substring(7), Shop.text(code, R.id.tv_pay_code_user_name));
        assertEquals("请用支付宝扫码，帮我付款", Shop.text(code, R.id.tv_pay_code_desc));
        assertEquals("￥199.00", Shop.text(code, R.id.tv_pay_code_total_price));
        Shop.row(rv, 0);
        assertTrue(Shop.shows(code, "烟酰胺精华液") && Shop.shows(code, "￥199.00"));

        // Sharing writes the picture to external storage, so the storage is marked mounted first.
        // The chooser wraps an image send whose stream points at a non-empty .png.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shop.click(code, R.id.btn_pay_code_share);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(picture.getPath().endsWith(".png"));
        assertTrue(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(picture).available() > 0);
    }

    @Test
    public void ordersNeedAnAddressAPayableOrderAndAFullAddress() {
        UserAddress chosen = new UserAddress();
        chosen.setId(home);
        // Without a user the cart list request fails, which shows up under the Android_HTTP tag.
        // Logging back in lets the button run its own path, which then refuses for having no
        // products.
        App.sInstance.setUser(null);   // the cart list request fails
        CartConfirmActivity unloaded = Robolectric.buildActivity(CartConfirmActivity.class, new Intent().putExtra("userAddress", chosen)
                .putStringArrayListExtra("cartIdList", new ArrayList<>())).setup().get();
        Shop.await(() -> !ShadowLog.getLogsForTag("Android_HTTP").isEmpty());
        Shop.login(uid, Shop.DEMO_PASSWORD);
        Shop.click(unloaded, R.id.btn_confirm_balance_accounts);
        Shop.awaitToast("请选择商品");

        // A new user has no address, so both confirm screens refuse before any order is made.
        uid = ShoppingJobsTest.freshUser();
        ConfirmActivity confirm = open(ConfirmActivity.class, "p1");
        Shop.await(() -> ((RecyclerView) confirm.findViewById(R.id.rv_confirm_product)).getAdapter() != null);
        Shop.click(confirm, R.id.btn_confirm_balance_accounts);
        assertTrue(ShadowToast.showedToast("请先选择地址"));
        // Reset so that the second showedToast check can pass only on the cart screen's own toast.
        ShadowToast.reset();
        CartConfirmActivity cart = Robolectric.buildActivity(CartConfirmActivity.class, new Intent()
                .putStringArrayListExtra("cartIdList", new ArrayList<>())).setup().get();
        Shop.click(cart, R.id.btn_confirm_balance_accounts);
        assertTrue(ShadowToast.showedToast("请先选择地址"));
        // Neither refusal may create an order.
        assertNull(Shop.stored("orders", "userId", uid));

        // An order number whose stored order is not unpaid makes the pay code screen refuse it.
        Robolectric.buildActivity(PayCodeActivity.class, new Intent().putExtra("ordersNumber", "20240108100000002")
                .putExtra("payType", "othersWeiXin")).setup();
        Shop.awaitToast("订单不是待付款状态");

        ChooseAddressActivity choose = open(ChooseAddressActivity.class, "p1");
        Shop.click(choose, R.id.btn_choose_address_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_user_address_user_name)).setText("王朋友");
        dialog.findViewById(R.id.btn_user_address_submit).performClick();
        // With only the name filled in, submit is refused and the dialog stays open.
        Shop.awaitToast("请填写完整的收货信息");
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_user_address_mobile_phone)).setText("13912345678");
        ((EditText) dialog.findViewById(R.id.et_user_address_detail)).setText("南京市鼓楼区中山路2号");
        dialog.findViewById(R.id.btn_user_address_submit).performClick();
        Shop.await(() -> ((RecyclerView) choose.findViewById(R.id.rv_choose_address)).getAdapter().getItemCount() == 1);
        // Once the first address exists, the list's background view is hidden.
        assertEquals(View.GONE, choose.findViewById(R.id.rl_choose_address_bg).getVisibility());
    }
}
