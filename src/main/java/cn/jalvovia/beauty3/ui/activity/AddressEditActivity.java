/*
 * Shows a form for a delivery address. The form starts blank for a new address, or is filled from
 * the server when the launching intent carries a non-empty userAddressId. onCreate wires the
 * views, decides edit mode from that extra, asks AddressEditViewModel to load the address, and
 * observes its LiveData to fill the fields. On submit the form must have a name, a phone and a
 * detail, checked in that order. The address then goes to the view model's modify call in edit
 * mode, or to its submit call with the productId extra otherwise. Navigation after a successful
 * save is left to the view model.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.UserAddress;
import cn.jalvovia.common.utils.ToastUtils;

/**
 * 新增修改收货地址
 */
public class AddressEditActivity extends AppCompatActivity implements View.OnClickListener {
    private AddressEditViewModel addressEditViewModel;
    private EditText etUserAddressUserName;
    private EditText etUserAddressMobilePhone;
    private EditText etUserAddressDetail;
    private Switch userAddressDefault;
    private Button btnUserAddressSubmit;
    /**
     * True only when the intent carried a non-empty userAddressId; onClick uses it to choose
     * between modifying and submitting.
     */
    private boolean isEdit;
    /**
     * Taken from the productId extra and possibly null; passed to submitUserAddress, which uses it
     * to pick the screen shown after saving.
     */
    private String productId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);

        // Scoped to this activity, so the same view model and the address it has loaded outlive a
        // configuration change.
        addressEditViewModel = ViewModelProviders.of(this).get(AddressEditViewModel.class);


        etUserAddressUserName = findViewById(R.id.et_user_address_user_name);
        etUserAddressMobilePhone = findViewById(R.id.et_user_address_mobile_phone);
        etUserAddressDetail = findViewById(R.id.et_user_address_detail);
        userAddressDefault = findViewById(R.id.switch_user_address_default);
        btnUserAddressSubmit = findViewById(R.id.btn_user_address_submit);
        btnUserAddressSubmit.setOnClickListener(this);

        isEdit = false;
        String userAddressId = getIntent().getStringExtra("userAddressId");
        productId = getIntent().getStringExtra("productId");
        // A null or empty id means a new address; for example "" leaves isEdit false and loads
        // nothing.
        if (userAddressId != null && !"".equals(userAddressId)) {
            isEdit = true;
            addressEditViewModel.getUserAddress(userAddressId);
        }
        // Registered in both modes; when nothing was loaded the LiveData never gets a value, this
        // callback never runs, and the form stays blank. After a rotation a new observer is given
        // the held value, so the fields are filled again.
        addressEditViewModel.getUserAddress().observe(this, new Observer<UserAddress>() {
            @Override
            public void onChanged(UserAddress userAddress) {
                etUserAddressUserName.setText(userAddress.getRealName());
                etUserAddressMobilePhone.setText(userAddress.getMobilePhone());
                etUserAddressDetail.setText(userAddress.getAddressDetail());
                userAddressDefault.setChecked(userAddress.getDefault());
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The address built from the form has no id; for edits the view model sets the id of the
        // address it was asked to load.
        UserAddress userAddress = new UserAddress();
        userAddress.setRealName(etUserAddressUserName.getText().toString());
        userAddress.setMobilePhone(etUserAddressMobilePhone.getText().toString());
        userAddress.setAddressDetail(etUserAddressDetail.getText().toString());
        userAddress.setDefault(userAddressDefault.isChecked());
        if (v.getId() == R.id.btn_user_address_submit) {
            // The checks stop at the first empty field (name, then phone, then detail), each
            // showing its own toast, and nothing is sent until all three have text.
            if (userAddress.getRealName() == null || userAddress.getRealName().equals("")) {
                ToastUtils.showShort("请输入收货人名称");
            } else if (userAddress.getMobilePhone() == null || userAddress.getMobilePhone().equals("")) {
                ToastUtils.showShort("请输入收货人电话号码");
            } else if (userAddress.getAddressDetail() == null || userAddress.getAddressDetail().equals("")) {
                ToastUtils.showShort("请输入收货地址");
            } else {
                // Both calls return at once; the server result and any navigation happen later
                // inside the view model.
                if (isEdit) {
                    //修改收货地址
                    addressEditViewModel.modifyUserAddress(userAddress);
                } else {
                    //提交收货地址
                    addressEditViewModel.submitUserAddress(productId, userAddress);
                }
            }

        }
    }
}
