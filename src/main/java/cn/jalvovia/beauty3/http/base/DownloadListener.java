/*
 * Callback that receives the raw ResponseBody when a download starts.
 */
package cn.jalvovia.beauty3.http.base;

import okhttp3.ResponseBody;

public interface DownloadListener {
    void onStart(ResponseBody body);
}
