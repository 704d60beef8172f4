// Stand-in for the social share SDK's com.zfy.social.core.manager.ShareManager. Sharing to WeChat is a
// social sign-in service, so the text or image goes to Android's share sheet (ACTION_SEND) instead,
// whatever the target; the listener hears STATE_START once the sheet is started, or STATE_FAIL.
package com.zfy.social.core.manager;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.zfy.social.core.SocialSdk;
import com.zfy.social.core.exception.SocialError;
import com.zfy.social.core.listener.OnShareStateListener;
import com.zfy.social.core.model.ShareObj;
import com.zfy.social.core.model.ShareResult;

import java.io.File;

public class ShareManager {

    public static void share(int target, ShareObj obj, OnShareStateListener listener) {
        try {
            Application app = SocialSdk.getApp();
            Intent send = new Intent(Intent.ACTION_SEND);
            if (obj.imagePath != null) {
                File file = new File(obj.imagePath);
                Uri uri;
                try {
                    uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
                } catch (IllegalArgumentException notUnderProvider) {
                    uri = Uri.fromFile(file);
                }
                send.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                send.setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, obj.title)
                        .putExtra(Intent.EXTRA_TEXT, obj.summary);
            }
            app.startActivity(Intent.createChooser(send, obj.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            listener.onState(null, new ShareResult(ShareResult.STATE_START, null));
        } catch (RuntimeException e) {
            listener.onState(null, new ShareResult(ShareResult.STATE_FAIL, new SocialError(e)));
        }
    }
}
