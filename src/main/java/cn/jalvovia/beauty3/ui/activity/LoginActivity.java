/*
 * Shows a two-tab screen for login and registration. A ViewPager is filled through
 * LoginPagerAdapter and linked to a SmartTabLayout tab strip. A consent row, made of a checkbox
 * and a text link, is made visible when the app-wide declaration flag on App.sInstance is null or
 * "noCheck". Ticking the box writes "isChecked" or "noCheck" back to that flag, and the link opens
 * SecretDeclarationActivity. The back key is consumed, so it never leaves this screen.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.ViewPagerFragmentInfo;
import cn.jalvovia.beauty3.ui.adapter.LoginPagerAdapter;
import cn.jalvovia.beauty3.ui.fragment.LoginFragment;
import cn.jalvovia.beauty3.ui.fragment.RegistFragment;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private SmartTabLayout smartTab;
    private List<ViewPagerFragmentInfo> pages;
    private CheckBox ckSecret;
    private TextView tvLoginSecret;
    private LinearLayout llLoginSecret;
    private LoginViewModel loginViewModel;
    private EditText etMobilePhone, etVerifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ckSecret = findViewById(R.id.ck_secret);
        ckSecret.setOnClickListener(this);
        tvLoginSecret = findViewById(R.id.tv_login_secret);
        tvLoginSecret.setOnClickListener(this);
        llLoginSecret = findViewById(R.id.ll_login_secret);
        // This only ever switches the row to visible. Any other stored value leaves the row at the
        // visibility its layout gives it.
        if (App.sInstance.getSecretDeclaration() == null || App.sInstance.getSecretDeclaration().equals("noCheck")) {
            llLoginSecret.setVisibility(View.VISIBLE);
        }

        smartTab = findViewById(R.id.smart_tab);
        // The order of the list decides the pager positions: LoginFragment sits at index 0 and
        // RegistFragment at index 1.
        pages = new ArrayList<>();
        ViewPagerFragmentInfo info1 = new ViewPagerFragmentInfo("登录", new LoginFragment());
        pages.add(info1);
        ViewPagerFragmentInfo info2 = new ViewPagerFragmentInfo("注册", new RegistFragment());
        pages.add(info2);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager(), pages));
        // The tab strip builds its tabs from the adapter already set on the pager, so this call
        // must come after setAdapter.
        smartTab.setViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the declaration text on top of this screen, which stays below it.
            case R.id.tv_login_secret:
                Intent mIntent = new Intent();
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.setClass(this, SecretDeclarationActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ck_secret:
                // A CheckBox has already toggled when its click listener runs, so the stored flag
                // matches the state the user now sees.
                if (ckSecret.isChecked()) {
                    App.sInstance.setSecretDeclaration("isChecked");
                } else {
                    App.sInstance.setSecretDeclaration("noCheck");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up event for back are swallowed without reaching super, so the
        // default back handling never runs here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
