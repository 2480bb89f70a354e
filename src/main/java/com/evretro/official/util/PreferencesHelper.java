/*
 * Wraps one private SharedPreferences file, chosen by name at construction, with typed getters and
 * setters. Each setter commits synchronously and returns whether the write reached storage, so
 * callers can check the boolean. Each getter returns the caller's default when the key is absent.
 */
package com.evretro.official.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferencesHelper {

    private Context context = null;
    private SharedPreferences preferences = null;
    private String name;

    public PreferencesHelper(Context context, String name) {
        this.context = context;
        this.name = name;
        // The preferences handle is fetched once here and reused by every method, so context and
        // name must be assigned before this line.
        this.preferences = getPreferences();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(this.name, Context.MODE_PRIVATE);
    }

    /**
     * 保存字符串.
     */
    public boolean setString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        // Reading a key stored under another type, e.g. an int read with getString, throws
        // ClassCastException.
        return preferences.getString(key, defaultValue);
    }

    /**
     * 保存布尔类型值.
     */
    public boolean setBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultvalue) {
        return preferences.getBoolean(key, defaultvalue);
    }

    /**
     * 保存浮点类型值.
     */
    public boolean setFloat(String key, float value) {
        return preferences.edit().putFloat(key, value).commit();
    }

    public float getFloat(String key, float defaultvalue) {
        return preferences.getFloat(key, defaultvalue);
    }

    /**
     * 保存整型值.
     */
    public boolean setInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defaultvalue) {
        return preferences.getInt(key, defaultvalue);
    }

    /**
     * 保存长整型值.
     */
    public boolean setLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defaultvalue) {
        return preferences.getLong(key, defaultvalue);
    }

    /**
     * 按key移除数据
     */
    public boolean removeKey(String key) {
        // Removing a key that is not present still commits a write.
        return preferences.edit().remove(key).commit();
    }

    /**
     * 获取全部数据
     */
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }
}
