/*
 * A dialog form for a new address, with name, phone, detail and a default switch, that sends the
 * entry to the server. The submit button builds a UserAddress for the current user from the fields
 * and passes it to submitUserAddress. The dialog closes only when the server reports success. A
 * failure shows the server's message and leaves the form open for another try.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.UserAddress;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.ToastUtils;

public class UserAddressDialog extends Dialog implements View.OnClickListener {

    private EditText etUserAddressUserName;
    private EditText etUserAddressMobilePhone;
    private EditText etUserAddressDetail;

    private Switch userAddressDefault;

    private Button btnUserAddressSubmit;

    private Context context;

    public UserAddressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTitle("新增地址");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_address);

        etUserAddressUserName = findViewById(R.id.et_user_address_user_name);
        etUserAddressMobilePhone = findViewById(R.id.et_user_address_mobile_phone);
        etUserAddressDetail = findViewById(R.id.et_user_address_detail);
        userAddressDefault = findViewById(R.id.switch_user_address_default);
        btnUserAddressSubmit = findViewById(R.id.btn_user_address_submit);
        btnUserAddressSubmit.setOnClickListener(this);

        // The window is changed only after the content view is set: it is centred and stretched to
        // full width. The width takes effect only when the attributes are written back with
        // setAttributes.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_user_address_submit:

                // With no signed-in user the click does nothing, sending no request and showing no
                // message.
                User user = App.sInstance.getCurrentUser();
                if (user != null) {
                    UserAddress userAddress = new UserAddress();
                    userAddress.setUserId(user.getUserId());
                    // The fields are sent as typed; empty fields go out as empty strings, with no
                    // checks here.
                    userAddress.setRealName(etUserAddressUserName.getText().toString());
                    userAddress.setMobilePhone(etUserAddressMobilePhone.getText().toString());
                    userAddress.setAddressDetail(etUserAddressDetail.getText().toString());
                    userAddress.setDefault(userAddressDefault.isChecked());
                    submitUserAddress(userAddress);
                }


        }
    }


    /**
     * Each call starts its own asynchronous request through HttpServer, and nothing here holds
     * back a second request while one is pending.
     */
    public void submitUserAddress(UserAddress userAddress) {
        HttpServer.getInstance().submitUserAddress(userAddress, new BaseObserver<String>() {
            @Override
            protected void onSuccess(String response) {
                ToastUtils.showShort("提交成功");
                // Closing happens only here, so the entered text stays available after a failed
                // submit.
                dismiss();
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

}
