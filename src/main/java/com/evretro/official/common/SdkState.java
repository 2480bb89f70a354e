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
    public static String platformId = null;
    public static String channel = null;
    public static String appKey = null;
    public static String appSecret = null;
    public static boolean isInitialized = false;
    public static int loginState = 3;
    public static Boolean isRegistering = false;
    public static Boolean isPaying = false;
    public static Boolean isUploading = false;
    public static AppInfo appInfo = null;
    public static String lastError = "";
    public static UserBean user = null;
    public static CustomerBean customer = null;

    public static Boolean isTestMode = false; // 是否是测试模式
    public static PayBean payInfo = null;
    public static PayUrlBean payUrl = null;


    public static String sessionToken = null;
    public static InitialResultBean initResult = new InitialResultBean(); // 初始化接口返回信息


    public static int currentView = 0;
    public static Activity currentActivity = null;
    public static RelativeLayout overlayLayout = null;


    public static boolean isLoggedIn() {
        return loginState == 2;
    }
}
