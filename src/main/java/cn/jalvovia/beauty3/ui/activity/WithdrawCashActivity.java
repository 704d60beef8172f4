/*
 * Shows the current commission balance and sends an entered amount as a withdrawal through
 * WithdrawCashViewModel. onCreate asks the view model for the user, then observes its user and
 * success values. The user value fills the balance text, and the success value shows a toast and
 * closes the screen. The submit button goes through onClick, which stops an empty field and
 * otherwise passes the text to withdraw.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.common.utils.ToastUtils;

/**
 * Withdraws part of the commission balance. Started from CommissionActivity; closes itself once
 * the server accepts the amount.
 */
public class WithdrawCashActivity extends AppCompatActivity implements View.OnClickListener {
    private WithdrawCashViewModel withdrawCashViewModel;
    private TextView tvWithdrawCashBalance;
    private EditText etWithdrawCashAmount;
    private Button btnWithdrawCashSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        withdrawCashViewModel = ViewModelProviders.of(this).get(WithdrawCashViewModel.class);
        tvWithdrawCashBalance = findViewById(R.id.tv_withdraw_cash_balance);
        etWithdrawCashAmount = findViewById(R.id.et_withdraw_cash_amount);
        btnWithdrawCashSubmit = findViewById(R.id.btn_withdraw_cash_submit);
        btnWithdrawCashSubmit.setOnClickListener(this);
        // LiveData hands an observer its latest value once the activity is started, so calling
        // getUserInfo before observing does not lose the reply.
        withdrawCashViewModel.getUserInfo();
        withdrawCashViewModel.getUser().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                tvWithdrawCashBalance.setText("￥" + user.getBalance());
            }
        });
        withdrawCashViewModel.getSuccess().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                ToastUtils.showShort("提现成功");
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //提现
            case R.id.btn_withdraw_cash_submit:
                String amount = etWithdrawCashAmount.getText().toString();
                // Only an empty field is stopped here; any other text is passed to withdraw
                // exactly as typed, with no trimming or number parsing.
                if (amount.equals("")) {
                    ToastUtils.showShort("请输入提现金额");
                } else {
                    withdrawCashViewModel.withdraw(amount);
                }
                break;
            default:
                break;
        }
    }
}
