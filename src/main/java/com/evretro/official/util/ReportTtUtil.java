/*
 * Wraps AppLog and GameReportHelper: init configures AppLog with the app id and channel, after
 * which register and purchase events are forwarded unchanged. The resume, pause, level and
 * create-role methods only write log lines under xw_Report.
 */
package com.evretro.official.util;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     function    :   联运深游数据上传之字节跳动接口
 * </pre>
 */
public class ReportTtUtil {

    private static final String TAG = "xw_Report";

    /**
     * SDK初始化
     */
    public static void init(Context context, String appName, String appId, String channel){
        //tt
        InitConfig initConfig = new InitConfig(appId, channel);
        initConfig.setUriConfig(0);
        initConfig.setEnablePlay(true);
        AppLog.init(context, initConfig);

        Log.d(TAG, "initsucc tt");
        // Integer.parseInt runs after AppLog.init, so a non-numeric or out-of-range appId throws
        // NumberFormatException here even though AppLog is already set up.
        Log.d(TAG, "init: channel --- " + channel + " Aid --- " + Integer.parseInt(appId));
    }

    /**
     * 后台来前台时调用，仅打印日志
     */
    public static void reportResume(Context context){
        Log.d(TAG, "reportResume");
    }

    /**
     * 前台到后台时调用，仅打印日志
     */
    public static void reportPause(Context context){
        Log.d(TAG, "reportPause");
    }

    /**
     * 注册的时候调用
     * onEventRegister         注册行为
     */
    public static void reportRegister(String registerType, boolean ifsuccess){
        // Both arguments pass through unchanged, so failed registrations are sent too, marked by
        // ifsuccess.
        GameReportHelper.onEventRegister(registerType, ifsuccess);

        Log.d(TAG, "registersucc tt");
        Log.d(TAG, "reportRegister:  method --- " + registerType);
    }


    /**
     * 支付的时候调用
     * onEventPurchase         购买商品
     */
    public static void reportPay(String contentType, String contenName, String contentId, int contentNum, String paymentChannel, String currency, boolean ifSuccess, int payAmount){
        //tt
        GameReportHelper.onEventPurchase(contentType, contenName, contentId, contentNum, paymentChannel, currency, ifSuccess, payAmount);

        // payAmount was passed above as it is, e.g. 6 stays 6, whereas ReportGdtUtil multiplies by
        // 100.
        Log.d(TAG, "paysucc tt");
    }

    /**
     * 角色升级，仅打印日志
     */
    public static void reportUpdateLevel(int road){

        Log.d(TAG, "levelsucc");
    }

    /**
     * 创建角色成功调用，仅打印日志
     */
    public static void createAccount(String userKey, boolean gameId){

        Log.d(TAG, "createRolesucc");
    }

    /**
     * 组装角色事件参数，gamerole_id 为角色id
     */
    public void createAccount2(String uid){
        // Unlike the rest of the class this is an instance method, so it needs a ReportTtUtil
        // object; a JSONException on put is only printed.
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("gamerole_id", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}
