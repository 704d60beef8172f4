/*
 * Runs the shopping screens (home, product detail, package item detail and cart) under Robolectric
 * against Shop's server, asserting both what the screens show and what the server's store holds
 * afterwards. Before each test, a new member is written straight into the store and logged in, so
 * carts start empty and are filtered by that member's id. Rows added with row() go into the same
 * store the server answers from, so the next load of a screen picks them up. Changing a JsonObject
 * returned by Shop.stored changes the server's data in place.
 */
package cn.jalvovia.beauty3;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jalvovia.beauty3.entity.CarouselPicture;
import cn.jalvovia.beauty3.ui.activity.CartConfirmActivity;
import cn.jalvovia.beauty3.ui.activity.MainActivity;
import cn.jalvovia.beauty3.ui.activity.PackagesProductDetailActivity;
import cn.jalvovia.beauty3.ui.activity.ProductDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {

    /**
     * Id of the member logged in for the current test. Cart rows are created for it, and stored
     * carts are looked up by it.
     */
    private String uid;

    @Before
    public void logIn() {
        uid = freshUser();
    }

    /** Puts a new member with the demo password into the server's store and logs it in; returns its id. */
    static String freshUser() {
        // Resets the cached view model factory before logging in, because freshUser is also called
        // in the middle of a test to switch members.
        Shop.fresh();
        // The id is "136" plus the last eight decimal digits of nanoTime, zero-padded to 11
        // digits. For example, a nanoTime of 123456789012 leaves 56789012, giving "13656789012".
        String uid = String.format("136%08d", System.nanoTime() % 100000000L);
        // The same value goes into id, userId and mobilePhone, so logging in by phone finds this
        // row. The user name uses the last four digits, for example "顾客9012".
        row("users", "id", uid, "userId", uid, "mobilePhone", uid, "userName", "顾客" + uid.substring(7),
                "type", "member", "password", "e14fcd72fc01736928c70c08a0328de5");
        // Shop.login sets the app's current user and saves it as last_user, just as a real login
        // does.
        Shop.login(uid, Shop.DEMO_PASSWORD);
        return uid;
    }

    /** Adds a row to the server's store; returns its id. */
    static String row(String table, String... kv) {
        JsonObject o = new JsonObject();
        // Each row gets a default id of the table name followed by nanoTime. A later "id" pair in
        // kv replaces it through addProperty, as freshUser does for users.
        o.addProperty("id", table + System.nanoTime());
        // kv holds key, value pairs and must have even length, because an odd length throws on
        // kv[i + 1]. Every value is stored as a string; numeric ones such as quantity "1" are read
        // back later with getAsInt, which parses them.
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        // Takes the same lock on SERVER that Shop.stored and Shop.refuse take around the store.
        synchronized (Shop.SERVER) {
            Shop.SERVER.store().getAsJsonArray(table).add(o);
        }
        return o.get("id").getAsString();
    }

    /**
     * Builds and resumes a new MainActivity on each call, so every caller gets its own screen that
     * loads its data again.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends android.app.Activity> T open(Class<T> type, String productId) {
        return Robolectric.buildActivity(type, new Intent().putExtra("productId", productId)).setup().get();
    }

    @Test
    public void homeShowsBannerAndPackagesProductAndOpensTheProduct() {
        // with no packages product loaded, a tap on it opens nothing
        JsonObject packages = Shop.stored("products", "type", "packages");
        // Changes the live stored object, so the home screen built next finds no packages product.
        // The value is put back right after the click so later screens see it again.
        packages.addProperty("type", "none");
        Shop.click(main(), R.id.rl_home_product);
        packages.addProperty("type", "packages");
        // Nothing was started, so a tap with no product loaded is ignored.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        MainActivity main = main();
        Banner<?, ?> banner = main.findViewById(R.id.banner_home);
        GridView grid = main.findViewById(R.id.gv_packages_product);
        // Both adapters are set only once the server's answers arrive, so the test waits before
        // reading them.
        Shop.await(() -> banner.getAdapter() != null && grid.getAdapter() != null);
        assertEquals(2, banner.getRealCount());
        assertEquals("/images/banner2.png", ((CarouselPicture) banner.getAdapter().getData(1)).getImageUrl());
        assertEquals("开店礼包：面膜、精华、洁面一次配齐", Shop.text(main, R.id.tv_product_desc));
        assertEquals("￥399.00", Shop.text(main, R.id.tv_product_price));
        assertEquals(3, grid.getAdapter().getCount());

        Shop.click(main, R.id.rl_home_product);
        assertEquals("p4", Shop.next(ProductDetailActivity.class).getIntent().getStringExtra("productId"));
        ViewPager2 pager = banner.getViewPager2();
        // Child 0 of the banner's ViewPager2 is its RecyclerView. Clicking the row of the current
        // page must open the same product, p4, as the header does.
        Shop.row((RecyclerView) pager.getChildAt(0), pager.getCurrentItem()).performClick();
        assertEquals("p4", Shop.next(ProductDetailActivity.class).getIntent().getStringExtra("productId"));

        // The grid must have laid out all three cells before its first cell can be passed back as
        // a reused view.
        Shop.await(() -> grid.getChildCount() == 3);
        View cell = grid.getAdapter().getView(1, grid.getChildAt(0), grid); // the first cell reused for the second item
        assertEquals("烟酰胺精华液", OrdersJobsTest.text(cell, R.id.item_packages_product_tv_name));
        cell.performClick();
        // Tapping the second package item opens its own item screen for p2, not the product detail
        // screen.
        assertEquals("p2", Shop.next(PackagesProductDetailActivity.class).getIntent().getStringExtra("productId"));
    }

    @Test
    public void productDetailShowsTheProductAndAddsItToTheCart() {
        ProductDetailActivity detail = open(ProductDetailActivity.class, "p2");
        // Waits until the answer has filled both the delivery fee and the name, then checks the
        // rest of the fields.
        Shop.await(() -> Shop.text(detail, R.id.tv_product_detail_delivery_fee).equals("10.00元")
                && Shop.text(detail, R.id.tv_product_detail_name).equals("烟酰胺精华液"));
        assertEquals("提亮肤色 改善暗沉", Shop.text(detail, R.id.tv_product_detail_desc));
        assertEquals("￥199.00", Shop.text(detail, R.id.tv_product_detail_discount_price));
        assertEquals("原价：￥268.00", Shop.text(detail, R.id.tv_product_detail_price));
        assertEquals("销量：186", Shop.text(detail, R.id.tv_product_detail_total_sales));
        assertEquals("容量 30ml", Shop.text(detail, R.id.tv_product_detail_standards));
        assertEquals("正品保障 · 顺丰包邮", Shop.text(detail, R.id.tv_product_service));
        // Only checks for the "~" separator of a time range, not the dates themselves.
        assertTrue(Shop.text(detail, R.id.tv_product_detail_time).contains("~"));
        assertTrue(Shop.text(detail, R.id.tv_product_detail).contains("30ml，早晚洁面后使用。"));

        Shop.click(detail, R.id.btn_product_detail_add_to_cart);
        Shop.awaitToast("已加入购物车");
        // The member is new and had no cart row before, so the first row found for uid is the one
        // just added.
        JsonObject cart = Shop.stored("carts", "userId", uid);
        assertEquals("p2", cart.get("productId").getAsString());
        assertEquals(1, cart.get("quantity").getAsInt());

        // p4 is a packages product. Its detail lists three items, and tapping the first opens the
        // item screen for p1.
        ProductDetailActivity packages = open(ProductDetailActivity.class, "p4");
        RecyclerView items = packages.findViewById(R.id.rv_product_detail_pro_1);
        Shop.await(() -> items.getAdapter() != null);
        assertEquals(3, items.getAdapter().getItemCount());
        Shop.row(items, 0).performClick();
        assertEquals("p1", Shop.next(PackagesProductDetailActivity.class).getIntent().getStringExtra("productId"));
    }

    @Test
    public void packageItemDetailShowsTheItem() {
        MainActivity main = main();
        GridView grid = main.findViewById(R.id.gv_packages_product);
        Shop.await(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        // The first cell is the first package item, whose item screen shows quantity x2 and a unit
        // price of 99.00.
        grid.getChildAt(0).performClick();
        PackagesProductDetailActivity item = Shop.next(PackagesProductDetailActivity.class);
        Shop.await(() -> Shop.text(item, R.id.tv_view_product_name).equals("玻尿酸补水面膜"));
        assertEquals("x2", Shop.text(item, R.id.tv_view_product_quantity));
        assertEquals("单价：99.00", Shop.text(item, R.id.tv_view_product_discount_price));
        assertTrue(Shop.text(item, R.id.tv_view_product_detail).contains("每盒10片"));
    }

    @Test
    public void cartTicksTotalsChangesDeletesAndChecksOut() {
        // The newer row (p1 ×2) is listed first and the older row (p3 ×1) second. The totals below
        // confirm this: ticking row 0 gives 99 × 2 = 198.00; ticking all gives 267.00, so p3 costs
        // 69; adding one to row 1 gives 198 + 2 × 69 = 336.00.
        String older = row("carts", "userId", uid, "productId", "p3", "productAttrId", "pa3", "quantity", "1", "createTime", "1");
        String newer = row("carts", "userId", uid, "productId", "p1", "productAttrId", "pa1", "quantity", "2", "createTime", "2");
        MainActivity main = main();
        Shop.click(main, R.id.navigation_cart);
        // The cart page's views exist only after the tab switch has been processed, so the test
        // waits for rv_cart first.
        Shop.await(() -> main.findViewById(R.id.rv_cart) != null);
        RecyclerView rv = main.findViewById(R.id.rv_cart);
        Shop.await(() -> rv.getAdapter().getItemCount() == 2);
        // With nothing ticked, settling refuses with "请选择商品" and starts nothing.
        Shop.click(main, R.id.btn_balance_accounts);
        assertTrue(ShadowToast.showedToast("请选择商品"));

        Shop.row(rv, 0).findViewById(R.id.ck_cart_choose_one).performClick();
        assertEquals("￥198.00", Shop.text(main, R.id.tv_cart_total_price));
        Shop.click(main, R.id.ck_all);
        assertEquals("￥267.00", Shop.text(main, R.id.tv_cart_total_price));
        Shop.row(rv, 1).findViewById(R.id.iv_cart_product_add).performClick();
        assertEquals("￥336.00", Shop.text(main, R.id.tv_cart_total_price));
        // The "+" on row 1 (the older p3 row) is saved on the server, so the stored quantity goes
        // from 1 to 2.
        Shop.await(() -> Shop.stored("carts", "id", older).get("quantity").getAsInt() == 2);
        Shop.row(rv, 1).findViewById(R.id.iv_cart_product_sub).performClick();
        Shop.await(() -> Shop.stored("carts", "id", older).get("quantity").getAsInt() == 1);
        // At quantity 1, "-" refuses with a toast instead of going to 0.
        Shop.row(rv, 1).findViewById(R.id.iv_cart_product_sub).performClick();
        assertTrue(ShadowToast.showedToast("不能在减少了"));

        // Deletes row 0 (the newer p1 row) only after the dialog's positive button is pressed. The
        // server row is then gone and the list shrinks to one row.
        Shop.row(rv, 0).findViewById(R.id.iv_cart_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shop.awaitToast("删除成功");
        assertNull(Shop.stored("carts", "id", newer));
        Shop.await(() -> rv.getAdapter().getItemCount() == 1);

        Shop.row(rv, 0).findViewById(R.id.ck_cart_choose_one).performClick();
        Shop.click(main, R.id.btn_balance_accounts);
        // the cart clears its id list after starting; a device has parcelled the Intent by then
        Shop.next(CartConfirmActivity.class);

        // createTime "3" makes this the newest row, so it takes position 0, ahead of the older p3
        // row.
        row("carts", "userId", uid, "productId", "p2", "quantity", "1", "createTime", "3"); // no attribute
        MainActivity again = main();
        Shop.click(again, R.id.navigation_cart);
        Shop.await(() -> again.findViewById(R.id.rv_cart) != null);
        RecyclerView list = again.findViewById(R.id.rv_cart);
        Shop.await(() -> list.getAdapter().getItemCount() == 2);
        // Binds the view of row 1 (p3, which shows attribute pa3) to item 0, which has no
        // attribute. The attribute text must be cleared to "" rather than left over from the
        // earlier binding.
        assertEquals("", OrdersJobsTest.text(Shop.rebind(list, 1, 0), R.id.tv_cart_product_attr));

        // an empty cart shows its background, which a refresh with a row hides again
        String other = freshUser();
        // The second member has no cart rows, so the cart page shows its background.
        MainActivity empty = main();
        Shop.click(empty, R.id.navigation_cart);
        Shop.await(() -> empty.findViewById(R.id.rl_cart_bg) != null && empty.findViewById(R.id.rl_cart_bg).getVisibility() == View.VISIBLE);
        row("carts", "userId", other, "productId", "p3", "productAttrId", "pa3", "quantity", "1", "createTime", "3");
        // A pull-to-refresh picks up the row just added for this member.
        Shop.pull(empty.findViewById(R.id.srl_cart_list), false);
        assertEquals(1, ((RecyclerView) empty.findViewById(R.id.rv_cart)).getAdapter().getItemCount());
        assertEquals(View.GONE, empty.findViewById(R.id.rl_cart_bg).getVisibility());

        // a cart whose first page failed: tick-all does nothing, settling asks for a choice, load-more loads page 1
        Shop.refuse(other, true);
        // The server refuses this member, so the cart's first load fails with "请重新登录". The member
        // is allowed again before the next calls.
        MainActivity failed = main();
        Shop.click(failed, R.id.navigation_cart);
        Shop.awaitToast("请重新登录");
        Shop.refuse(other, false);
        Shop.click(failed, R.id.ck_all);
        // Clears the "请选择商品" toast from the first cart check, so the assertion below can only pass
        // on a toast raised by this click.
        ShadowToast.reset();
        Shop.click(failed, R.id.btn_balance_accounts);
        assertTrue(ShadowToast.showedToast("请选择商品"));
        // A load-more after a failed first page loads page 1, which holds this member's one row.
        Shop.pull(failed.findViewById(R.id.srl_cart_list), true);
        assertEquals(1, ((RecyclerView) failed.findViewById(R.id.rv_cart)).getAdapter().getItemCount());
    }
}
