/*
 * Shows the phone and password login form and hands valid input to LoginViewModel. The user
 * LiveData fills both fields whenever a value is set. A tap on the login button checks the input
 * in order: phone present, password present, phone format, agreement accepted. The first failing
 * check shows a toast, and login is called only when all of them pass. The forgotten-password link
 * opens MobileConfirmActivity.
 */
package cn.jalvovia.beauty3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.ui.activity.LoginViewModel;
import cn.jalvovia.beauty3.ui.activity.MobileConfirmActivity;
import cn.jalvovia.common.utils.ToastUtils;

public class LoginFragment extends Fragment implements View.OnClickListener {

    private Button btnLogin;
    private EditText etMobilePhone;
    private EditText etPassword;
    private LoginViewModel loginViewModel;

    private TextView tvLoginForgetPassword;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        btnLogin = root.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        tvLoginForgetPassword = root.findViewById(R.id.tv_login_forget_password);
        tvLoginForgetPassword.setOnClickListener(this);

        //核心内容
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        etMobilePhone = root.findViewById(R.id.et_mobile_phone);
        etPassword = root.findViewById(R.id.et_password);

        // Any user value set in the view model overwrites what was typed in both fields.
        loginViewModel.getUser().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                etMobilePhone.setText(user.getMobilePhone());
                etPassword.setText(user.getPassword());
            }
        });
        return root;
    }

    @Override
    public void onClick(View view) {
        // Both fields are read on every click, including the forgotten-password link, where the
        // values go unused.
        String mobilePhone = etMobilePhone.getText().toString();
        String password = etPassword.getText().toString();
        switch (view.getId()) {
            case R.id.btn_login:
                if (TextUtils.isEmpty(mobilePhone)) {
                    ToastUtils.showShort("请输入电话号码");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShort("请输入密码");
                } else if (!isPhoneNumber(mobilePhone)) {
                    ToastUtils.showShort("请输入正确的电话号码");
                } else if (App.sInstance.getSecretDeclaration() != null
                        && App.sInstance.getSecretDeclaration().equals("isChecked")) {
                    loginViewModel.login(mobilePhone, password);
                } else {
                    ToastUtils.showShort("请先勾选用户协议");
                }
                break;
            case R.id.tv_login_forget_password: //跳转到操作步骤的界面
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getContext(), MobileConfirmActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Null or empty input returns false. Otherwise the input must be exactly 11 characters: a
     * leading 1, one character from the bracket class, then nine digits. So 13812345678 passes and
     * a 10-digit number fails.
     */
    public boolean isPhoneNumber(String str) {
        if (TextUtils.isEmpty(str)) return false;
        return str.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$");
    }

}
