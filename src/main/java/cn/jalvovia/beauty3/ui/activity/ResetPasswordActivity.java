/*
 * Collects a new password twice, checks the two entries, and hands ResetPasswordViewModel a User
 * carrying the password and, when the launching intent has one, the phone number. The view model
 * sends the change and handles navigation. The "isSettings" extra reaches the view model only when
 * non-empty, and there it decides where a successful change leads.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.common.utils.ToastUtils;

public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private ResetPasswordViewModel resetPasswordViewModel;
    private EditText etResetNewPassword1;
    private EditText etResetNewPassword2;
    private Button btnResetPasswordSubmit;
    private String mobilePhone;
    private String isSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Scoped to this activity, so the view model outlives configuration changes.
        resetPasswordViewModel = ViewModelProviders.of(this).get(ResetPasswordViewModel.class);
        etResetNewPassword1 = findViewById(R.id.et_reset_new_password_1);
        etResetNewPassword2 = findViewById(R.id.et_reset_new_password_2);
        btnResetPasswordSubmit = findViewById(R.id.btn_reset_password_submit);
        btnResetPasswordSubmit.setOnClickListener(this);
        // Either extra may be absent, leaving the field null; mobilePhone is checked again before
        // use on submit.
        mobilePhone = getIntent().getStringExtra("mobilePhone");
        isSettings = getIntent().getStringExtra("isSettings");
        if (isSettings != null && !isSettings.equals("")) {
            resetPasswordViewModel.setIsSettings(isSettings);
        }
    }

    @Override
    public void onClick(View view) {
        String resetPassword1 = etResetNewPassword1.getText().toString();
        String resetPassword2 = etResetNewPassword2.getText().toString();

        switch (view.getId()) {
            case R.id.btn_reset_password_submit:
                // Checks run in order: first box empty, second box empty, then mismatch. For "abc"
                // and "abd" only the mismatch toast shows and nothing is sent.
                if (resetPassword1.equals("")) {
                    ToastUtils.showShort("请输入新的密码");
                } else if (resetPassword2.equals("")) {
                    ToastUtils.showShort("请再次输入密码");
                } else {
                    if (!resetPassword1.equals(resetPassword2)) {
                        ToastUtils.showShort("两次输入密码不一致");
                    } else {
                        User user = new User();
                        user.setPassword(resetPassword1);
                        // Without a phone extra the User goes out with only the password set.
                        if (mobilePhone != null) {
                            user.setMobilePhone(mobilePhone);
                        }
                        resetPasswordViewModel.modifyUserPassword(user);
                    }
                }
                break;
            default:
                break;
        }
    }
}
