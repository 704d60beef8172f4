/*
 * Gives the same response handling as BaseObserver and adds upload progress. onProgressChange
 * turns byte counts into a percentage for the abstract onProgress. UploadRequestBody calls
 * onProgressChange as bytes are written and calls onComplete once all bytes are written.
 * onComplete runs onEnd, so onEnd may run once when the body finishes writing and again if the
 * stream itself later completes. Network throwables map to -98, others to -99, and both are routed
 * through handleError to onFailure.
 */
package cn.jalvovia.beauty3.http.base;

import android.accounts.NetworkErrorException;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

public abstract class UploadObserver<T> implements Observer<BaseResponse<T>> {
    protected abstract void onFailure(int code, String msg);

    protected abstract void onSuccess(T t);

    public abstract void onProgress(int progress);

    protected void onPageParams(BaseResponse.PageParams pageParams) {
    }

    protected void onStart() {
    }

    protected void onEnd() {
    }

    /**
     * Differs from BaseObserver in one case: -3 gets a fixed message asking to log in again
     * instead of the server's text. The codes -1, -2 and -4 to -11 keep the server's message.
     * Everything else, including -99, gets the generic text with its code.
     */
    protected void handleError(int errCode, String msg) {
        Log.e("Android_HTTP", "Error[" + errCode + "]:" + msg);
        switch (errCode) {
            case -98://请求异常，请检查网络连接
                onFailure(errCode, "请求异常，请检查网络连接");
                break;
            case -1:
            case -2:
                onFailure(errCode, msg);
                break;
            case -3://请重新登录
                onFailure(errCode, "登录已过期，请重新登录");
                break;
            case -4:
            case -5:
            case -6:
            case -7:
            case -8:
            case -9:
            case -10:
            case -11:
                onFailure(errCode, msg);
                break;

            default:
                onFailure(errCode, "程序出错了[" + errCode + "]");
                break;
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        onStart();
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.isSuccess()) {
            try {
                onPageParams(response.pageParams);
                onSuccess(response.data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                handleError(response.errCode, response.errMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // -98: network problem, -99: any other error
        if (e instanceof ConnectException ||
                e instanceof TimeoutException ||
                e instanceof NetworkErrorException ||
                e instanceof SocketTimeoutException ||
                e instanceof UnknownHostException ||
                e instanceof HttpException) {
            // Retrofit's HttpException counts as a network problem here, the same as connect,
            // timeout and unknown-host failures.
            handleError(-98, e.getMessage());
        } else {
            handleError(-99, e.getMessage());
        }
        onEnd();
    }

    @Override
    public void onComplete() {
        onEnd();
    }

    /**
     * The multiplication comes before the integer division so precision is kept. For example, 512
     * of 2048 bytes gives 51200 / 2048 = 25. A total of 0 makes the long division throw
     * ArithmeticException.
     */
    public void onProgressChange(long current, long total) {
        onProgress((int) ((current * 100) / total));
    }
}
