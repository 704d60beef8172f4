/*
 * Fetches one About record via HttpServer and publishes it in a LiveData for the activity to
 * observe. A failure only toasts the server's message and leaves the LiveData unchanged.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.entity.About;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.ToastUtils;

public class SecretDeclarationViewModel extends AndroidViewModel {
    private Application mApplication;
    private MutableLiveData<About> about;

    public SecretDeclarationViewModel(@NonNull Application application) {
        super(application);
        this.mApplication = application;
        about = new MutableLiveData<>();
    }

    /**
     * Returns the mutable holder itself, so callers could also set its value.
     */
    public MutableLiveData<About> getAboutData() {
        return about;
    }

    public void getAbout() {
        HttpServer.getInstance().getAboutOne(new BaseObserver<About>() {
            @Override
            protected void onSuccess(About result) {
                // setValue is only valid on the main thread, so this callback has to be delivered
                // there.
                about.setValue(result);
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }
}
