/*
 * Drives the screens reached from the My tab of MainActivity against the data held by Shop.SERVER:
 * profile and balances, profile editing with avatar upload, the address book, missions and
 * sharing, commission lists and cash withdrawal. Each test starts from Shop.fresh() and
 * Shop.login(), opens screens by clicking and taking the next started activity, and compares what
 * the views show with rows read from the server store through stored and count. Several tests edit
 * stored rows in place and then reload a screen, so they depend on stored handing back the live
 * store object. Small helpers at the end build users, read the balance, fill the address form and
 * find list rows.
 */
package cn.jalvovia.beauty3;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.config.URLConfig;
import cn.jalvovia.beauty3.ui.activity.AddressEditActivity;
import cn.jalvovia.beauty3.ui.activity.CommissionActivity;
import cn.jalvovia.beauty3.ui.activity.MainActivity;
import cn.jalvovia.beauty3.ui.activity.MissionActivity;
import cn.jalvovia.beauty3.ui.activity.OrdersActivity;
import cn.jalvovia.beauty3.ui.activity.SettingsActivity;
import cn.jalvovia.beauty3.ui.activity.ShareActivity;
import cn.jalvovia.beauty3.ui.activity.UserAddressActivity;
import cn.jalvovia.beauty3.ui.activity.UserEditActivity;
import cn.jalvovia.beauty3.ui.activity.WithdrawCashActivity;
import cn.jalvovia.beauty3.ui.adapter.MissionUser2Adapter;
import cn.jalvovia.beauty3.ui.adapter.UserAddressAdapter;
import cn.jalvovia.beauty3.ui.fragment.FansViewModel;
import cn.jalvovia.beauty3.ui.fragment.ReturnOrdersViewModel;
import cn.jalvovia.beauty3.ui.fragment.WithdrawCashViewModel;

