/*
 * Binds the mission screen to MissionViewModel. onCreate looks up the views, registers five
 * LiveData observers and starts the load, and the observers then fill both lists and the progress
 * texts as replies land. The text observers read the user type and the rebate thresholds straight
 * from the ViewModel with getValue. They rely on those values being set before the lists and the
 * count arrive, which the ViewModel's request order provides. Both panels stay at their layout
 * visibility until the user type or the assessment count reveals them.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.RebateProperties;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.UserTemp;
import cn.jalvovia.beauty3.ui.adapter.MissionUser2Adapter;
import cn.jalvovia.beauty3.ui.adapter.MissionUserAdapter;

import java.util.List;

/**
 * Mission progress screen for "owner" and "operator" users. Panel 1 shows direct recruits with a
 * list, panel 2 shows a cumulative count with a list, and the invite button opens ShareActivity.
 */
public class MissionActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvMissionDesc1, tvMissionDesc2, tvMissionPartnerCount1;
    private LinearLayout llMission1, llMission2, llMissionPartner;
    private TextView tvMissionPartnerCount2;
    private RecyclerView rvMissionPartner1, rvMissionPartner2;
    private MissionViewModel missionViewModel;
    private Button btnMissionInvite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission);

        llMission1 = findViewById(R.id.ll_mission_1);
        llMission2 = findViewById(R.id.ll_mission_2);
        tvMissionPartnerCount1 = findViewById(R.id.tv_mission_partner_count_1);
        tvMissionPartnerCount2 = findViewById(R.id.tv_mission_partner_count_2);
        rvMissionPartner1 = findViewById(R.id.rv_mission_partner_1);
        llMissionPartner = findViewById(R.id.ll_mission_partner_count_2);

        tvMissionDesc1 = findViewById(R.id.tv_mission_desc_1);
        tvMissionDesc2 = findViewById(R.id.tv_mission_desc_2);

        btnMissionInvite = findViewById(R.id.btn_mission_invite);
        btnMissionInvite.setOnClickListener(this);

        // A RecyclerView with no layout manager lays out nothing, so the manager is set before any
        // adapter can arrive.
        rvMissionPartner1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The ViewModel is scoped to this activity and survives rotation. The load below still
        // runs again on every onCreate.
        missionViewModel = ViewModelProviders.of(this).get(MissionViewModel.class);
        // Starts the request chain: user, then rebate properties, then invite lists 1 and 2 and the
        // assessment count. Results arrive through the LiveData observed below.
        missionViewModel.getUser();
        missionViewModel.getUserList1().observe(this, new Observer<List<User>>() {
            @Override
            public void onChanged(List<User> user) {
                // A fresh adapter is built for every new list instead of updating the old one, and
                // it gets the application context rather than the activity.
                MissionUserAdapter missionUserAdapter = new MissionUserAdapter(getApplicationContext(), user);
                rvMissionPartner1.setAdapter(missionUserAdapter);

                RebateProperties rebateProperties = missionViewModel.getRebateProperties().getValue();

                // Progress is shown as done/target. For example, 3 recruits with an operator
                // condition of 5 gives "3/5". Owners are measured against the operator condition
                // and operators against the partner condition. Any other type leaves both texts
                // unchanged.
                if (missionViewModel.getUserData().getValue() != null) {
                    if ("owner".equals(missionViewModel.getUserData().getValue().getType())) {
                        tvMissionDesc1.setText("直接招募" + rebateProperties.getOperatorCondition() + "个店长");
                        tvMissionPartnerCount1.setText(user.size() + "/" + rebateProperties.getOperatorCondition());
                    } else if ("operator".equals(missionViewModel.getUserData().getValue().getType())) {
                        tvMissionDesc1.setText("直接培养" + rebateProperties.getPartnerCondition() + "个运营商");
                        tvMissionPartnerCount1.setText(user.size() + "/" + rebateProperties.getPartnerCondition());
                    }
                }
            }
        });

        rvMissionPartner2 = findViewById(R.id.rv_mission_partner_2);
        rvMissionPartner2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        missionViewModel.getUserList2().observe(this, new Observer<List<UserTemp>>() {
            @Override
            public void onChanged(List<UserTemp> userTemp) {
                // List 2 follows the same pattern: each reply replaces the adapter.
                rvMissionPartner2.setAdapter(new MissionUser2Adapter(getApplicationContext(), userTemp));
            }
        });

        missionViewModel.getIsShowMissionData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A count of -1 leaves panel 2 at its layout visibility. Any other value shows it.
                if (integer != -1) {
                    llMission2.setVisibility(View.VISIBLE);
                }

                RebateProperties rebateProperties = missionViewModel.getRebateProperties().getValue();
                // This uses the same owner/operator split as panel 1, but with the cumulative
                // totals. For example, an owner with a count of 2 and an operator total of 10 sees
                // "2/10".
                if (missionViewModel.getUserData().getValue() != null) {
                    if ("owner".equals(missionViewModel.getUserData().getValue().getType())) {
                        tvMissionDesc2.setText("累计招募" + rebateProperties.getOperatorTotal() + "个店长成为运营商");
                        tvMissionPartnerCount2.setText(integer + "/" + rebateProperties.getOperatorTotal());
                    } else if ("operator".equals(missionViewModel.getUserData().getValue().getType())) {
                        tvMissionDesc2.setText("累计招募" + rebateProperties.getPartnerTotal() + "个店长成为合伙人");
                        tvMissionPartnerCount2.setText(integer + "/" + rebateProperties.getPartnerTotal());
                    }
                }
            }
        });

        // The observer here does nothing. The thresholds are read through getValue inside the list
        // and count observers instead.
        missionViewModel.getRebateProperties().observe(this, new Observer<RebateProperties>() {
            @Override
            public void onChanged(RebateProperties rebateProperties) {
            }
        });

        // This fires as soon as the user request succeeds, which is before any list or count
        // arrives. Only owner and operator users reveal panel 1.
        missionViewModel.getUserData().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                if ("owner".equals(user.getType()) || "operator".equals(user.getType())) {
                    llMission1.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The invite button is the only view handled, and it opens ShareActivity on top of this
        // screen.
        switch (view.getId()) {
            case R.id.btn_mission_invite:
                Intent ShareIntent = new Intent();
                ShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ShareIntent.setClass(this, ShareActivity.class);
                startActivity(ShareIntent);
                break;
        }
    }
}
