/*
 * Startup screen that checks for a new app version, tries to restore the last logged-in user, and
 * then opens MainActivity or LoginActivity at least two seconds after creation. checkVersion
 * either opens VersionActivity, which ends the flow here, or calls doAction. doAction checks the
 * stored user with the server, and loginAction sets loginSuccess before jumpActivity reads it.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.Version;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.AppUtils;
import cn.jalvovia.common.utils.NetworkUtils;
import cn.jalvovia.common.utils.SPUtils;
import cn.jalvovia.common.utils.ToastUtils;

public class SplashActivity extends AppCompatActivity {
    /**
     * Minimum time in milliseconds the splash stays up, counted from startTime.
     */
    private static final long DEFAULT_DELAY_TIME = 2000;
    private ImageView ivLogo;
    private TextView tvVersion;
    private long startTime;
    private long endTime;

    private boolean loginSuccess = false;
    private boolean hasNewVersion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //默认无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // Taken before the version request, so network time counts toward the minimum delay.
        startTime = System.currentTimeMillis();
        checkVersion();
    }

    public void doAction() {
        final User lastUser = SPUtils.get("last_user", User.class);
        // All three must hold before the server is asked. Otherwise jumpActivity runs at once with
        // loginSuccess still false, leading to LoginActivity.
        if (App.sInstance.isLogined() && NetworkUtils.isConnected() && lastUser != null) {
            HttpServer.getInstance().getLoginUser(lastUser.getUserId(), new BaseObserver<User>() {
                @Override
                protected void onSuccess(User result) {
                    if (result != null) {
                        // The stored lastUser, not the server's result, is what gets saved and set
                        // as the current user.
                        loginAction(lastUser);
                    } else {
                        jumpActivity();
                    }
                }

                @Override
                protected void onFailure(int code, String message) {
                    ToastUtils.showShort(message);
                    jumpActivity();
                }
            });
        } else {
            jumpActivity();
        }

    }

    private void jumpActivity() {
        endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        // Waits only for what remains of the two seconds: a 500 ms startup waits 1500 ms, while a
        // 2500 ms startup gives 2000 - 2500 < 0 and so waits 0.
        long delay = DEFAULT_DELAY_TIME - cost >= 0 ? DEFAULT_DELAY_TIME - cost : 0;
        App.sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Read when the runnable runs, so it reflects what loginAction set before posting.
                if (loginSuccess) {
                    intent.setClass(SplashActivity.this, MainActivity.class);
                } else {
                    intent.setClass(SplashActivity.this, LoginActivity.class);
                }
                startActivity(intent);
            }
        }, delay);
    }

    private void loginAction(User lastUser) {
        // Without a token the user is not restored. The toast asks the user to log in, and
        // jumpActivity still runs, leading to LoginActivity.
        if (lastUser != null && lastUser.getToken() != null) {
            loginSuccess = true;
            SPUtils.put("last_user", lastUser);
            App.sInstance.setUser(lastUser);
        } else {
            ToastUtils.showLong("请先登录");
        }
        jumpActivity();
    }

    private void checkVersion() {
        String currentVersionCode = String.valueOf(AppUtils.getAppVersionCode());
        HttpServer.getInstance().checkVersion(currentVersionCode, new BaseObserver<Version>() {
            @Override
            protected void onSuccess(Version version) {
                // A missing code, or one equal to the installed code, counts as no update. A
                // different code opens VersionActivity only when getNew() is true, and in that
                // case doAction is not called.
                if (version.getCode() != null && !version.getCode().equals(currentVersionCode)) {
                    if (version.getNew()) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(SplashActivity.this, VersionActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("new_version", version);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        doAction();
                    }
                } else {
                    doAction();
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                // A failed check does not block startup; the flow continues as if no update
                // exists.
                doAction();
            }
        });
    }
}
