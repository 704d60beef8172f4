/*
 * Shows the user's commission balance and parent account above three tabbed fragments, and opens
 * the withdrawal screen from a button. onCreate builds the tab list, binds it to a ViewPager
 * through CommissionPagerAdapter and SmartTabLayout, then asks CommissionViewModel for the user
 * record. The header text updates whenever the User LiveData changes.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.ViewPagerFragmentInfo;
import cn.jalvovia.beauty3.ui.adapter.CommissionPagerAdapter;
import cn.jalvovia.beauty3.ui.fragment.FansFragment;
import cn.jalvovia.beauty3.ui.fragment.ReturnOrdersFragment;
import cn.jalvovia.beauty3.ui.fragment.WithdrawCashFragment;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CommissionActivity extends AppCompatActivity implements View.OnClickListener {

    private CommissionViewModel commissionViewModel;

    private ViewPager viewPager;
    private SmartTabLayout smartTab;
    /**
     * The order of this list sets the tab order: ReturnOrdersFragment, then FansFragment, then
     * WithdrawCashFragment.
     */
    private List<ViewPagerFragmentInfo> pages;
    private TextView tvUserCommission;
    private TextView tvUserCommissionUserName;
    private Button btnWithdrawCash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        commissionViewModel = ViewModelProviders.of(this).get(CommissionViewModel.class);
        smartTab = findViewById(R.id.smart_tab);
        pages = new ArrayList<>();
        ViewPagerFragmentInfo returnOrdersFragment = new ViewPagerFragmentInfo("返佣订单",new ReturnOrdersFragment());
        pages.add(returnOrdersFragment);
        ViewPagerFragmentInfo myFansFragment = new ViewPagerFragmentInfo("我的粉丝",new FansFragment());
        pages.add(myFansFragment);
        ViewPagerFragmentInfo withdrawCashRecord= new ViewPagerFragmentInfo("提现记录",new WithdrawCashFragment());
        pages.add(withdrawCashRecord);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new CommissionPagerAdapter(getSupportFragmentManager(),pages));
        // Must come after setAdapter, since SmartTabLayout builds its tabs from the pager's
        // adapter.
        smartTab.setViewPager(viewPager);
        tvUserCommission = findViewById(R.id.tv_user_commission);
        tvUserCommissionUserName = findViewById(R.id.tv_user_commission_user_name);
        // The request is started before observing; the observer still gets the value whenever it
        // arrives.
        commissionViewModel.getUserInfo();
        commissionViewModel.getUser().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                // The balance is shown with a leading yuan sign.
                tvUserCommission.setText("￥" + user.getBalance());
                // The parent line is shown as name followed by phone in parentheses only when both
                // are present; otherwise it is set to empty, clearing any earlier text.
                if(user.getParentUserName()!=null && user.getParentMobilePhone()!=null){
                    tvUserCommissionUserName.setText(user.getParentUserName()+"("+ user.getParentMobilePhone()+")");
                }else{
                    tvUserCommissionUserName.setText("");
                }
            }
        });
        btnWithdrawCash = findViewById(R.id.btn_withdraw_cash);
        btnWithdrawCash.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //提现
            case R.id.btn_withdraw_cash:
                Intent intent = new Intent();
                // The withdrawal screen is started with FLAG_ACTIVITY_NEW_TASK, and this activity
                // stays open under it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(this, WithdrawCashActivity.class);
                startActivity(intent);
                break;
        }
    }
}