import static cn.jalvovia.beauty3.Shop.call;
import static cn.jalvovia.beauty3.OrdersJobsTest.clip;
import static cn.jalvovia.beauty3.OrdersJobsTest.count;
import static cn.jalvovia.beauty3.OrdersJobsTest.is;
import static cn.jalvovia.beauty3.OrdersJobsTest.orders;
import static cn.jalvovia.beauty3.OrdersJobsTest.myTab;
import static cn.jalvovia.beauty3.OrdersJobsTest.open;
import static cn.jalvovia.beauty3.OrdersJobsTest.page;
import static cn.jalvovia.beauty3.OrdersJobsTest.refresh;
import static cn.jalvovia.beauty3.Shop.row;
import static cn.jalvovia.beauty3.Shop.stored;
import static cn.jalvovia.beauty3.OrdersJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {

    /**
     * Runs before every test: Shop.fresh() comes before Shop.login(), and the assertions compare
     * against the demo user "u1" that later reads through stored and count.
     */
    @Before
    public void logIn() {
        Shop.fresh();
        Shop.login();
    }

    @Test
    public void myTabShowsTheUserBalancesAndBadgesAndOpensEachScreen() {
        MainActivity main = myTab();
        JsonObject demo = stored("users", "id", "u1");
        // The invite code is the first thing waited for, so the profile fields after it can be
        // asserted directly.
        Shop.await(() -> Shop.text(main, R.id.tv_user_invite_code).equals("A1B2C3"));
        assertEquals(demo.get("userName").getAsString(), Shop.text(main, R.id.tv_user_name));
        assertEquals("店长", Shop.text(main, R.id.tv_user_type));
        // The balance field reads "0.00" until the profile arrives; the expected text comes from
        // String.valueOf(double), so a stored balance of 12.5 must show "12.5", not "12.50".
        Shop.await(() -> !Shop.text(main, R.id.tv_balance_settle_accounts).equals("0.00"));
        assertEquals(String.valueOf(demo.get("balance").getAsDouble()), Shop.text(main, R.id.tv_balance_settle_accounts));
        Shop.await(() -> main.findViewById(R.id.tv_my_orders_unpaid_count).getVisibility() == View.VISIBLE);
        // orders("unpaid") counts only u1's unpaid orders that are not flagged deleted, which is
        // what the badge must show.
        assertEquals(String.valueOf(orders("unpaid")), Shop.text(main, R.id.tv_my_orders_unpaid_count));
        Shop.click(main, R.id.tv_user_invite_code);
        assertEquals("A1B2C3", clip());
        assertTrue(ShadowToast.showedToast("邀请码已复制"));
        // links and screens are parallel arrays: clicking links[i] must start screens[i], and
        // started() consumes one started intent per click, so the order of both arrays matters.
        int[] links = {R.id.tv_all_orders, R.id.iv_user_icon, R.id.ll_my_mission_up, R.id.ll_my_commission,
                R.id.rl_user_address, R.id.rl_settings};
        Class<?>[] screens = {OrdersActivity.class, UserEditActivity.class, MissionActivity.class,
                CommissionActivity.class, UserAddressActivity.class, SettingsActivity.class};
        for (int i = 0; i < links.length; i++) {
            Shop.click(main, links[i]);
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }

        // A new user with a single unpaid order, so the badge can be shown to go away once that
        // order leaves the unpaid state.
        String uid = ShoppingJobsTest.freshUser();
        JsonObject only = stored("orders", "id", ShoppingJobsTest.row("orders", "userId", uid, "status", "unpaid"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View badge = myTab(controller).findViewById(R.id.tv_my_orders_unpaid_count);
        Shop.await(() -> badge.getVisibility() == View.VISIBLE);
        // The stored order is changed in place rather than through the app, and pause().resume()
        // must make the My tab reload its counts and hide the badge.
        only.addProperty("status", "cancel");
        controller.pause().resume();
        Shop.await(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void editProfileSavesTheFieldsAndUploadsThePickedAvatar() throws Exception {
        // Uses this class's own freshUser, which registers and logs in a new member, so the
        // profile edits do not touch u1.
        User user = freshUser();
        MainActivity main = myTab();
        UserEditActivity edit = open(main, R.id.iv_user_icon, UserEditActivity.class);
        // The form is only filled once the loaded user name is shown, otherwise a late load could
        // overwrite the typed values.
        Shop.await(() -> Shop.text(edit, R.id.et_user_name).equals(user.getUserName()));
        ((EditText) edit.findViewById(R.id.et_user_name)).setText("新名字");
        ((EditText) edit.findViewById(R.id.et_bank_account)).setText("6222111122223333");
        Shop.click(edit, R.id.ck_male);
        Shop.click(edit, R.id.btn_user_edit_submit);
        Shop.awaitToast("修改成功");
        assertTrue(edit.isFinishing());
        JsonObject stored = stored("users", "id", user.getId());
        assertEquals("新名字", stored.get("userName").getAsString());
        // Checking the male box is stored as gender "1".
        assertEquals("1", stored.get("gender").getAsString());

        UserEditActivity again = open(main, R.id.iv_user_icon, UserEditActivity.class);
        // Waiting on the bank account of a second opening proves the saved value comes back from
        // the server, not from the first form.
        Shop.await(() -> Shop.text(again, R.id.et_bank_account).equals("6222111122223333"));
        assertEquals("新名字", Shop.text(again, R.id.et_user_name));
        Shop.click(again, R.id.ll_user_edit_icon);
        // The select option of the avatar dialog must start an ACTION_PICK for a result, which is
        // then answered with a file URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_select).performClick();
        Intent pick = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = File.createTempFile("avatar", ".png");
        // The temp file holds only the four-byte PNG signature, enough to look like a PNG to the
        // upload path.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // stored is the same live user row read before, so waiting on it sees the icon field the
        // server writes after the upload.
        Shop.await(() -> stored.has("icon"));
        assertTrue(stored.get("icon").getAsString().startsWith("/upload/"));
        myTab();
        // The My tab must request the new avatar at "/media" plus the stored path, so an icon
        // "/upload/a.png" is fetched as "/media/upload/a.png".
        Shop.await(() -> Shop.SERVER.served("/media" + stored.get("icon").getAsString()));

        // the camera (any activity stands in for its app): the screen is rebuilt while it is open, and a
        // cancelled shot leaves no empty picture behind (a shot taken cannot be read on this host)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers UserEditActivity itself as the handler of ACTION_IMAGE_CAPTURE so the capture
        // intent resolves once CAMERA is granted.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = edit.getPackageManager().getActivityInfo(edit.getComponentName(), 0);
        shadowOf(edit.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ActivityController<UserEditActivity> shot = Robolectric.buildActivity(UserEditActivity.class).setup();
        Shop.click(shot.get(), R.id.ll_user_edit_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_icon).performClick();
        Intent capture = shadowOf(shot.get()).getNextStartedActivityForResult().intent;
        // The activity is recreated between starting the capture and receiving its result, which
        // is the case the existing note describes.
        shot.recreate();
        shadowOf(shot.get()).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // The URI the capture intent carried in EXTRA_OUTPUT must resolve to no row after a
        // cancelled shot.
        try (Cursor picture = edit.getContentResolver().query(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null, null, null, null)) {
            assertEquals(0, picture.getCount());
        }
    }

    @Test
    public void addressBookListsAddsEditsAndDeletesAfterTheDialog() {
        UserAddressActivity list = open(myTab(), R.id.rl_user_address, UserAddressActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_item_user_address);
        Shop.await(() -> rv.getAdapter() != null);
        // The first page holds at most 10 addresses, so the adapter size is u1's address count
        // capped at 10.
        assertEquals(Math.min(10, count("addresses", o -> is(o, "userId", "u1"))), rv.getAdapter().getItemCount());

        AddressEditActivity add = open(list, R.id.btn_user_address_add, AddressEditActivity.class);
        // nanoTime makes the receiver name unique, so stored and position find exactly this test's
        // address.
        String name = "收货人" + System.nanoTime();
        fill(add, name, "13811112222", "杭州市西湖区文三路1号");
        Shop.click(add, R.id.btn_user_address_submit);
        Shop.awaitToast("提交成功");
        JsonObject stored = stored("addresses", "realName", name);
        assertEquals("u1", stored.get("userId").getAsString());
        // After a successful submit a new UserAddressActivity is started, and the rest of the flow
        // works on that fresh list.
        UserAddressActivity list2 = Shop.next(UserAddressActivity.class);
        RecyclerView rv2 = list2.findViewById(R.id.rv_item_user_address);
        Shop.await(() -> position(rv2, name) >= 0);

        row(rv2, position(rv2, name)).findViewById(R.id.tv_user_address_edit).performClick();
        AddressEditActivity edit = Shop.next(AddressEditActivity.class);
        Shop.await(() -> Shop.text(edit, R.id.et_user_address_user_name).equals(name));
        ((EditText) edit.findViewById(R.id.et_user_address_detail)).setText("杭州市西湖区文三路2号");
        Shop.click(edit, R.id.btn_user_address_submit);
        // The detail change is checked in the store first, then on the list started afterwards.
        Shop.await(() -> stored.get("addressDetail").getAsString().equals("杭州市西湖区文三路2号"));
        UserAddressActivity list3 = Shop.next(UserAddressActivity.class);
        RecyclerView rv3 = list3.findViewById(R.id.rv_item_user_address);
        Shop.await(() -> position(rv3, name) >= 0);
        assertEquals("杭州市西湖区文三路2号", text(row(rv3, position(rv3, name)), R.id.tv_user_address_detail));

        row(rv3, position(rv3, name)).findViewById(R.id.tv_user_address_delete).performClick();
        // Delete does nothing until the confirmation dialog's positive button is clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shop.awaitToast("删除成功");
        Shop.await(() -> position(rv3, name) < 0);
        // stored returns null once no address carries this receiver name, proving the row was
        // removed on the server side.
        assertNull(stored("addresses", "realName", name));
    }

    @Test
    public void addressBookLoadsOnAfterAFailedFirstPageRefreshLoadMoreAndEditLoad() {
        String uid = ShoppingJobsTest.freshUser();
        // Ten addresses plus one more make eleven, one more than a page of 10, so a second page
        // exists for the load-more check.
        for (int i = 0; i < 10; i++) ShoppingJobsTest.row("addresses", "userId", uid, "realName", "收货人" + i);
        String last = ShoppingJobsTest.row("addresses", "userId", uid, "realName", "收货人");
        // With Shop.refuse(uid, true) the first load of the list ends with the re-login toast, the
        // failed case loadsOnAfterFailures starts from.
        Shop.refuse(uid, true);
        UserAddressActivity list = Robolectric.buildActivity(UserAddressActivity.class).setup().get();
        Shop.awaitToast("请重新登录");
        SmartRefreshLayout srl = list.findViewById(R.id.srl_user_address_list);
        Shop.loadsOnAfterFailures(uid, srl, list.findViewById(R.id.rv_item_user_address));

        Shop.refuse(uid, true);
        ShadowToast.reset();
        // The edit screen is opened for the eleventh address by its id while requests are still
        // refused, so its initial load fails before the form is filled.
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class,
                new Intent().putExtra("userAddressId", last)).setup().get();
        Shop.awaitToast("请重新登录");
        Shop.refuse(uid, false);
        fill(edit, "新收货人", uid, "新路");
        Shop.click(edit, R.id.btn_user_address_submit);
        // The submit must still reach the server after the failed load and update that same
        // address row.
        Shop.await(() -> stored("addresses", "id", last).get("realName").getAsString().equals("新收货人"));
    }

    @Test
    public void addressEditChecksNamePhoneAndDetailInTurn() {
        int before = count("addresses", o -> true);
        AddressEditActivity add = open(open(myTab(), R.id.rl_user_address, UserAddressActivity.class),
                R.id.btn_user_address_add, AddressEditActivity.class);
        // Each form leaves exactly one field blank, in the order name, phone, detail, and
        // toasts[i] is the message expected for forms[i].
        String[][] forms = {{"", "13811112222", "地址"}, {"张三", "", "地址"}, {"张三", "13811112222", ""}};
        String[] toasts = {"请输入收货人名称", "请输入收货人电话号码", "请输入收货地址"};
        for (int i = 0; i < 3; i++) {
            fill(add, forms[i][0], forms[i][1], forms[i][2]);
            Shop.click(add, R.id.btn_user_address_submit);
            // The latest toast is read right after the click without waiting, so each check must
            // show its toast during the click.
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Draining the main looper lets any posted request run before counting, so an equal count
        // means no address was added.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, count("addresses", o -> true));
    }

    @Test
    public void missionShowsTargetsRecruitsBothListsAndInvitesWithTheCode() {
        MissionActivity mission = open(myTab(), R.id.ll_my_mission_up, MissionActivity.class);
        RecyclerView list2 = mission.findViewById(R.id.rv_mission_partner_2);
        Shop.await(() -> list2.getAdapter() != null && !Shop.text(mission, R.id.tv_mission_desc_1).isEmpty()
                && mission.findViewById(R.id.ll_mission_2).getVisibility() == View.VISIBLE);
        // Recruits are users whose parentId is u1; the first target counts them against 5 and its
        // list shows at most 6 of them.
        int recruits = count("users", o -> is(o, "parentId", "u1"));
        assertEquals("直接招募5个店长", Shop.text(mission, R.id.tv_mission_desc_1));
        assertEquals(recruits + "/5", Shop.text(mission, R.id.tv_mission_partner_count_1));
        assertEquals(Math.min(6, recruits), ((RecyclerView) mission.findViewById(R.id.rv_mission_partner_1)).getAdapter().getItemCount());
        assertEquals("累计招募10个店长成为运营商", Shop.text(mission, R.id.tv_mission_desc_2));
        // The second target counts only recruits of type operator against 10.
        assertEquals(count("users", o -> is(o, "parentId", "u1") && is(o, "type", "operator")) + "/10",
                Shop.text(mission, R.id.tv_mission_partner_count_2));
        assertTrue(list2.getAdapter() instanceof MissionUser2Adapter);
        // The second list holds every recruit of type member, with no cap.
        assertEquals(count("users", o -> is(o, "parentId", "u1") && is(o, "type", "member")), list2.getAdapter().getItemCount());
        // The first row's name is looked up in the store to prove the row really is a member
        // recruited by u1.
        JsonObject shown = stored("users", "userName", text(row(list2, 0), R.id.tv_mission_user_name));
        assertTrue(is(shown, "parentId", "u1") && is(shown, "type", "member"));

        ShareActivity share = open(mission, R.id.btn_mission_invite, ShareActivity.class);
        Shop.await(() -> Shop.text(share, R.id.tv_share_user_invite_code).equals("A1B2C3")
                && ((ImageView) share.findViewById(R.id.iv_share_qr_code)).getDrawable() != null);
        Shop.click(share, R.id.btn_share_invite_code);
        // The share button starts a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent text = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("A1B2C3", text.getStringExtra(Intent.EXTRA_TEXT));
        Shop.click(share, R.id.btn_share_bill);
        Intent bill = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", bill.getType());
        // Sharing the bill sends an image through EXTRA_STREAM rather than text.
        assertNotNull(bill.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void commissionShowsBalanceParentAndTabsAndWithdrawsCash() {
        MainActivity main = myTab();
        CommissionActivity commission = open(main, R.id.ll_my_commission, CommissionActivity.class);
        // Read as BigDecimal so the later subtraction is exact; equality of BigDecimal also
        // compares scale, so the store must give back the same scale the subtraction yields.
        BigDecimal balance = balance();
        Shop.await(() -> Shop.text(commission, R.id.tv_user_commission).equals("￥" + balance));
        assertEquals("王运营(13900000000)", Shop.text(commission, R.id.tv_user_commission_user_name));

        RecyclerView orders = page(commission, 0).findViewById(R.id.rv_return_orders);
        Shop.await(() -> orders.getAdapter() != null);
        // The return orders page lists orders whose buyer's parentId is u1 and whose status is
        // neither unpaid nor cancel, capped at a page of 10.
        assertEquals(Math.min(10, count("orders", o -> is(stored("users", "id", o.get("userId").getAsString()), "parentId", "u1")
                && !is(o, "status", "unpaid") && !is(o, "status", "cancel"))), orders.getAdapter().getItemCount());
        row(orders, 0).findViewById(R.id.tv_return_orders_copy).performClick();
        // The copy button puts only the number on the clipboard, while the row shows it after the
        // "订单号 " prefix.
        assertEquals(text(row(orders, 0), R.id.tv_return_orders_num), "订单号 " + clip());
        assertTrue(ShadowToast.showedToast("订单编号已复制"));

        WithdrawCashActivity withdraw = open(commission, R.id.btn_withdraw_cash, WithdrawCashActivity.class);
        Shop.await(() -> Shop.text(withdraw, R.id.tv_withdraw_cash_balance).equals("￥" + balance));
        ((EditText) withdraw.findViewById(R.id.et_withdraw_cash_amount)).setText("1.5");
        Shop.click(withdraw, R.id.btn_withdraw_cash_submit);
        Shop.awaitToast("提现成功");
        assertTrue(withdraw.isFinishing());
        // A withdrawal of 1.5 must lower the stored balance by exactly that, for example 100.00 to
        // 98.50.
        assertEquals(balance.subtract(new BigDecimal("1.5")), balance());
        RecyclerView records = page(commission, 2).findViewById(R.id.rv_withdraw_cash);
        Shop.await(() -> records.getAdapter() != null);
        // The new withdrawal is expected as the first row, shown as a negative amount.
        assertEquals("-1.5", text(row(records, 0), R.id.tv_withdraw_cash_amount));
        assertEquals("提现", text(row(records, 0), R.id.tv_withdraw_cash_type));
        RecyclerView fansList = page(commission, 1).findViewById(R.id.rv_fans);
        Shop.await(() -> fansList.getAdapter() != null);
        assertEquals(Math.min(10, count("users", o -> is(o, "parentId", "u1"))), fansList.getAdapter().getItemCount());
        CommissionActivity reopened = open(main, R.id.ll_my_commission, CommissionActivity.class);
        // A new CommissionActivity must show the balance after the withdrawal, not the one read
        // before.
        Shop.await(() -> Shop.text(reopened, R.id.tv_user_commission).equals("￥" + balance()));

        String uid = ShoppingJobsTest.freshUser();
        // Two fans for a new user: the first with an avatar under URLConfig.IMAGE_HOST, the second
        // with none.
        ShoppingJobsTest.row("users", "userName", "甲", "parentId", uid, "icon", URLConfig.IMAGE_HOST + "/f.png");
        ShoppingJobsTest.row("users", "userName", "乙", "parentId", uid);
        CommissionActivity mine = open(myTab(), R.id.ll_my_commission, CommissionActivity.class);
        RecyclerView fans = page(mine, 1).findViewById(R.id.rv_fans);
        Shop.await(() -> fans.getAdapter() != null);
        ImageView icon = row(fans, 0).findViewById(R.id.iv_fans_icon);
        // Waits for the first fan's avatar to replace the default picture.
        Shop.await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.mipmap.ic_user_default);
        Shop.rebind(fans, 0, 1); // the first fan's row reused for the fan without an avatar
        // The recycled row must fall back to the default picture instead of keeping the previous
        // fan's avatar.
        assertEquals(R.mipmap.ic_user_default, shadowOf(icon.getDrawable()).getCreatedFromResId());
        View empty = page(mine, 2).findViewById(R.id.rl_withdraw_cash_bg);
        // The new user has no withdrawals yet, so the empty background is shown first.
        Shop.await(() -> empty.getVisibility() == View.VISIBLE);
        ShoppingJobsTest.row("withdrawals", "userId", uid, "amount", "1.5", "description", "提现", "createTime", "1");
        refresh(mine, 2);
        Shop.await(() -> ((RecyclerView) page(mine, 2).findViewById(R.id.rv_withdraw_cash)).getAdapter().getItemCount() == 1);
        // After a refresh finds one record, the empty background must be hidden again.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void commissionListsCloseAFailedLoadAndLoadTheMissedPageAgain() {
        String uid = ShoppingJobsTest.freshUser();
        // Eleven rebate orders and eleven withdrawals, each eleven one more than a page of 10;
        // each order is a copy of a paid order with a unique id and a new member buyer under uid,
        // so fans also number eleven.
        for (int i = 0; i < 11; i++) {
            JsonObject o = stored("orders", "status", "paid").deepCopy();
            o.addProperty("id", "rebate" + i + uid);
            o.addProperty("userId", ShoppingJobsTest.row("users", "parentId", uid, "type", "member"));
            // The orders array is appended while holding Shop.SERVER's monitor, so the add cannot
            // interleave with other code that synchronizes on it.
            synchronized (Shop.SERVER) {
                Shop.SERVER.store().getAsJsonArray("orders").add(o);
            }
            ShoppingJobsTest.row("withdrawals", "userId", uid, "amount", "1", "description", "提现", "createTime", "" + i);
        }
        int[] lists = {R.id.srl_return_orders_list, R.id.srl_fans_list, R.id.srl_withdraw_cash_list};
        int[] rows = {R.id.rv_return_orders, R.id.rv_fans, R.id.rv_withdraw_cash};
        // loads[i] reads the refresh-finished LiveData of the view model behind tab i, in the same
        // tab order as lists and rows.
        List<Function<Fragment, LiveData<Boolean>>> loads = Arrays.asList(
                f -> ViewModelProviders.of(f).get(ReturnOrdersViewModel.class).getIsFinishRefresh(),
                f -> ViewModelProviders.of(f).get(FansViewModel.class).getIsFinishRefresh(),
                f -> ViewModelProviders.of(f).get(WithdrawCashViewModel.class).getIsFinishRefresh());
        for (int i = 0; i < 3; i++) {
            Shop.refuse(uid, true);
            ShadowToast.reset();
            // A new CommissionActivity per tab, built while requests are refused, so each tab's
            // first load fails on its own.
            View page = page(Robolectric.buildActivity(CommissionActivity.class).setup().get(), i);
            Shop.awaitToast("请重新登录");
            // The failure must reach the tab's view model before loadsOnAfterFailures checks that
            // later loads still bring every row.
            Shop.awaitFailed(loads.get(i).apply(FragmentManager.findFragment(page)));
            Shop.loadsOnAfterFailures(uid, page.findViewById(lists[i]), page.findViewById(rows[i]));
        }
    }

    @Test
    public void withdrawalRefusesAnEmptyAmountAndOneAboveTheBalance() {
        WithdrawCashActivity withdraw = open(open(myTab(), R.id.ll_my_commission, CommissionActivity.class),
                R.id.btn_withdraw_cash, WithdrawCashActivity.class);
        BigDecimal balance = balance();
        int records = count("withdrawals", o -> true);
        Shop.click(withdraw, R.id.btn_withdraw_cash_submit);
        // An empty amount is refused during the click, before any request, as the immediate toast
        // read shows.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.et_withdraw_cash_amount)).setText(balance.add(BigDecimal.ONE).toPlainString());
        Shop.click(withdraw, R.id.btn_withdraw_cash_submit);
        Shop.awaitToast("提现金额超过余额");
        assertFalse(withdraw.isFinishing());
        assertEquals(balance, balance());
        // A refused withdrawal leaves both the balance and the number of withdrawal records
        // unchanged.
        assertEquals(records, count("withdrawals", o -> true));
    }

    // ---- helpers

    /** A new member registered under the operator's invite code, logged in. */
    private static User freshUser() {
        // The suffix is 10000000 plus a value below 90000000, always eight digits, so the phone
        // has eleven; a microsecond count of 123456789012 gives 66789012, and the phone
        // 13776789012.
        String phone = "137" + (10000000 + (System.nanoTime() / 1000) % 90000000);
        Shop.<java.util.Map>call(obs -> HttpServer.getInstance().userVerifyCode(phone, obs));
        User u = new User();
        u.setMobilePhone(phone);
        u.setPassword("123456");
        // The verify code requested just above is read back from the server for this phone.
        u.setVerifyCode(Shop.SERVER.lastCode(phone));
        u.setInviteCode("Z9Y8X7");
        Shop.<User>call(obs -> HttpServer.getInstance().regist(u, obs));
        // Returns the User from Shop.login, so the screens opened afterwards act as this new
        // member.
        return Shop.login(phone, "123456");
    }

    private static Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // started activity in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static BigDecimal balance() {
        // Read fresh from the store on each call, so it reflects withdrawals already made.
        return stored("users", "id", "u1").get("balance").getAsBigDecimal();
    }

    /**
     * Only sets the three fields; callers click submit themselves.
     */
    private static void fill(AddressEditActivity form, String name, String phone, String detail) {
        ((EditText) form.findViewById(R.id.et_user_address_user_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_user_address_mobile_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_user_address_detail)).setText(detail);
    }

    /** The row of the address with this receiver, or -1. */
    private static int position(RecyclerView rv, String name) {
        // A list with no adapter yet, or without this receiver, gives -1; with duplicate names the
        // first row wins.
        UserAddressAdapter adapter = (UserAddressAdapter) rv.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (name.equals(adapter.getItem(i).getRealName())) return i;
        }
        return -1;
    }
}
