/*
 * Builds the "My" tab screen: it inflates the layout, binds the profile, wallet and order-status
 * views, and routes each tap to an activity or to the clipboard. All data comes from MyViewModel.
 * onCreateView subscribes to its three LiveData streams, and onResume asks it to reload user info
 * and balance, so the screen refreshes each time it returns to the foreground. Order-status counts
 * arrive only after the user load succeeds, because the view model starts that request from the
 * user callback. The observers are bound to the fragment's lifecycle, so LiveData delivers updates
 * only while the fragment is started.
 */
package cn.jalvovia.beauty3.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.config.URLConfig;
import cn.jalvovia.beauty3.ui.activity.CommissionActivity;
import cn.jalvovia.beauty3.ui.activity.MissionActivity;
import cn.jalvovia.beauty3.ui.activity.OrdersActivity;
import cn.jalvovia.beauty3.ui.activity.SettingsActivity;
import cn.jalvovia.beauty3.ui.activity.UserAddressActivity;
import cn.jalvovia.beauty3.ui.activity.UserEditActivity;
import cn.jalvovia.common.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

/**
 * Acts as the single click listener for every tappable view it binds, telling them apart by view
 * id in onClick.
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    // 用户相关
    private TextView tvUserName, tvUserInviteCode, tvUserType;
    /**
     * Avatar view; it is also tappable and opens the user edit screen.
     */
    private CircleImageView civIcon;

    private TextView tvAllOrders, tvMyOrdersUnpaidCount, tvMyOrdersPaidCount, tvMyOrdersDeliveredCount, tvMyOrdersCompletedCount;  // 我的、我的订单
    private RelativeLayout rlMyOrdersStatusUnpaid, rlMyOrdersStatusPaid, rlMyOrdersStatusDelivered, rlMyOrdersStatusCompleted;  // 我的订单
    // 钱包相关
    private TextView tvBalanceRebated, tvBalanceUnSettleAccounts, tvBalanceSettleAccounts;
    private LinearLayout llMyMissionUp, llMyCommission;
    private LinearLayout rlUserAddress, rlSettings;  // 我的、用户地址管理
    /**
     * Assigned in onCreateView and scoped to this fragment by ViewModelProviders.of(this), so the
     * same instance survives configuration changes; onResume fetches it again only if it is still
     * null.
     */
    private MyViewModel myViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Used by every avatar load: the default icon shows while an image loads and stays if the
        // load fails; the user observer below captures it, so it must stay effectively final.
        RequestOptions mImageOptions = new RequestOptions()
                .placeholder(R.mipmap.ic_user_default)
                .error(R.mipmap.ic_user_default)
                .priority(Priority.HIGH);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my, container, false);

        // 地址、设置
        rlUserAddress = view.findViewById(R.id.rl_user_address);
        // To make a new view tappable, register this fragment as its listener here and add a
        // matching case for its id in onClick.
        rlUserAddress.setOnClickListener(this);

        rlSettings = view.findViewById(R.id.rl_settings);
        rlSettings.setOnClickListener(this);

        // 全部订单
        tvAllOrders = view.findViewById(R.id.tv_all_orders);
        tvAllOrders.setOnClickListener(this);

        // 任务与佣金
        llMyMissionUp = view.findViewById(R.id.ll_my_mission_up);
        llMyMissionUp.setOnClickListener(this);
        llMyCommission = view.findViewById(R.id.ll_my_commission);
        llMyCommission.setOnClickListener(this);

        // 已返利、未结算、已结算
        tvBalanceRebated = view.findViewById(R.id.tv_balance_rebated);
        // These three labels have no listener; they are only written by the balance observer
        // below.
        tvBalanceUnSettleAccounts = view.findViewById(R.id.tv_balance_unSettle_accounts);
        tvBalanceSettleAccounts = view.findViewById(R.id.tv_balance_settle_accounts);

        rlMyOrdersStatusUnpaid = view.findViewById(R.id.rl_my_orders_status_unpaid);
        rlMyOrdersStatusUnpaid.setOnClickListener(this);
        rlMyOrdersStatusPaid = view.findViewById(R.id.rl_my_orders_status_paid);
        rlMyOrdersStatusPaid.setOnClickListener(this);
        rlMyOrdersStatusDelivered = view.findViewById(R.id.rl_my_orders_status_delivered);
        rlMyOrdersStatusDelivered.setOnClickListener(this);
        rlMyOrdersStatusCompleted = view.findViewById(R.id.rl_my_orders_status_completed);
        rlMyOrdersStatusCompleted.setOnClickListener(this);

        // Order count badges: the count observer shows or hides each one depending on its count.
        tvMyOrdersUnpaidCount = view.findViewById(R.id.tv_my_orders_unpaid_count);
        tvMyOrdersPaidCount = view.findViewById(R.id.tv_my_orders_paid_count);
        tvMyOrdersDeliveredCount = view.findViewById(R.id.tv_my_orders_delivered_count);
        tvMyOrdersCompletedCount = view.findViewById(R.id.tv_my_orders_completed_count);

        // 用户，获取用户信息
        myViewModel = ViewModelProviders.of(this).get(MyViewModel.class);

        // 头像、名称、邀请码、类型
        civIcon = view.findViewById(R.id.iv_user_icon);
        // Tapping the avatar opens UserEditActivity.
        civIcon.setOnClickListener(this);

        tvUserName = view.findViewById(R.id.tv_user_name);
        tvUserInviteCode = view.findViewById(R.id.tv_user_invite_code);
        // Tapping the invite code copies its text to the clipboard rather than navigating.
        tvUserInviteCode.setOnClickListener(this);
        tvUserType = view.findViewById(R.id.tv_user_type);

        // MyViewModel sets this LiveData only with non-null users, so the callback reads user
        // fields without a null check.
        myViewModel.getUser().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                // 头像
                if (user.getIcon() != null && !user.getIcon().equals("")) {
                    // The URL is APP_HOST, then "/media", then the stored path, so a path "/a.png"
                    // becomes APP_HOST + "/media/a.png"; a null or empty path skips the load and
                    // leaves the current image in place.
                    Glide.with(getActivity()).load(URLConfig.APP_HOST + "/media" + user.getIcon()).apply(mImageOptions).into(civIcon);
                }

                // 昵称
                tvUserName.setText(user.getUserName());
                // 邀请码
                tvUserInviteCode.setText(user.getInviteCode());

                // 用户类型：普通会员、店长、运营商、合伙人、董事
                if (user.getType() != null) {
                    // A null type, or any value other than these five keys, leaves the label's
                    // previous text unchanged.
                    String type = user.getType();
                    switch (type) {
                        case "member":
                            tvUserType.setText("普通会员");
                            break;
                        case "owner":
                            tvUserType.setText("店长");
                            break;
                        case "operator":
                            tvUserType.setText("运营商");
                            break;
                        case "partner":
                            tvUserType.setText("合伙人");
                            break;
                        case "director":
                            tvUserType.setText("董事");
                            break;
                    }
                }
            }
        });

        // 获取用户余额数据
        myViewModel.getUserBalanceData().observe(this, new Observer<Map<String, Object>>() {
            @Override
            public void onChanged(Map<String, Object> stringObjectMap) {
                // Each balance falls back to "0.00" when its key is missing or null; a present
                // value is shown through String.valueOf as-is, with no rounding to two decimals.
                if (stringObjectMap.get("rebated") != null) {
                    tvBalanceRebated.setText(String.valueOf(stringObjectMap.get("rebated")));
                } else {
                    tvBalanceRebated.setText("0.00");
                }

                // Same pattern for the unsettled amount under the key "unSettleAccounts"; the
                // three keys are independent, so one missing value does not blank the others.
                if (stringObjectMap.get("unSettleAccounts") != null) {
                    tvBalanceUnSettleAccounts.setText(String.valueOf(stringObjectMap.get("unSettleAccounts")));
                } else {
                    tvBalanceUnSettleAccounts.setText("0.00");
                }

                if (stringObjectMap.get("settleAccounts") != null) {
                    tvBalanceSettleAccounts.setText(String.valueOf(stringObjectMap.get("settleAccounts")));
                } else {
                    tvBalanceSettleAccounts.setText("0.00");
                }
            }
        });

        // 统计订单的状态
        myViewModel.getCountStatusData().observe(this, new Observer<Map<String, Integer>>() {
            @Override
            public void onChanged(Map<String, Integer> stringIntegerMap) {
                // A non-zero count makes its badge visible and sets the text. A zero hides the
                // badge.
                if (stringIntegerMap.get("unpaidCount") != 0) {
                    // VISIBLE is set again explicitly because an earlier zero count may have
                    // hidden this badge with GONE.
                    tvMyOrdersUnpaidCount.setVisibility(View.VISIBLE);
                    tvMyOrdersUnpaidCount.setText(String.valueOf(stringIntegerMap.get("unpaidCount")));
                } else {
                    // GONE rather than INVISIBLE, so a hidden badge takes no layout space.
                    tvMyOrdersUnpaidCount.setVisibility(View.GONE);
                }

                if (stringIntegerMap.get("paidCount") != 0) {
                    tvMyOrdersPaidCount.setVisibility(View.VISIBLE);
                    tvMyOrdersPaidCount.setText(String.valueOf(stringIntegerMap.get("paidCount")));
                } else {
                    tvMyOrdersPaidCount.setVisibility(View.GONE);
                }

                if (stringIntegerMap.get("deliveredCount") != 0) {
                    tvMyOrdersDeliveredCount.setVisibility(View.VISIBLE);
                    tvMyOrdersDeliveredCount.setText(String.valueOf(stringIntegerMap.get("deliveredCount")));
                } else {
                    tvMyOrdersDeliveredCount.setVisibility(View.GONE);
                }

                if (stringIntegerMap.get("completedCount") != 0) {
                    tvMyOrdersCompletedCount.setVisibility(View.VISIBLE);
                    tvMyOrdersCompletedCount.setText(String.valueOf(stringIntegerMap.get("completedCount")));
                } else {
                    tvMyOrdersCompletedCount.setVisibility(View.GONE);
                }
            }
        });

        // The returned view already holds every reference the observers and onClick use.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView normally runs first and sets this; the check fetches the same
        // fragment-scoped instance if it has not.
        if (myViewModel == null) {
            myViewModel = ViewModelProviders.of(this).get(MyViewModel.class);
        }
        // 获取用户信息，同时获取统计的状态
        myViewModel.getUserInfo();
        // Balance is requested separately from user info; order counts are not requested here
        // because MyViewModel starts them from the user callback once the user's id is known.
        myViewModel.getUserBalance();
    }

    @Override
    public void onClick(View v) {
        // One Intent per tap; each case sets the flag and target class before starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_user_icon:  // 设置头像
                // Every navigation case sets FLAG_ACTIVITY_NEW_TASK before choosing its target.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), UserEditActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_my_mission_up:  // 任务
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), MissionActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_my_commission:  // 佣金
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), CommissionActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_all_orders:  // 所有订单
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The all-orders entry sends no "ordersStatus" extra, unlike the four status
                // entries below.
                intent.setClass(getActivity(), OrdersActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_orders_status_unpaid:  // 未付款
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), OrdersActivity.class);
                // The "ordersStatus" extra carries one of unpaid, paid, delivered or completed,
                // matching the tapped status row.
                intent.putExtra("ordersStatus", "unpaid");
                startActivity(intent);
                break;
            case R.id.rl_my_orders_status_paid:  // 已付款
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), OrdersActivity.class);
                intent.putExtra("ordersStatus", "paid");
                startActivity(intent);
                break;
            case R.id.rl_my_orders_status_delivered:  // 已发货
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), OrdersActivity.class);
                intent.putExtra("ordersStatus", "delivered");
                startActivity(intent);
                break;
            case R.id.rl_my_orders_status_completed:  // 已完成
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), OrdersActivity.class);
                intent.putExtra("ordersStatus", "completed");
                startActivity(intent);
                break;

            case R.id.rl_user_address:  // 地址管理
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), UserAddressActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_settings:  //  设置
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), SettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_user_invite_code:
                // Copies whatever the invite-code label shows at the moment, so before the user
                // loads this is the layout's initial text.
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 以纯文本形式创建邀请码剪贴数据
                ClipData clipData = ClipData.newPlainText("inviteCode", tvUserInviteCode.getText());
                //将剪贴数据赋值给粘贴板
                clipboardManager.setPrimaryClip(clipData);
                // Long toast confirming the copy; the clipboard write above has already happened
                // by this point.
                ToastUtils.showLong("邀请码已复制");
                break;
            default:
                break;
        }
    }
}
