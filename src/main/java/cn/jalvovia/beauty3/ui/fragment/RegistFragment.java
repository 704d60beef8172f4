/*
 * A registration form that requests a phone verification code and submits a new account through
 * LoginViewModel. The code button checks the phone number, starts a countdown on the button and
 * requests a code. The register button checks the fields one after another and calls regist only
 * when all of them pass and the agreement flag held by App reads "isChecked". User values posted
 * by the view model are copied back into the four fields.
 */
package cn.jalvovia.beauty3.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.ui.activity.LoginViewModel;
import cn.jalvovia.beauty3.utils.CountDownUtils;
import cn.jalvovia.common.utils.ToastUtils;

public class RegistFragment extends Fragment implements View.OnClickListener{
    private Button btnVerifyCode, btnRegist;
    private EditText etMobilePhone, etVerifyCode, etInviteCode, etPassword;

    private LoginViewModel loginViewModel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_regist, container, false);
        btnVerifyCode = view.findViewById(R.id.btn_regist_verify_code);
        btnVerifyCode.setOnClickListener(this);
        btnRegist = view.findViewById(R.id.btn_regist);
        btnRegist.setOnClickListener(this);

        // Scoped to this fragment alone, not to its activity.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        etMobilePhone = view.findViewById(R.id.et_mobile_phone);
        etVerifyCode = view.findViewById(R.id.et_verify_code);
        etInviteCode = view.findViewById(R.id.et_invite_code);
        etPassword = view.findViewById(R.id.et_password);

        // Each posted user overwrites all four fields, including the code and the password, with
        // that user's values.
        loginViewModel.getUser().observe(getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public void onChanged(User user) {
                etMobilePhone.setText(user.getMobilePhone()); //用户名
                etVerifyCode.setText(user.getVerifyCode()); //验证码
                etInviteCode.setText(user.getInviteCode());
                etPassword.setText(user.getPassword());
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_regist_verify_code://获取验证码
                String phoneNumber = etMobilePhone.getText().toString();
                // A blank number and a malformed number get different toasts.
                if (!phoneNumber.equals("") && phoneNumber != null) {
                    if (isPhoneNumber(phoneNumber)) {
                        // The countdown starts only after the number passes the pattern, and
                        // before the code request goes out.
                        CountDownUtils countDownUtils = new CountDownUtils(btnVerifyCode,
                                60000, 1000);
                        countDownUtils.start();
                        loginViewModel.userVerifyCode(phoneNumber);
                    } else {
                        ToastUtils.showShort("请输入正确的电话号码");
                    }
                } else {
                    ToastUtils.showShort("请输入电话号码");
                }
                break;

            case R.id.btn_regist://注册

                String mobilePhone = etMobilePhone.getText().toString();
                String verifyCode = etVerifyCode.getText().toString();
                String inviteCode = etInviteCode.getText().toString();
                String password = etPassword.getText().toString();

                // The checks run in a fixed order and stop at the first failure with its own
                // toast: phone present, phone pattern, a code of exactly 4 characters, invite code
                // present, password present, agreement accepted. For example, a valid phone with
                // code "12345" stops at the code check even when the password is blank.
                if (!mobilePhone.equals("") && mobilePhone != null) {
                    if (isPhoneNumber(mobilePhone)) {
                        if (!verifyCode.equals("") && verifyCode != null && verifyCode.length() == 4) {
                            if (!inviteCode.equals("") && inviteCode != null) {
                                if (!password.equals("") && password != null) {
                                        // Only the exact string "isChecked" lets registration go
                                        // ahead; null counts as unchecked.
                                        if (App.sInstance.getSecretDeclaration() != null &&
                                                App.sInstance.getSecretDeclaration().equals("isChecked")) {
                                            // The User carries the four typed values exactly as
                                            // entered, with no trimming.
                                            User user = new User();
                                            user.setMobilePhone(mobilePhone);
                                            user.setVerifyCode(verifyCode);
                                            user.setInviteCode(inviteCode);
                                            user.setPassword(password);
                                            loginViewModel.regist(user);
                                        }else {
                                            ToastUtils.showShort("请先勾选用户协议");
                                        }
                                } else {
                                    ToastUtils.showShort("请输入密码");
                                }
                            } else {
                                ToastUtils.showShort("请输入正确的邀请码");
                            }
                        } else {
                            ToastUtils.showShort("请输入正确的验证码");
                        }
                    } else {
                        ToastUtils.showShort("请输入正确的电话号码");
                    }
                } else {
                    ToastUtils.showShort("请输入电话号码");
                }


                break;
            default:
                break;
        }
    }

    /**
     * Null and empty input return false before any matching. The pattern needs 11 characters: a
     * leading 1, one character from the bracketed set, then nine digits. For example,
     * "13812345678" matches (1, 3, then 812345678). "12812345678" fails because 2 is not in the
     * set, and "1381234567" fails on length.
     */
    public boolean isPhoneNumber(String phoneNumber) {
        if (phoneNumber == null || "".equals(phoneNumber))
            return false;
        else
            return phoneNumber.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$");
    }

}
