/*
 * Share screen that shows the user's invite code and a QR code, and sends either the code as text
 * or a picture of the share layout as an image through the social SDK. On create it starts two
 * loads in ShareViewModel, observes their LiveData to fill the views, configures SocialSdk and
 * requests storage permissions. The invite-code button reads the loaded user from the view model.
 * The bill button renders llShare to a file whose path is kept for shareBill.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.Version;
import cn.jalvovia.beauty3.utils.CreatePictureUtils;
import cn.jalvovia.beauty3.utils.QRCodeUtils;
import cn.jalvovia.common.utils.ToastUtils;

import com.zfy.social.core.SocialOptions;
import com.zfy.social.core.SocialSdk;
import com.zfy.social.core.listener.OnShareStateListener;
import com.zfy.social.core.manager.ShareManager;
import com.zfy.social.core.model.ShareObj;
import com.zfy.social.core.model.ShareResult;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int REQUEST_INSTALL_PACKAGE_KEY = 22;
    private static final int WRITE_EXTERNAL_STORAGE_KEY = 11;
    private ShareViewModel shareViewModel;
    private Button btnShareInviteCode;
    private Button btnShareBill;
    private LinearLayout llShare;
    /**
     * Path of the last rendered picture, written by the bill button just before the image share
     * starts.
     */
    private String filePath;
    /**
     * Hold the last built share objects; each shareBill call rebuilds the one for its type.
     */
    private ShareObj textObj;
    private ShareObj imageObj;
    private ImageView ivShareQRCode;
    private Bitmap bitmap;
    private TextView tvShareUserInviteCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        llShare = findViewById(R.id.ll_share);
        shareViewModel = ViewModelProviders.of(this).get(ShareViewModel.class);
        btnShareInviteCode = findViewById(R.id.btn_share_invite_code);
        btnShareInviteCode.setOnClickListener(this);
        btnShareBill = findViewById(R.id.btn_share_bill);
        btnShareBill.setOnClickListener(this);
        ivShareQRCode = findViewById(R.id.iv_share_qr_code);
        tvShareUserInviteCode = findViewById(R.id.tv_share_user_invite_code);
        shareViewModel.getVersion();
        shareViewModel.getVersionData().observe(this, new Observer<Version>() {
            @Override
            public void onChanged(Version version) {
                // The Version value is not read: each time version data arrives, the same fixed QR
                // bitmap is drawn. If the version request fails, no QR code is shown.
                bitmap = QRCodeUtils.createQRCodeBitmap("https://share.example/mpjk/", 450, 450, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
                ivShareQRCode.setImageBitmap(bitmap);
            }
        });
        shareViewModel.getUser();
        shareViewModel.getUserData().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                // A null user clears the invite-code text.
                if (user != null) {
                    tvShareUserInviteCode.setText(user.getInviteCode());
                } else {
                    tvShareUserInviteCode.setText("");
                }
            }
        });
        // SocialSdk is configured on every creation of this screen, before any click can start a
        // share.
        SocialOptions options = new SocialOptions.Builder(this)
                .debug(true)
                .failImgRes(R.mipmap.bg_mission)
                .build();
        SocialSdk.init(getApplication(), options);
        requestPrimission();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share_invite_code:
                // Until the user request succeeds this value is null, and the click does nothing.
                User user = shareViewModel.getUserData().getValue();
                if (user != null) {
                    shareBill("text", user.getInviteCode());
                }
                break;
            case R.id.btn_share_bill:
                // Renders the whole llShare layout into a picture, so the QR code and invite code
                // appear in it only if they have already loaded.
                filePath = CreatePictureUtils.createPicture(llShare, ShareActivity.this);
                shareBill("image", filePath);
                break;
            default:
                break;
        }
    }

    /**
     * type picks the share kind. With "text", content is shared as the invite code. With "image", the
     * file in filePath is shared and content is not read. Any other value shares nothing.
     */
    public void shareBill(String type, String content) {
        ShareObj.buildOpenAppObj();
        // type is dereferenced here, so a null type throws.
        if (type.equals("text")) {
            textObj = ShareObj.buildTextObj("邀请码", content);
        } else if (type.equals("image")) {
            imageObj = ShareObj.buildImageObj(filePath);
        }
        // A new listener is created on each call, and it only reacts to a failure state.
        OnShareStateListener shareStateListener = new OnShareStateListener() {
            @Override
            public void onState(Activity activity, ShareResult result) {
                int state = result.state;
                // Only state 3 shows the failure toast; 0, 2 and every other state pass silently.
                if (state != 0 && state != 2 && state == 3) {
                    ToastUtils.showShort("分享失败");
                }
            }
        };

        // Each branch sends the object built above for the same type, so the two if-chains must
        // stay in step.
        if (type.equals("text"))
            ShareManager.share(302, textObj, shareStateListener);
        else if (type.equals("image"))
            ShareManager.share(302, imageObj, shareStateListener);
    }

    /**
     * 请求运行时权限（SD卡读写）
     */
    private void requestPrimission() {
        // Runtime permission checks exist only from API 23 (M) onward; below that nothing is asked
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //申请读SD卡权限
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each permission is asked in its own request, both with request code 1, and only when
            // not already granted.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //申请写SD卡权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

    }
}
