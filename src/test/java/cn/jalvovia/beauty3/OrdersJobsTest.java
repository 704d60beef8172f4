/*
 * Drives the order lists opened from the My tab against the orders held by Shop.SERVER: the row
 * buttons for each status, cancel, confirm, delete, copy and pay, delivery tracking, state restore
 * and loading more after a failure. Orders are created through HttpServer and then moved to a
 * status by editing the stored row, and lists are checked by finding rows by order number. The
 * static helpers after the tests open screens, select and refresh ViewPager pages, read text and
 * the clipboard and count store rows, and MyTabJobsTest shares them.
 */
package cn.jalvovia.beauty3;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import cn.jalvovia.beauty3.entity.Orders;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.ui.activity.DeliveryActivity;
import cn.jalvovia.beauty3.ui.activity.MainActivity;
import cn.jalvovia.beauty3.ui.activity.OrdersActivity;
import cn.jalvovia.beauty3.ui.activity.OrdersFragmentViewModel;
import cn.jalvovia.beauty3.ui.activity.PayDialog;
import cn.jalvovia.beauty3.ui.adapter.OrdersAdapter;

import static cn.jalvovia.beauty3.Shop.call;
import static cn.jalvovia.beauty3.Shop.row;
import static cn.jalvovia.beauty3.Shop.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    /**
     * Every test starts from Shop.fresh() and then Shop.login(), the demo user "u1" whose orders
     * the helpers create and count.
     */
    @Before
    public void logIn() {
        Shop.fresh();
        Shop.login();
    }

    @Test
    public void myOrdersListByStatusWithCancelConfirmDeleteCopyAndPay() {
        String a = ownOrder("unpaid"), b = ownOrder("delivered");
        MainActivity main = myTab();
        OrdersActivity orders = open(main, R.id.rl_my_orders_status_unpaid, OrdersActivity.class);
        // Opening from the unpaid status link must select page 1 of the pager, the unpaid list.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView rv = page(orders, 1).findViewById(R.id.rv_orders);
        Shop.await(() -> find(rv, a) != null);
        // The unpaid page holds at most 10 orders on its first load.
        assertEquals(Math.min(10, orders("unpaid")), rv.getAdapter().getItemCount());
        find(rv, a).findViewById(R.id.tv_orders_copy).performClick();
        assertEquals(a, clip());
        assertTrue(ShadowToast.showedToast("订单编号已复制"));
        find(rv, a).findViewById(R.id.tv_orders_pay).performClick();
        // Pay opens a PayDialog on screen; the order stays listed, so cancel can still be clicked
        // on the same row.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing());
        find(rv, a).findViewById(R.id.tv_orders_cancel).performClick();
        Shop.await(() -> find(rv, a) == null);
        // Cancel removes the row from the unpaid list and sets the stored status to cancel.
        assertEquals("cancel", order(a).get("status").getAsString());
        assertTrue(ShadowToast.showedToast("成功"));

        RecyclerView delivered = page(orders, 3).findViewById(R.id.rv_orders);
        Shop.await(() -> find(delivered, b) != null);
        find(delivered, b).findViewById(R.id.tv_orders_completed).performClick();
        Shop.await(() -> find(delivered, b) == null);
        // Confirming receipt on page 3 moves the order to completed.
        assertEquals("completed", order(b).get("status").getAsString());

        RecyclerView completed = page(open(main, R.id.rl_my_orders_status_completed, OrdersActivity.class), 4)
                .findViewById(R.id.rv_orders);
        Shop.await(() -> find(completed, b) != null);
        find(completed, b).findViewById(R.id.tv_orders_delete).performClick();
        Shop.await(() -> find(completed, b) == null);
        // Deleting only flags the stored order as deleted, which is why orders() skips rows with
        // deleted true.
        assertTrue(order(b).get("deleted").getAsBoolean());

        // logged out, no first page is asked for: a pull must not crash, and works once logged in
        User me = App.sInstance.getCurrentUser();
        // The user is cleared before the screen is built, so its first page is never requested.
        App.sInstance.setUser(null);
        OrdersActivity out = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        refresh(out, 0);
        App.sInstance.setUser(me);
        refresh(out, 0);
        Shop.await(() -> ((RecyclerView) page(out, 0).findViewById(R.id.rv_orders)).getAdapter() != null);

        // after the process died, the restored delivered tab still lists delivered orders only
        String d = ownOrder("delivered");
        Intent tracked = new Intent().putExtra("ordersStatus", "delivered");
        Bundle state = new Bundle();
        // State is saved from one instance and restored into a new one built with the same
        // ordersStatus extra.
        Robolectric.buildActivity(OrdersActivity.class, tracked).setup().saveInstanceState(state);
        OrdersActivity turned = Robolectric.buildActivity(OrdersActivity.class, tracked).setup(state).get();
        // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" naming,
        // which finds the restored fragment for page 3.
        Shop.await(() -> turned.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":3").getView() != null);
        RecyclerView kept = turned.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":3")
                .getView().findViewById(R.id.rv_orders);
        Shop.await(() -> find(kept, d) != null);
        // Every row of the restored tab, not just the new order, must have status delivered.
        for (int i = 0; i < kept.getAdapter().getItemCount(); i++) {
            assertEquals("delivered", ((OrdersAdapter) kept.getAdapter()).getItem(i).getStatus());
        }

        // freshUser is called after ownOrder, so the order belongs to u1 while the My tab built
        // next shows the new user's lists.
        String c = ownOrder("completed"), uid = ShoppingJobsTest.freshUser();
        OrdersActivity mine = open(myTab(), R.id.rl_my_orders_status_completed, OrdersActivity.class);
        View empty = page(mine, 4).findViewById(R.id.rl_orders_bg);
        Shop.await(() -> empty.getVisibility() == View.VISIBLE);
        // Moving the stored order to the new user and then refreshing must fill the completed list
        // and hide its empty background.
        order(c).addProperty("userId", uid);
        refresh(mine, 4);
        Shop.await(() -> find(page(mine, 4).findViewById(R.id.rv_orders), c) != null);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void deliveredOrdersTrackingShowsCarrierNumberStateAndTracesNewestFirst() {
        String b = ownOrder("delivered");
        OrdersActivity orders = open(myTab(), R.id.rl_my_orders_status_delivered, OrdersActivity.class);
        RecyclerView rv = page(orders, 3).findViewById(R.id.rv_orders);
        Shop.await(() -> find(rv, b) != null);
        // The delivery button opens tracking for that order's carrier and express number.
        find(rv, b).findViewById(R.id.tv_orders_delivery).performClick();
        DeliveryActivity delivery = Shop.next(DeliveryActivity.class);
        RecyclerView traces = delivery.findViewById(R.id.rv_delivery_list);
        Shop.await(() -> traces.getAdapter() != null);
        assertEquals("顺丰快递", Shop.text(delivery, R.id.tv_delivery_name));
        assertEquals("SF1234567890", Shop.text(delivery, R.id.tv_delivery_num));
        assertEquals("在途中", Shop.text(delivery, R.id.tv_delivery_status));
        // Traces come newest first, so the pickup trace is row 2, the last of three.
        assertEquals("快件已发往【北京朝阳营业部】", text(row(traces, 0), R.id.tv_info));
        assertEquals("【上海】顺丰速运已收取快件", text(row(traces, 2), R.id.tv_info));
        assertEquals("2024-01-05 18:20:00", text(row(traces, 2), R.id.tv_date));
        // Changing the stored express number gives a different tracking result, seen in the status
        // of a newly opened DeliveryActivity.
        order(b).addProperty("deliveryExpressNumber", "SF2010000000");
        find(rv, b).findViewById(R.id.tv_orders_delivery).performClick();
        DeliveryActivity arrived = Shop.next(DeliveryActivity.class);
        Shop.await(() -> ((RecyclerView) arrived.findViewById(R.id.rv_delivery_list)).getAdapter() != null);
        assertEquals("到达派件城市", Shop.text(arrived, R.id.tv_delivery_status));
    }

    @Test
    public void eachStatusShowsItsOwnRowButtons() {
        String[] statuses = {"unpaid", "paid", "delivered", "completed", "cancel"};
        String[] labels = {"待付款", "待发货", "待收货", "已完成", "已取消"};
        // visible buttons per status: cancel, pay, delivery, completed, delete
        String[] shown = {"11000", "00000", "00110", "00001", "00000"};
        int[] buttons = {R.id.tv_orders_cancel, R.id.tv_orders_pay, R.id.tv_orders_delivery,
                R.id.tv_orders_completed, R.id.tv_orders_delete};
        String[] numbers = new String[5];
        for (int i = 0; i < 5; i++) numbers[i] = ownOrder(statuses[i]);
        RecyclerView rv = page(open(myTab(), R.id.tv_all_orders, OrdersActivity.class), 0).findViewById(R.id.rv_orders);
        // The all-orders page is waited on until the last order created, the cancelled one, is
        // listed.
        Shop.await(() -> find(rv, numbers[4]) != null);
        for (int i = 0; i < 5; i++) {
            View row = find(rv, numbers[i]);
            assertEquals(labels[i], text(row, R.id.tv_orders_status));
            for (int j = 0; j < 5; j++) {
                // The message is the status followed by the button index, such as "delivered2",
                // naming which pair failed.
                assertEquals(statuses[i] + j, shown[i].charAt(j) == '1', row.findViewById(buttons[j]).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void loadMoreAfterAFailedPageSkipsNoOrder() {
        String uid = ShoppingJobsTest.freshUser();
        // Eleven unpaid orders for a new user, one more than a page of 10, each given an empty
        // orderProductList array.
        for (int i = 0; i < 11; i++) {
            stored("orders", "id", ShoppingJobsTest.row("orders", "userId", uid, "status", "unpaid")).add("orderProductList", new JsonArray());
        }
        Shop.refuse(uid, true);
        View all = page(Robolectric.buildActivity(OrdersActivity.class).setup().get(), 0);
        Shop.awaitToast("请重新登录");
        // The first load must be seen to fail in OrdersFragmentViewModel before
        // loadsOnAfterFailures pulls and loads more.
        Shop.awaitFailed(ViewModelProviders.of(FragmentManager.findFragment(all)).get(OrdersFragmentViewModel.class).getIsFinishRefresh());
        Shop.loadsOnAfterFailures(uid, all.findViewById(R.id.srl_orders_list), all.findViewById(R.id.rv_orders));
    }

    // ---- helpers shared with MyTabJobsTest

    /** MainActivity with its bottom navigation on the My tab. */
    static MainActivity myTab() {
        // Builds a new MainActivity for each call, so every call shows freshly loaded data.
        return myTab(Robolectric.buildActivity(MainActivity.class).setup());
    }

    static MainActivity myTab(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_my);
        // tv_all_orders belongs to the My tab's layout, so its presence shows that tab's view is
        // in place.
        Shop.await(() -> main.findViewById(R.id.tv_all_orders) != null);
        return main;
    }

    /** Clicks the view and builds the activity it starts. */
    static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        // Shop.next is given the type the click is expected to start.
        Shop.click(from, id);
        return Shop.next(type);
    }

    /** Selects page i of the screen's ViewPager and returns that page's view. */
    static View page(Activity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The page is selected before its fragment's view is looked for, and the view is returned
        // once it exists.
        pager.setCurrentItem(i);
        Shop.await(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView() != null);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Pulls page i of the screen's ViewPager to refresh, as its SmartRefreshLayout does. */
    static void refresh(Activity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        ((OnRefreshListener) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i)).onRefresh(null);
    }

    /** Lays the list out tall enough for every row and returns row i's view. */
    static String clip() {
        // Returns the text of the first item of the primary clip; if nothing was copied
        // getPrimaryClip returns null and this throws.
        return RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean is(JsonObject o, String key, String value) {
        // Null rows and missing keys give false; values are compared as strings, so a stored
        // boolean true matches "true".
        return o != null && o.has(key) && value.equals(o.get(key).getAsString());
    }

    static int count(String name, Predicate<JsonObject> p) {
        int n = 0;
        // Walks the whole named array of the server store; every element must be a JSON object.
        for (JsonElement e : Shop.SERVER.store().getAsJsonArray(name)) if (p.test(e.getAsJsonObject())) n++;
        return n;
    }

    /** The demo's orders of this status that the lists show. */
    static int orders(String status) {
        // Used both for the unpaid badge and for the size of the status lists.
        return count("orders", o -> is(o, "userId", "u1") && is(o, "status", status) && !is(o, "deleted", "true"));
    }

    /** The demo's new order of one face mask, moved to this status as the shop would (shipped by SF). */
    private static String ownOrder(String status) {
        // Ordered as the logged-in user through submitOrdersNow: product p3, quantity 1, at the
        // first stored address of u1.
        Orders o = new Orders();
        o.setProductId("p3");
        o.setQuantity(1);
        o.setAddressId(stored("addresses", "userId", "u1").get("id").getAsString());
        String number = call(obs -> HttpServer.getInstance().submitOrdersNow(o, obs));
        // The status and express fields are then written straight into the stored row rather than
        // through the app.
        JsonObject stored = order(number);
        stored.addProperty("status", status);
        stored.addProperty("deliveryExpress", "SF");
        stored.addProperty("deliveryExpressNumber", "SF1234567890");
        return number;
    }

    private static JsonObject order(String number) {
        return stored("orders", "number", number);
    }

    /** The row of the order with this number, or null once the list no longer holds it. */
    private static View find(RecyclerView rv, String number) {
        // Gives null when the adapter is not set yet or no row has this number, and otherwise the
        // view of the first matching row from Shop.row.
        OrdersAdapter adapter = (OrdersAdapter) rv.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (number.equals(adapter.getItem(i).getNumber())) return row(rv, i);
        }
        return null;
    }
}
