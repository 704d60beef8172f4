/*
 * Edits the signed-in user's profile: name, email, bank card fields, gender and avatar.
 * UserEditViewModel loads the user, which fills the form through the getUser observer; it also
 * takes the edited User through modifyUser, and the screen closes when getIsUpdateFinish posts
 * true. The avatar row opens IconDialog, whose items lead to the camera, after a CAMERA permission
 * check, or to the gallery. Both results come back to onActivityResult, which shows the image and
 * passes its file to uploadImage. From Android Q the camera writes into a new MediaStore row; on
 * older versions it writes a timestamped file in the app's external pictures folder.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.config.URLConfig;
import cn.jalvovia.common.utils.UriUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserEditActivity extends AppCompatActivity implements View.OnClickListener, IconDialog.IconDialogItemOnClickListener {


    private EditText etUserName;
    private EditText etUserEmail;
    private EditText etBankName;
    private EditText etBankAccount;
    private EditText etBankPhone;
    private EditText etBankRealName;
    private CheckBox ckMale;
    private CheckBox ckFemale;
    private Button btnUserEditSubmit;

    private LinearLayout llUserEditIcon;
    private CircleImageView ivUserEditIcon;

    private UserEditViewModel userEditViewModel;

    private IconDialog dialog;

    /**
     * Path of the file the camera writes before Android Q. It is kept across recreation through
     * onSaveInstanceState.
     */
    private String mCameraImagePath;
    /**
     * Uri handed to the camera as its output: a MediaStore row on Q and later, otherwise a
     * FileProvider or file Uri over mCameraImagePath.
     */
    private Uri mCameraUri;
    /**
     * Matched in onRequestPermissionsResult to recognise the camera permission request.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 0x00000012;
    /**
     * Fixed per instance; it chooses between the MediaStore route and the file route for captures.
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Used for the avatar load: the default user icon shows while the image loads and when it
        // fails.
        RequestOptions mImageOptions = new RequestOptions()
                .placeholder(R.mipmap.ic_user_default)
                .error(R.mipmap.ic_user_default)
                .priority(Priority.HIGH);
        super.onCreate(savedInstanceState);
        // Recreated while the camera app was open, the screen gets the capture's target back.
        if (savedInstanceState != null) {
            mCameraImagePath = savedInstanceState.getString("cameraImagePath");
            mCameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        userEditViewModel = ViewModelProviders.of(this).get(UserEditViewModel.class);

        setContentView(R.layout.activity_user_edit);
        etUserName = findViewById(R.id.et_user_name);
        etUserEmail = findViewById(R.id.et_user_email);

        etBankName = findViewById(R.id.et_bank_name);
        etBankAccount = findViewById(R.id.et_bank_account);
        etBankPhone = findViewById(R.id.et_bank_phone);
        etBankRealName = findViewById(R.id.et_bank_real_name);

        ckMale = findViewById(R.id.ck_male);
        llUserEditIcon = findViewById(R.id.ll_user_edit_icon);
        llUserEditIcon.setOnClickListener(this);
        ivUserEditIcon = findViewById(R.id.iv_user_edit_icon);

        ckMale.setOnClickListener(this);
        ckFemale = findViewById(R.id.ck_female);
        ckFemale.setOnClickListener(this);
        btnUserEditSubmit = findViewById(R.id.btn_user_edit_submit);
        btnUserEditSubmit.setOnClickListener(this);

        userEditViewModel.getUserData();
        userEditViewModel.getUser().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {

                etUserName.setText(user.getUserName());
                etUserEmail.setText(user.getEmail());

                etBankName.setText(user.getBankCardName());
                etBankAccount.setText(user.getBankCardNumber());
                etBankPhone.setText(user.getBankCardPhone());
                etBankRealName.setText(user.getBankCardRealName());

                // Only a non-empty icon path is loaded; it is appended to the host and a fixed
                // path segment. Otherwise the layout's image stays.
                if ((user.getIcon() != null) && (!user.getIcon().equals(""))) {
                    Glide.with(UserEditActivity.this)
                            .load(URLConfig.APP_HOST + "/beauty3" + user.getIcon())
                            .apply(mImageOptions)
                            .into(ivUserEditIcon);
                }
                // Gender "1" checks the male box and "2" the female box; any other value leaves
                // both boxes unchanged.
                if ((user.getGender() != null) && (user.getGender().equals("1"))) {
                    ckMale.setChecked(true);
                    ckFemale.setChecked(false);
                }
                if ((user.getGender() != null) && (user.getGender().equals("2"))) {
                    ckMale.setChecked(false);
                    ckFemale.setChecked(true);
                }
            }
        });

        userEditViewModel.getIsUpdateFinish().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFinish) {

                // Only true closes the form; false keeps it open with its input.
                if (isFinish) {
                    UserEditActivity.this.finish();
                }
            }
        });
        // Asks for external storage write access at start-up. Both branches make the same request,
        // under code 11, which the camera branch of onRequestPermissionsResult does not match.
        requestPermission();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a capture finishing after the activity was recreated still knows where the
        // image was written.
        outState.putString("cameraImagePath", mCameraImagePath);
        outState.putParcelable("cameraUri", mCameraUri);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The two boxes act like radio buttons: a tap leaves the tapped box checked, even when
            // the tap had just unchecked it, and clears the other box.
            case R.id.ck_male:
                if (!ckMale.isChecked()) ckMale.setChecked(true);
                ckFemale.setChecked(false);
                break;
            case R.id.ck_female:
                if (!ckFemale.isChecked()) ckFemale.setChecked(true);
                ckMale.setChecked(false);
                break;
            case R.id.btn_user_edit_submit:
                // A new User holds only the form's values. Gender is set only when a box is
                // checked, so with neither checked it is left unset.
                User user = new User();
                user.setUserName(etUserName.getText().toString());
                user.setEmail(etUserEmail.getText().toString());

                user.setBankCardName(etBankName.getText().toString());
                user.setBankCardNumber(etBankAccount.getText().toString());
                user.setBankCardPhone(etBankPhone.getText().toString());
                user.setBankCardRealName(etBankRealName.getText().toString());


                if (ckMale.isChecked()) user.setGender("1");
                if (ckFemale.isChecked()) user.setGender("2");

                userEditViewModel.modifyUser(user);
                break;
            case R.id.ll_user_edit_icon:
                // A new dialog is made on each tap. The field keeps the latest one so that
                // itemClick can dismiss it.
                dialog = new IconDialog(UserEditActivity.this, R.style.pay_dialog_style);
                dialog.setIconDialogItemOnClickListener(this);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                dialog.show();


        }
    }

    @Override
    public void itemClick(final View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_icon:
                checkPermissionAndCamera();
                break;
            case R.id.tv_dialog_select:
                pickFile();
                break;
        }
        // The dialog closes after either choice, even while a permission request or the camera is
        // starting.
        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20000 is the capture request started in openCamera.
        if (requestCode == 20000) {
            if (resultCode == RESULT_OK) {
                if (isAndroidQ) {
                    // On Q the image is shown straight from the MediaStore Uri, which is then
                    // turned into a file path for the upload.
                    ivUserEditIcon.setImageURI(mCameraUri);

                    String realPath = UriUtils.getPath(getApplicationContext(), mCameraUri);
                    userEditViewModel.uploadImage(new File(realPath));

                } else {
                    // Before Q the image is decoded from the file the camera wrote to.
                    ivUserEditIcon.setImageBitmap(BitmapFactory.decodeFile(mCameraImagePath));
                    userEditViewModel.uploadImage(new File(mCameraImagePath));
                }
            } else {
                // On Q the empty image row made for the capture is dropped again.
                if (isAndroidQ && mCameraUri != null) getContentResolver().delete(mCameraUri, null, null);
                Toast.makeText(this, "取消", Toast.LENGTH_LONG).show();
            }


        }
        // 10000 is the gallery pick from pickFile. The returned content Uri is turned into a file
        // path, and that file is both shown and uploaded.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String realPath = UriUtils.getPath(getApplicationContext(), uri);
            ivUserEditIcon.setImageBitmap(BitmapFactory.decodeFile(realPath));
            userEditViewModel.uploadImage(new File(realPath));
        }


    }


    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            }
        }
    }


    private void checkPermissionAndCamera() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
        // With camera permission already granted the camera opens at once. Otherwise the answer to
        // the request decides in onRequestPermissionsResult.
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {

            openCamera();
        } else {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUEST_CODE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            // An empty result array counts as a refusal.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                openCamera();
            } else {

                Toast.makeText(this, "拍照权限被拒绝", Toast.LENGTH_LONG).show();
            }
        }
    }
    private void openCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app can handle the capture intent.
        if (captureIntent.resolveActivity(getPackageManager()) != null) {

            File imageFile = null;
            Uri imageUri = null;
            if (isAndroidQ) {

                imageUri = createImageUri();
            } else {
                try {
                    imageFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // If file creation threw or returned null, imageUri stays null and the camera is
                // not started.
                if (imageFile != null) {
                    mCameraImagePath = imageFile.getAbsolutePath();

                    // From Android N a file Uri may not be passed to another app, so a content Uri
                    // is built under the app's fileprovider authority. Older versions pass the
                    // file Uri directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        String authority = getPackageName() + ".fileprovider";
                        imageUri = FileProvider.getUriForFile(this, authority, imageFile);
                    } else {
                        imageUri = Uri.fromFile(imageFile);
                    }
                }
            }
            // Stored even when null, which replaces the Uri of any earlier capture.
            mCameraUri = imageUri;

            if (imageUri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Lets the camera app write into the target Uri.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(captureIntent, 20000);
            }
        }
    }
    private Uri createImageUri() {
        // Inserts an empty image row on external storage when it is mounted, otherwise on internal
        // storage. The insert can return null, in which case openCamera starts nothing.
        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }
    private File createImageFile() throws IOException {
        // Names the file by the current time to the second, so two captures in the same second get
        // the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdir creates only the last folder of the path.
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File tempFile = new File(storageDir, timeStamp + ".png");
        // Returns null when the storage holding the file is not mounted, so no capture starts.
        if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(tempFile))) {
            return null;
        }
        return tempFile;
    }


    public void pickFile() {
        // Opens the gallery on external images; the result comes back under request code 10000.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 10000);
    }

}
