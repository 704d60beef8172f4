/*
 * Loads the current user into a LiveData for an edit screen and sends changes back through
 * HttpServer. modifyUser saves a whole User and sets isUpdateFinish to true on success.
 * uploadImage first uploads a file, then saves only the returned icon URL against the loaded
 * user's id. Any failed request shows the server's message as a toast.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.beauty3.http.base.UploadObserver;
import cn.jalvovia.common.utils.ToastUtils;

import java.io.File;

public class UserEditViewModel extends AndroidViewModel {

    private Application mApplication;
    private MutableLiveData<User> user;
    private MutableLiveData<Boolean> isUpdateFinish;

    public UserEditViewModel(Application application) {
        super(application);
        mApplication = application;
        user = new MutableLiveData<>();
        isUpdateFinish = new MutableLiveData<>();
        // Starts at false so an observer sees a defined value before any save; only a successful
        // modifyUser sets it to true, and nothing here resets it.
        isUpdateFinish.setValue(false);
    }

    public MutableLiveData<User> getUser() {
        return user;
    }

    public MutableLiveData<Boolean> getIsUpdateFinish() {
        return isUpdateFinish;
    }

    public void getUserData(){
        //获取用户信息
        HttpServer.getInstance().getUser(new BaseObserver<User>() {
            @Override
            protected void onSuccess(User mUser) {
                // setValue is used rather than postValue, so these callbacks are expected to run
                // on the main thread.
                user.setValue(mUser);
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    //修改用户信息
    public void modifyUser(final User mUser){
        HttpServer.getInstance().modifyUser(mUser, new BaseObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean aBoolean) {
                ToastUtils.showShort("修改成功");
                // Set after the toast for any successful response, whatever Boolean the server
                // returned.
                isUpdateFinish.setValue(true);
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }



    public void uploadImage(File file){
        HttpServer.getInstance().uploadFile(file, new UploadObserver<String>() {
            @Override
            protected void onSuccess(String url) {

                // Builds a partial User carrying only id and icon, so just the avatar is sent; the
                // user LiveData and isUpdateFinish are left unchanged.
                User editUser = new User();
                // Requires getUserData to have already filled the user LiveData.
                editUser.setId(user.getValue().getId());
                editUser.setIcon(url);

                HttpServer.getInstance().modifyUser(editUser, new BaseObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        ToastUtils.showShort(message);
                    }
                });
            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }
}
