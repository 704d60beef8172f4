/*
 * Shows a pending app update and, on request, downloads and installs it. onCreate reads the
 * Version passed in the extras and asks for storage write access. The jump button skips the
 * update, while the download button starts a thread that fetches the package through HttpServer
 * and opens a progress dialog. A second thread writes the response body to a file and reports
 * progress to the handler; a second after the stream ends, the package goes to the system
 * installer, which on Android 8.0 and later first needs the unknown-sources permission from a
 * settings screen. currentProgress, the byte counters and file are shared between these threads.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.jalvovia.beauty3.App;
import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.entity.Version;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.utils.SDPathUtils;
import cn.jalvovia.common.utils.NetworkUtils;
import cn.jalvovia.common.utils.SPUtils;
import cn.jalvovia.common.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Date;

import okhttp3.ResponseBody;

/**
 * 版本更新
 */
public class VersionActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvNewVersion;
    private TextView tvNewVersionDesc;
    private Button btnJump;
    private Button btnDownload;

    /**
     * Set only when the launching intent has extras; the download button and the file name both
     * rely on it.
     */
    private Version mVersion;

    private ResponseBody mResponseBody;

    /**
     * Request code for the storage permission prompt sent by requestPermission.
     */
    private static final int WRITE_EXTERNAL_STORAGE_KEY = 11;
    private static final int REQUEST_INSTALL_PACKAGE_KEY = 22;

    private static final String SAVE_PATH = "beauty3";//创建的文件夹
    /**
     * Percent written by the saving thread and read by handler; reaching 100 closes the dialog.
     */
    private int currentProgress = 0;//进度条进度
    private static final int MAXVALUE = 100;//最大值
    private ProgressDialog progressDialog = null;
    /**
     * Content length reported by the response, and the bytes written so far in the copy loop.
     */
    private long totalByte = 0;
    private long downloadByte = 0;
    /**
     * Set by saveFile before writing and read by installProcess to build the content Uri.
     */
    private File file;//下载的文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);

        Bundle bundle = getIntent().getExtras();

        tvNewVersion = findViewById(R.id.tv_new_version);
        tvNewVersionDesc = findViewById(R.id.tv_new_version_desc);
        btnJump = findViewById(R.id.btn_jump);
        btnJump.setOnClickListener(this);
        btnDownload = findViewById(R.id.btn_download);
        btnDownload.setOnClickListener(this);

        if(bundle!=null) {
            mVersion = bundle.getParcelable("new_version");
            tvNewVersion.setText(mVersion.getVersion());
            tvNewVersionDesc.setText(mVersion.getRemark());
        }
        requestPermission();
        // Lifts all StrictMode thread checks for the main thread on any release after Gingerbread,
        // so disk or network work done there is not reported.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    private void requestPermission(){
        // Asks for storage write access with code 11 whenever it is not granted yet.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_KEY);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_KEY);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_jump:
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                User lastUser = SPUtils.get("last_user", User.class);
                // MainActivity is chosen only when the app reports a login, the network is up and
                // a last_user record is stored; if any one fails, LoginActivity opens.
                if(App.sInstance.isLogined() && NetworkUtils.isConnected() && lastUser != null){//跳转到主页面
                    intent.setClass(this, MainActivity.class);
                }else{//跳转到登陆页面
                    intent.setClass(this, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.btn_download:
                // The download path is HOST + "/app" + the version's file path, so a file path of
                // /v2.apk gives HOST/app/v2.apk. Needs mVersion from the extras.
                final String fileUrl = HttpServer.HOST + "/app" + mVersion.getFileUrl();
                //开启子线程进行文件下载
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downloadFile(fileUrl);
                    }
                }).start();
                //显示进度条
                showProgressDialog();
                break;
        }
    }

    private void showProgressDialog(){
        // Resets the percent so a new download starts the bar at 0; the dialog can't be cancelled
        // and closes only through handler, onError or a failed save.
        currentProgress = 0;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(MAXVALUE);
        progressDialog.setTitle("安装包下载中");
        progressDialog.setMessage("安装包下载中,请稍后...");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);//显示进度
        progressDialog.show();
    }

    //下载文件
    private void downloadFile(String url){
        HttpServer.getInstance().download(url, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // Version code plus the current time in milliseconds keeps names distinct: code 5
                // at time 123456 gives beauty3_5_123456.apk.
                String filename = "beauty3_" + mVersion.getCode() + "_" +  new Date().getTime() + ".apk";
                saveFile(responseBody, filename);
            }

            // A failed request closes the dialog that onClick opened and shows a toast.
            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                ToastUtils.showLong("文件下载失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //文件保存到本地
    private void saveFile(final ResponseBody responseBody, final String fileName){
        // The file sits directly in the directory given by SDPathUtils, under the name built in
        // downloadFile.
        final String path = SDPathUtils.getSDPath(this) + "/" + fileName;
        file = new File(path);
        // Copying runs on its own thread so the loop over the stream doesn't block the caller of
        // onNext.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = true;
                try{
                    byte[] b = new byte[4096];
                    int len;
                    totalByte = responseBody.contentLength();
                    downloadByte = 0;
                    // Creates any missing parent directories before the file is opened for
                    // writing.
                    if(!file.getParentFile().exists()){
                        file.getParentFile().mkdirs();
                    }
                    InputStream is = responseBody.byteStream();
                    long length = file.length();//写入的文件长度
                    // Mode rwd writes each chunk's content through to storage synchronously.
                    RandomAccessFile raf = new RandomAccessFile(file, "rwd");
                    // Writing starts after any bytes already in the file; a fresh timestamped name
                    // has length 0, so it starts at the beginning.
                    raf.seek(length);//将写文件的开始位置移到长度的位置
                    while((len = is.read(b)) != -1){
                        raf.write(b, 0, len);
                        // The next line turns the running count into a percent: 512000 of 2048000
                        // bytes gives 25.
                        downloadByte += len;
                        //设置进度条百分比
                        currentProgress = (int)(downloadByte * 100 / totalByte);
                        // Each chunk of up to 4096 bytes sends message 123, so handler copies the
                        // percent into the dialog on its own thread.
                        handler.sendEmptyMessage(123);
                    }
                    raf.close();
                    // Without a content length the progress never reaches 100; the end of the
                    // stream closes the dialog.
                    currentProgress = MAXVALUE;
                    handler.sendEmptyMessage(123);
                } catch (Exception e) {
                    result = false;
                    e.printStackTrace();
                    progressDialog.dismiss();
                    ToastUtils.showLong("文件下载失败");
                }
                // The install is attempted only when no exception occurred while copying.
                if(result){
                    ToastUtils.showLong("正在安装文件");
                    // Waits 1000 ms after the toast before installing; the Runnable is posted
                    // through App.sHandler.
                    App.sHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            installFile(file);
                        }
                    }, 1000);
                }
            }
        }).start();
    }
    /**
     * Created during construction, so it is bound to the thread that builds the activity and runs
     * the dialog updates there. Message 123 copies currentProgress into the bar, and any message
     * seen at 100 or more dismisses the dialog.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 123){
                progressDialog.setProgress(currentProgress);
            }
            if(currentProgress >= MAXVALUE){
                progressDialog.dismiss();
            }
        }
    };
    //安装文件一般固定格式
    private void installFile(File file){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // On 8.0 and later the install stops here until the user allows unknown sources;
            // onActivityResult then resumes it.
            boolean installAllowed = getPackageManager().canRequestPackageInstalls();
            if(!installAllowed){
                ToastUtils.showShort("安装应用需要打开未知来源权限，请去设置中开启权限");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    startInstallPermissionSettingActivity();
                }
                return;
            }
        }

        installProcess();

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(){
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // Request code 10086 is matched in onActivityResult; the package: Uri opens the
        // unknown-sources setting for this app only.
        startActivityForResult(intent, 10086);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The install resumes only for this screen's request code and a RESULT_OK result.
        if(resultCode == RESULT_OK && requestCode == 10086){
            installProcess();
        }
    }

    private void installProcess(){
        Intent intent = new Intent();
        // Any failure here, such as FileProvider rejecting a file outside its configured paths,
        // ends in a toast rather than a crash.
        try {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            //如果要使用FileProvider需要在Manifests文件里添加一个provider
            Uri fileUri = FileProvider.getUriForFile(this, "cn.jalvovia.beauty3.fileprovider", file);
            // The read grant set above lets the installer open this content Uri, which is built
            // from the file field.
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showLong("文件安装失败");
        }
    }
}
