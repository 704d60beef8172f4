/*
 * Counts down on a verification-code button. Each tick disables the button, shows the remaining
 * seconds and greys it; the end re-enables it in red with retry text. Calling start() from
 * CountDownTimer begins the count.
 */
package cn.jalvovia.beauty3.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import cn.jalvovia.beauty3.R;

public class CountDownUtils extends CountDownTimer {

    private Button mButton;

    /**
     * 获取验证码倒计时
     * @param button 获取验证码的Button
     * @param millisInFuture 倒计时多少毫秒
     * @param countDownInterval 倒计时间隔毫秒数
     */
    public CountDownUtils(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setClickable(false);
        // Integer division truncates, so 59,400 ms shows 59.
        mButton.setText(millisUntilFinished / 1000 + " 秒");
        mButton.setBackgroundResource(R.drawable.shape_gray_rect_34dp);
    }

    @Override
    public void onFinish() {
        mButton.setText("重新获取");
        mButton.setClickable(true);
        mButton.setBackgroundResource(R.drawable.shape_red_rect_34dp);
    }
}
