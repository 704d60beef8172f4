/*
 * Confirms a phone number. The user enters a mobile number, asks for a code, and then submits the
 * number and the code to MobileConfirmViewModel. Each click rereads both fields and checks them
 * locally, showing a toast for empty or malformed input so no request is sent. An optional
 * "isSettings" intent extra is passed to the ViewModel during onCreate, before any click is
 * possible.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.utils.CountDownUtils;
import cn.jalvovia.common.utils.ToastUtils;

public class MobileConfirmActivity extends AppCompatActivity implements View.OnClickListener {
    private MobileConfirmViewModel mobileConfirmViewModel;
    private EditText etResetMobilePhone, etResetVerifyCode;
    private Button btnResetVerifyCode,btnResetConfirm;
    private String isSettings; //用来标记是否从设置进来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_confirm);
        mobileConfirmViewModel = ViewModelProviders.of(this).get(MobileConfirmViewModel.class);
        etResetMobilePhone = findViewById(R.id.et_reset_mobile_phone);
        etResetVerifyCode = findViewById(R.id.et_reset_verify_code);
        btnResetVerifyCode = findViewById(R.id.btn_reset_verify_code);
        btnResetVerifyCode.setOnClickListener(this);
        btnResetConfirm = findViewById(R.id.btn_reset_confirm);
        btnResetConfirm.setOnClickListener(this);

        // When the extra is absent, the ViewModel keeps its own value for this setting.
        isSettings =  getIntent().getStringExtra("isSettings");
        if(isSettings!=null){
            mobileConfirmViewModel.setIsSettings(isSettings);
        }
    }

    @Override
    public void onClick(View view) {
        // Both fields are read on every click, although a code request uses only the number.
        String mobile = etResetMobilePhone.getText().toString();
        String verify_code = etResetVerifyCode.getText().toString();
        switch (view.getId()) {
            case R.id.btn_reset_verify_code:
                if (mobile.equals("") || mobile == null) {
                    ToastUtils.showShort("请输入电话号码");
                } else {
                    if (!isPhoneNumber(mobile)) {
                        ToastUtils.showShort("请输入正确的电话号码");
                    } else {
                        /***
                         * 启动获取验证码倒计时
                         */
                        CountDownUtils downUtil = new CountDownUtils(btnResetVerifyCode, 60000L, 1000L);
                        downUtil.start();
                        mobileConfirmViewModel.userVerifyCode(mobile);
                    }
                }
                break;
            case R.id.btn_reset_confirm:
                if (mobile.equals("") || mobile == null) {
                    ToastUtils.showShort("请输入电话号码");
                } else {
                    if (!isPhoneNumber(mobile)) {
                        ToastUtils.showShort("请输入正确的电话号码");
                    } else {
                        // The code must be exactly 4 characters, so "123" or "12345" is rejected
                        // before any request.
                        if (verify_code.equals("") || verify_code == null || verify_code.length() != 4) {
                            ToastUtils.showShort("请输入正确的验证码");
                        } else {
                            mobileConfirmViewModel.confirmUserVerifyCode(mobile, verify_code);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 验证手机号码
     */
    public boolean isPhoneNumber(String phoneNumber) {
        if (phoneNumber == null || "".equals(phoneNumber)) {
            return false;
        } else {
            // The number must be 11 characters: a 1, one character from the bracket class, then 9
            // digits. For example, 13812345678 passes, 12812345678 fails on its second digit, and
            // a 10-digit number fails on length.
            String re = "^1[3|4|5|6|7|8|9][0-9]\\d{8}$";
            return phoneNumber.matches(re);
        }
    }
}
