/*
 * Turns JSON into objects and back with one shared Gson held by a lazily created singleton. The
 * static user helpers build on it: SetUserByJson writes a UserBean as JSON into the "userBean"
 * preferences under "last_user", and getUserByJson turns such a string back into a UserBean.
 */
package com.evretro.official.util;

import android.content.Context;
import android.text.TextUtils;

import com.evretro.official.vo.UserBean;
import com.google.gson.Gson;

public class GsonUtil {

    private static GsonUtil instance;
    private Gson gson = new Gson();

    private GsonUtil() {
    }

    /**
     * synchronized makes two first callers on different threads share one instance instead of each
     * creating its own.
     */
    public static synchronized GsonUtil getInstance() {
        if (instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    /**
     * json 转对象，格式错误时抛出 JsonSyntaxException
     */
    public <T> T parse(Class<T> clazz, String json) {
        return gson.fromJson(json, clazz);
    }

    /**
     * 本地保存的用户 json 转 UserBean，空串返回 null
     */
    public static UserBean getUserByJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return getInstance().parse(UserBean.class, json);
    }

    /**
     * 保存最后登录的用户，存在 "userBean" 的 "last_user" 下
     */
    public static void SetUserByJson(Context context, UserBean user) {
        PreferencesHelper helper = new PreferencesHelper(context, "userBean");
        helper.setString("last_user", getInstance().gson.toJson(user));
    }
}
