/*
 * Drives the account screens end to end under Robolectric. Each test either enters through the
 * splash or builds an activity directly, then types into the forms, clicks, and checks toasts,
 * started intents and stored users against the server Shop holds. The helpers launch and after
 * carry control from one screen to the next: they idle the main looper in two-second steps until
 * an activity start is queued, then hand that start to Shop.next, while started returns the queued
 * intent raw. withVersion changes the server's version entry for one launch only. Tests share
 * Shop's server, SPUtils storage and App.sInstance, so the @Before reset must run before each
 * test.
 */
package cn.jalvovia.beauty3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.ui.activity.LoginActivity;
import cn.jalvovia.beauty3.ui.activity.MainActivity;
import cn.jalvovia.beauty3.ui.activity.MobileConfirmActivity;
import cn.jalvovia.beauty3.ui.activity.ResetPasswordActivity;
import cn.jalvovia.beauty3.ui.activity.SecretDeclarationActivity;
import cn.jalvovia.beauty3.ui.activity.SettingsActivity;
import cn.jalvovia.beauty3.ui.activity.SplashActivity;
import cn.jalvovia.beauty3.ui.activity.VersionActivity;
import cn.jalvovia.beauty3.ui.fragment.LoginFragment;
import cn.jalvovia.beauty3.ui.fragment.RegistFragment;
import cn.jalvovia.beauty3.utils.SDPathUtils;
import cn.jalvovia.common.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs before every test, so each test starts from what Shop.fresh sets up rather than from
     * what an earlier test stored.
     */
    @Before
    public void server() {
        Shop.fresh();
    }

    @Test
    public void j1StartsTheApp() {
        // With no stored login the splash leads to LoginActivity, but after Shop.login the same
        // start leads to MainActivity.
        launch(LoginActivity.class);
        Shop.login();
        launch(MainActivity.class);
        App.sInstance.setUser(new User());   // the server refuses the stored login
        launch(LoginActivity.class);
        // A server version marked new sends the splash to VersionActivity instead, and that screen
        // shows the server's version name.
        assertEquals("2.0", Shop.text(withVersion(true, "/files/beauty3_2.apk", VersionActivity.class), R.id.tv_new_version));
    }

    @Test
    public void j2UpdatesTheApp() throws Exception {
        VersionActivity v = withVersion(true, "/files/beauty3_2.apk", VersionActivity.class);
        assertEquals("修复问题", Shop.text(v, R.id.tv_new_version_desc));
        // Skipping moves on to login, but v stays usable afterwards, so its download button can
        // still be clicked.
        Shop.click(v, R.id.btn_jump);
        Shop.next(LoginActivity.class);
        Shop.click(v, R.id.btn_download);
        // The download first asks for the right to install unknown apps. The install intent is
        // started only after that screen returns RESULT_OK.
        Intent permission = started();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, permission.getAction());
        shadowOf(v).receiveResult(permission, Activity.RESULT_OK, null);
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("cn.jalvovia.beauty3.fileprovider", install.getData().getAuthority());
        // The last segment of the install Uri is the file name under the app's SD path, and the
        // file holds what the server sent for the fileUrl.
        File saved = new File(SDPathUtils.getSDPath(v), install.getData().getLastPathSegment());
        assertEquals("stand-in package /files/beauty3_2.apk\n", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertTrue(saved.getName().startsWith("beauty3_2_"));
        // The dialog shown while downloading must be closed once the download ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void versionBranchesAndDownloadFailure() {
        // With new set to false there is no update prompt, so the splash goes straight on to
        // login.
        withVersion(false, "/files/beauty3_2.apk", LoginActivity.class);
        // A path the server cannot serve makes the download fail with a toast, and the dialog must
        // still close.
        Shop.click(withVersion(true, "/files/none.bin", VersionActivity.class), R.id.btn_download);
        Shop.awaitToast("文件下载失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j3LogsInThroughLoginActivityAgainstTheServerStartedByTheTest() {
        LoginActivity a = launch(LoginActivity.class);
        View f = form(a, LoginFragment.class);
        type(f, R.id.et_mobile_phone, Shop.DEMO_PHONE);
        type(f, R.id.et_password, Shop.DEMO_PASSWORD);
        // The agreement box belongs to the activity, not the fragment, so it is clicked through a;
        // login is refused until it is ticked.
        Shop.click(a, R.id.ck_secret);
        f.findViewById(R.id.btn_login).performClick();
        after(MainActivity.class);
        // A successful login stores the user under last_user with a non-empty token and also sets
        // the app's current user.
        User stored = SPUtils.get("last_user", User.class);
        assertEquals("u1", stored.getUserId());
        assertTrue(stored.getToken().length() > 0);
        assertEquals("u1", App.sInstance.getCurrentUser().getUserId());
    }

    @Test
    public void loginChecksAndRefusals() {
        // Built directly without the splash, so no start is queued beforehand and the final
        // assertNull sees only what the login button starts.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View f = form(a, LoginFragment.class);
        View login = f.findViewById(R.id.btn_login);
        // The checks run in a fixed order and each click stops at the first failure: empty phone,
        // empty password, phone format, agreement box, then the server's answers.
        login.performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        // Eleven digits, but refused by the format check once a password is present.
        type(f, R.id.et_mobile_phone, "12345678901");
        login.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_password, "wrong1");
        login.performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_mobile_phone, Shop.DEMO_PHONE);
        login.performClick();
        assertEquals("请先勾选用户协议", ShadowToast.getTextOfLatestToast());
        Shop.click(a, R.id.ck_secret);
        login.performClick();
        // With all local checks passed, the demo phone and a wrong password reach the server and
        // come back refused.
        Shop.awaitToast("密码错误");
        // A random phone has never registered, so the server answers that no such user exists.
        type(f, R.id.et_mobile_phone, freshPhone());
        login.performClick();
        Shop.awaitToast("用户不存在");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void j4RegistersANewPhone() {
        LoginActivity a = launch(LoginActivity.class);
        ((SmartTabLayout) a.findViewById(R.id.smart_tab)).getTabAt(1).performClick();
        View f = form(a, RegistFragment.class);
        String phone = freshPhone();
        type(f, R.id.et_mobile_phone, phone);
        f.findViewById(R.id.btn_regist_verify_code).performClick();
        // The code is read back from the server's record, so the test waits until the request has
        // reached the server.
        Shop.await(() -> Shop.SERVER.lastCode(phone) != null);
        type(f, R.id.et_verify_code, Shop.SERVER.lastCode(phone));
        // This is the invite code of the account Shop.login() signs into, whose fans list must
        // then contain the new phone.
        type(f, R.id.et_invite_code, "A1B2C3");
        type(f, R.id.et_password, "abc123");
        Shop.click(a, R.id.ck_secret);
        f.findViewById(R.id.btn_regist).performClick();
        after(MainActivity.class);
        assertEquals(phone, App.sInstance.getCurrentUser().getMobilePhone());
        launch(MainActivity.class);
        // Proves at the server that the new phone and password work before switching back to the
        // demo account.
        Shop.login(phone, "abc123");
        Shop.login();
        List<User> fans = Shop.call(observer -> HttpServer.getInstance().getFansList(new HashMap<>(), observer));
        assertTrue(fans.stream().anyMatch(u -> phone.equals(u.getMobilePhone())));
    }

    @Test
    public void registChecksAndRefusals() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View f = form(a, RegistFragment.class);
        View code = f.findViewById(R.id.btn_regist_verify_code);
        View regist = f.findViewById(R.id.btn_regist);
        // Both buttons check the phone in the same way, so each phone check is asserted on both
        // buttons.
        code.performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        regist.performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of a phone number, so the format check fails.
        type(f, R.id.et_mobile_phone, "1380000000");
        code.performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        regist.performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_mobile_phone, Shop.DEMO_PHONE);
        code.performClick();
        // Asking for a code for an already registered phone is refused by the server.
        Shop.awaitToast("该手机号已注册");
        String phone = freshPhone();
        type(f, R.id.et_mobile_phone, phone);
        // A three-character code is refused locally, while a four-digit code passes on to the next
        // check.
        type(f, R.id.et_verify_code, "123");
        regist.performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // Requests a code through the app's own call so that the server records it and the right
        // code can be read back.
        Shop.<Map>call(observer -> HttpServer.getInstance().userVerifyCode(phone, observer));
        String right = Shop.SERVER.lastCode(phone);
        // Picks a four-digit code certain to differ from the right one. For example, a right code
        // of 0000 gives 0001, and any other right code gives 0000.
        type(f, R.id.et_verify_code, right.equals("0000") ? "0001" : "0000");
        regist.performClick();
        assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast());
        // ZZZZZZ passes the local invite-code check, but it only fails later at the server.
        type(f, R.id.et_invite_code, "ZZZZZZ");
        regist.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_password, "abc123");
        regist.performClick();
        assertEquals("请先勾选用户协议", ShadowToast.getTextOfLatestToast());
        Shop.click(a, R.id.ck_secret);
        regist.performClick();
        // The server checks the verify code before the invite code: the wrong code is refused
        // first, and the invite refusal appears only once the right code is typed.
        Shop.awaitToast("验证码错误");
        type(f, R.id.et_verify_code, right);
        regist.performClick();
        Shop.awaitToast("邀请码不存在");
        // None of the refusals may start a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void j5ReadsThePrivacyDeclaration() {
        Shop.click(launch(LoginActivity.class), R.id.tv_login_secret);
        // declaration takes the queued start and waits for the text to load; the same screen is
        // then reached from settings.
        declaration();
        Shop.click(Robolectric.buildActivity(SettingsActivity.class).setup().get(), R.id.tv_settings_secret_declaration);
        declaration();
    }

    @Test
    public void j6ResetsAForgottenPassword() {
        // The account is created through HttpServer, bypassing the registration screen, so this
        // test exercises only the reset path.
        String phone = register("old123");
        form(launch(LoginActivity.class), LoginFragment.class).findViewById(R.id.tv_login_forget_password).performClick();
        MobileConfirmActivity m = Shop.next(MobileConfirmActivity.class);
        type(m.getWindow().getDecorView(), R.id.et_reset_mobile_phone, phone);
        Shop.click(m, R.id.btn_reset_verify_code);
        Shop.await(() -> Shop.SERVER.lastCode(phone) != null);
        type(m.getWindow().getDecorView(), R.id.et_reset_verify_code, Shop.SERVER.lastCode(phone));
        Shop.click(m, R.id.btn_reset_confirm);
        // Confirming the code opens the new-password screen, and submitting there returns to login
        // with a success toast.
        ResetPasswordActivity r = after(ResetPasswordActivity.class);
        type(r.getWindow().getDecorView(), R.id.et_reset_new_password_1, "new456");
        type(r.getWindow().getDecorView(), R.id.et_reset_new_password_2, "new456");
        Shop.click(r, R.id.btn_reset_password_submit);
        LoginActivity l = after(LoginActivity.class);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        View f = form(l, LoginFragment.class);
        type(f, R.id.et_mobile_phone, phone);
        type(f, R.id.et_password, "old123");
        Shop.click(l, R.id.ck_secret);
        f.findViewById(R.id.btn_login).performClick();
        // After the reset the old password is refused and only the new one logs in.
        Shop.awaitToast("密码错误");
        type(f, R.id.et_password, "new456");
        f.findViewById(R.id.btn_login).performClick();
        after(MainActivity.class);
        assertEquals(phone, App.sInstance.getCurrentUser().getMobilePhone());
    }

    @Test
    public void resetChecksAndRefusals() {
        // Built directly, so neither the checks nor the final assertNull see a splash start.
        MobileConfirmActivity m = Robolectric.buildActivity(MobileConfirmActivity.class).setup().get();
        View w = m.getWindow().getDecorView();
        Shop.click(m, R.id.btn_reset_confirm);
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        // Four digits fail the format check when a code is requested.
        type(w, R.id.et_reset_mobile_phone, "1234");
        Shop.click(m, R.id.btn_reset_verify_code);
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        type(w, R.id.et_reset_mobile_phone, freshPhone());
        Shop.click(m, R.id.btn_reset_verify_code);
        Shop.awaitToast("用户不存在");
        // Two characters are refused locally, while the four digits typed next reach the server,
        // which refuses them.
        type(w, R.id.et_reset_verify_code, "12");
        Shop.click(m, R.id.btn_reset_confirm);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(w, R.id.et_reset_verify_code, "1234");
        Shop.click(m, R.id.btn_reset_confirm);
        Shop.awaitToast("验证码错误");
        // ResetPasswordActivity receives the phone as an extra. Opened without passing the code
        // screen, its submit is refused by the server's code check once both password fields
        // match.
        Intent intent = new Intent(m, ResetPasswordActivity.class).putExtra("mobilePhone", register("old123"));
        ResetPasswordActivity r = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        w = r.getWindow().getDecorView();
        Shop.click(r, R.id.btn_reset_password_submit);
        assertEquals("请输入新的密码", ShadowToast.getTextOfLatestToast());
        type(w, R.id.et_reset_new_password_1, "new456");
        Shop.click(r, R.id.btn_reset_password_submit);
        assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
        type(w, R.id.et_reset_new_password_2, "new457");
        Shop.click(r, R.id.btn_reset_password_submit);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(w, R.id.et_reset_new_password_2, "new456");
        Shop.click(r, R.id.btn_reset_password_submit);
        Shop.awaitToast("验证码错误");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void j7SettingsLogsOut() {
        Shop.login();
        MainActivity main = launch(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_my);
        // Selecting the my tab builds its page, so the settings row exists only after this wait.
        Shop.await(() -> main.findViewById(R.id.rl_settings) != null);
        Shop.click(main, R.id.rl_settings);
        SettingsActivity s = Shop.next(SettingsActivity.class);
        Shop.click(s, R.id.tv_settings_reset_password);
        // The reset entry opened from settings marks its intent with isSettings.
        assertEquals("isSettings", Shop.next(MobileConfirmActivity.class).getIntent().getStringExtra("isSettings"));
        Shop.click(s, R.id.tv_settings_logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出登录吗?", shadowOf(dialog).getMessage().toString());
        // Confirming the logout dialog clears both stored users and the logged-in flag, then
        // returns to login.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        after(LoginActivity.class);
        assertNull(SPUtils.get("current_user", User.class));
        assertNull(SPUtils.get("last_user", User.class));
        assertFalse(App.sInstance.isLogined());
        // A later start from the splash must land on LoginActivity again.
        launch(LoginActivity.class);
    }

    /** Starts the app from the splash with a newer version on the server. */
    private static <T extends Activity> T withVersion(boolean isNew, String fileUrl, Class<T> type) {
        JsonObject store = Shop.SERVER.store();
        JsonObject old = store.getAsJsonObject("version");
        // Edits a deep copy so that old stays unchanged for the restore.
        JsonObject v = old.deepCopy();
        v.addProperty("code", "2");
        v.addProperty("version", "2.0");
        v.addProperty("remark", "修复问题");
        v.addProperty("new", isNew);
        v.addProperty("fileUrl", fileUrl);
        store.add("version", v);
        // The finally puts the original entry back even if launching fails, so only this one
        // launch sees the changed version.
        try {
            return launch(type);
        } finally {
            store.add("version", old);
        }
    }

    private static <T extends Activity> T launch(Class<T> type) {
        // Every launch starts at the splash, which chooses the next screen; after then waits for
        // and returns that screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return after(type);
    }

    private static <T extends Activity> T after(Class<T> type) {
        // pending is checked repeatedly and advances the clock until a start is queued; Shop.next
        // is then given that start.
        Shop.await(AccountJobsTest::pending);
        return Shop.next(type);
    }

    /**
     * Used for intents that are not app screens, such as the settings and installer intents.
     * getNextStartedActivity removes the intent from the queue, so each call returns the next one.
     */
    private static Intent started() {
        Shop.await(AccountJobsTest::pending);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the clock two seconds on; whether an activity was started. */
    private static boolean pending() {
        // Each check advances two seconds so that delayed posts run. peek leaves the start queued,
        // so after and started can still take it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    private static void declaration() {
        SecretDeclarationActivity s = Shop.next(SecretDeclarationActivity.class);
        Shop.await(() -> Shop.text(s, R.id.tv_secret_declaration).contains("未经您的同意，我们不会向第三方提供您的个人信息。"));
    }

    private static View form(FragmentActivity a, Class<? extends Fragment> type) {
        // Idling commits pending fragment transactions before the search; if no fragment has the
        // type, the test fails naming that type.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String freshPhone() {
        // Builds 135 followed by eight zero-padded random digits, which always makes eleven
        // digits. For example, 0.00123 gives 123000 and so 13500123000.
        return String.format("135%08d", (long) (Math.random() * 1e8));
    }

    /** Registers a fresh phone under the demo account through the app's calls; returns the phone. */
    private static String register(String password) {
        String phone = freshPhone();
        // The code is requested through the app so the server records it, then read back for the
        // regist call.
        Shop.<Map>call(observer -> HttpServer.getInstance().userVerifyCode(phone, observer));
        User u = new User();
        u.setMobilePhone(phone);
        u.setVerifyCode(Shop.SERVER.lastCode(phone));
        u.setInviteCode("A1B2C3");
        u.setPassword(password);
        Shop.<User>call(observer -> HttpServer.getInstance().regist(u, observer));
        return phone;
    }
}
