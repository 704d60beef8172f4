/*
 * Stores values in one private preferences file. put picks the typed setter from the runtime class
 * of the value. get returns the stored value directly when it already has the requested type;
 * otherwise it parses the value's text with Gson.
 */
package cn.jalvovia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 类说明：SharedPreferences存取。String、Integer、Boolean、Long、Float按原样保存，其他对象保存为JSON
 */
public final class SPUtils {

    private static final String FILE_NAME = "sp_utils";

    private SPUtils() {
    }

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value also reaches this line, and Gson writes it as the text "null".
            editor.putString(key, new Gson().toJson(value));
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * @return 保存的值，不存在时为null
     */
    public static <T> T get(String key, Class<T> type) {
        Object value = sp().getAll().get(key);
        if (value == null) {
            return null;
        }
        if (type.isInstance(value)) {
            return type.cast(value);
        }
        // For example, an Integer read with Long.class fails isInstance, so Gson parses the text
        // "5" into 5L.
        return new Gson().fromJson(value.toString(), type);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
