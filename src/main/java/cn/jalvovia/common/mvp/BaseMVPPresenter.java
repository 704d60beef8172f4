/*
 * Default presenter that holds its view through a WeakReference, so the presenter does not keep a
 * finished activity or fragment alive. Only attach and detach have behaviour; the other callbacks
 * are empty hooks for subclasses.
 */
package cn.jalvovia.common.mvp;

import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 类说明：Mvp Presenter基类
 */
public abstract class BaseMVPPresenter<V extends IMVPView> implements IMVPPresenter<V> {
    protected WeakReference<V> vRef;

    protected boolean isAttach() {
        // False before attach, after detach, or once the view has been garbage-collected; check it
        // before calling the view.
        return vRef != null && vRef.get() != null;
    }

    @Override
    public void onMVPAttachView(V v, Bundle savedInstanceState) {
        vRef = new WeakReference<V>(v);
    }

    @Override
    public void onMVPDetachView(boolean retainInstance) {
        if (vRef != null) {
            // retainInstance is ignored; the reference is always cleared.
            vRef.clear();
            vRef = null;
        }
    }

    @Override
    public void onInitData(Bundle bundle) {

    }

    @Override
    public void onMVPSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onMVPRestoreInstanceState(Bundle savedInstanceState) {

    }
}
