/*
 * Lifecycle contract that an MVP activity or fragment drives: attach and detach of the view,
 * start-up data, and state save and restore.
 */
package cn.jalvovia.common.mvp;

import android.os.Bundle;

/**
 * 类说明：Mvp Presenter接口
 */
public interface IMVPPresenter<V extends IMVPView> {
    void onInitData(Bundle bundle);

    void onMVPAttachView(V v, Bundle bundle);

    void onMVPDetachView(boolean retainInstance);

    void onMVPSaveInstanceState(Bundle outState);

    void onMVPRestoreInstanceState(Bundle savedInstanceState);
}
