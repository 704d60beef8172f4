package cn.jalvovia.common.utils;

import android.app.Application;

import java.lang.reflect.ParameterizedType;

/**
 * 类说明：工具类入口，持有Application供其他工具类使用
 */
public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    /**
     * Called once from the Application's onCreate, before any other utility is used.
     */
    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }

    /**
     * Creates an instance of the index-th type argument of clazz's generic superclass, for example
     * the presenter P of a class extending BaseMVPActivity&lt;V, P&gt;. Returns null when that fails.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getGeneric(Class<?> clazz, int index) {
        try {
            ParameterizedType type = (ParameterizedType) clazz.getGenericSuperclass();
            return ((Class<T>) type.getActualTypeArguments()[index]).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
