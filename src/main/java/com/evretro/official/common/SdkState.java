/*
 * Process-wide mutable state shared across the SDK: app context, login and init flags, the current
 * user, customer, payment and init results. Fields are plain statics with no locking, so every
 * reader sees whatever was written last.
 */
package com.evretro.official.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.evretro.official.vo.AppInfo;
import com.evretro.official.vo.CustomerBean;
import com.evretro.official.vo.InitialResultBean;
import com.evretro.official.vo.PayBean;
import com.evretro.official.vo.PayUrlBean;
import com.evretro.official.vo.UserBean;

public class SdkState {
    public static Context appContext = null;
    public static String appLocale = null;
    public static String netIp = null;
    public static String appKey = null;
    public static String sdkLocale = null;
    public static boolean userLoggedIn = false;
    /**
     * Starts at 3; only the value 2 counts as a successful init in isInitSucceeded.
     */
    public static int initState = 3;
    /**
     * Boxed Booleans; a null assigned here would throw when it is unboxed in a condition.
     */
    public static Boolean autoLoginPending = false;
    public static Boolean hasLoggedOut = false;
    public static Boolean centerOpened = false;
    public static AppInfo appInfo = null;
    public static String resetUserName = "";
    public static UserBean user = null;
    public static CustomerBean customer = null;

    public static Boolean isTestMode = false; // 是否是测试模式
    public static PayBean payInfo = null;
    public static PayUrlBean payUrl = null;


    public static String gameName = null;
    /**
     * Starts as an empty object rather than null, so it can be read before init returns.
     */
    public static InitialResultBean initResult = new InitialResultBean(); // 初始化接口返回信息


    public static int securityQuestionId = 0;
    public static Activity currentActivity = null;
    public static RelativeLayout screenshotArea = null;


    public static boolean isInitSucceeded() {
        return initState == 2;
    }
}
