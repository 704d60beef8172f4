/*
 * Holds the mission screen's five LiveData values and fills them from HttpServer replies. Every
 * loader stores its result with setValue, so the reply callbacks must arrive on the main thread. A
 * failure only shows the server message as a toast and leaves the matching LiveData unchanged. The
 * screen reads user and rebateProperties synchronously, which is why they are set earlier in the
 * chain than the lists and the count.
 */
package cn.jalvovia.beauty3.ui.activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.jalvovia.beauty3.entity.RebateProperties;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.UserTemp;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * State for the mission screen. Loading is one chain: getUser, then loadRebateProperties (only for
 * owner or operator), then getInViteUserList1, getInViteUserList2 and getAssessmentOne. List 1 and
 * the assessment send the user stored by the first step.
 */
public class MissionViewModel extends ViewModel {
    private MutableLiveData<List<User>> userList1;
    private MutableLiveData<User> user;
    private MutableLiveData<List<UserTemp>> userList2;
    private MutableLiveData<RebateProperties> rebateProperties;
    /**
     * Holds the raw assessment count. The screen shows panel 2 for any value other than -1.
     */
    private MutableLiveData<Integer> isShowMission;

    public MissionViewModel() {
        userList1 = new MutableLiveData<>();
        userList2 = new MutableLiveData<>();
        rebateProperties = new MutableLiveData<>();
        isShowMission = new MutableLiveData<>();
        user = new MutableLiveData<>();
    }

    public MutableLiveData<List<User>> getUserList1() {
        if (userList1 == null) {
            userList1 = new MutableLiveData<>();
        }
        return userList1;
    }

    public MutableLiveData<User> getUserData() {
        return user;
    }

    public MutableLiveData<List<UserTemp>> getUserList2() {
        return userList2;
    }

    public MutableLiveData<Integer> getIsShowMissionData() {
        return isShowMission;
    }

    public MutableLiveData<RebateProperties> getRebateProperties() {
        return rebateProperties;
    }

    public void getInViteUserList1() {
        // This sends the user stored by getUser, so it has to run after that reply has been set.
        // The chain in loadRebateProperties guarantees this.
        HttpServer.getInstance().getInviteUserList1(user.getValue(), new BaseObserver<List<User>>() {
            @Override
            protected void onSuccess(List<User> data) {
                // A null reply becomes an empty list, so the screen can always call size(). With
                // no recruits it shows "0/target".
                if (data == null) {
                    data = new ArrayList<>();
                }
                userList1.setValue(data);
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                //失败
                ToastUtils.showShort(msg);
            }
        });
    }

    public void getInViteUserList2() {
        // Unlike list 1, this request carries no user argument.
        HttpServer.getInstance().getInviteUserList2(new BaseObserver<List<UserTemp>>() {
            @Override
            protected void onSuccess(List<UserTemp> data) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                userList2.setValue(data);
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                //失败
                ToastUtils.showShort(msg);
            }
        });
    }

    public void getAssessmentOne() {
        HttpServer.getInstance().getAssessmentOne(user.getValue(), new BaseObserver<Integer>() {
            @Override
            protected void onSuccess(Integer data) {
                // The value is stored exactly as received. The screen compares it with -1.
                isShowMission.setValue(data);
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                //失败
                ToastUtils.showShort(msg);
            }
        });
    }

    public void loadRebateProperties() {
        HttpServer.getInstance().getRebateProperties(new BaseObserver<RebateProperties>() {
            @Override
            protected void onSuccess(RebateProperties data) {
                // The thresholds are set before the three follow-up requests start, so their
                // observers can already read them.
                rebateProperties.setValue(data);
                // The three requests run independently and may finish in any order, and each one
                // updates only its own LiveData.
                getInViteUserList1();
                getInViteUserList2();
                getAssessmentOne();
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                //失败
                ToastUtils.showShort(msg);
            }
        });
    }

    public void getUser() {
        HttpServer.getInstance().getUser(new BaseObserver<User>() {
            @Override
            protected void onSuccess(User data) {
                // The user is set before the type check, so the screen's user observer fires for
                // every type. Types other than owner and operator then load nothing more.
                user.setValue(data);
                if ("owner".equals(data.getType()) || "operator".equals(data.getType())) {
                    loadRebateProperties();
                }
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                //失败
                ToastUtils.showShort(msg);
            }
        });
    }
}
