/*
 * Calls a presenter may make on its view: loading indicator and toasts from text or resource.
 */
package cn.jalvovia.common.mvp;

public interface IMVPView {
    void showLoading(String msg);

    void hideLoading();

    void showToast(String msg, Object... args);

    void showToast(int msgId, Object... args);
}
