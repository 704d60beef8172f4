/*
 * Settings menu with three entries: open SecretDeclarationActivity, start the password reset flow
 * through MobileConfirmActivity, and log out after a confirmation dialog. The first two entries
 * only build and start an intent. Logout calls App.sInstance.logout() and then opens
 * LoginActivity.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.R;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvSettingsSecretDeclaration;
    private TextView tvSettingsResetPassword;
    private TextView tvSettingsLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        tvSettingsSecretDeclaration = findViewById(R.id.tv_settings_secret_declaration);
        tvSettingsSecretDeclaration.setOnClickListener(this);
        tvSettingsResetPassword = findViewById(R.id.tv_settings_reset_password);
        tvSettingsResetPassword.setOnClickListener(this);
        tvSettingsLogout = findViewById(R.id.tv_settings_logout);
        tvSettingsLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_settings_secret_declaration:
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(SettingsActivity.this, SecretDeclarationActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_settings_reset_password:
                // The intent declared in the first case is in scope here but unassigned when
                // control jumps to this case, so it must be assigned before use.
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(SettingsActivity.this, MobileConfirmActivity.class);
                // Only non-emptiness matters: ResetPasswordActivity and its view model treat any
                // non-empty "isSettings" as coming from settings and send a successful change to
                // MainActivity.
                intent.putExtra("isSettings", "isSettings");
                startActivity(intent);
                break;
            case R.id.tv_settings_logout:
                new AlertDialog.Builder(this).setMessage("确定要退出登录吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // logout() runs before LoginActivity is started; this activity itself is
                        // not finished.
                        App.sInstance.logout();
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(SettingsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog, with no other effect.
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            default:
                break;
        }
    }
}
