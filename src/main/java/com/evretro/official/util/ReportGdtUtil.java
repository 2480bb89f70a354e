/*
 * Forwards attribution events to GDTAction and ActionUtils. init must run first with the app id,
 * name and channel; after it, register, purchase and START_APP events are sent, while reportPause
 * only writes a log line.
 */
package com.evretro.official.util;

import android.content.Context;
import android.util.Log;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

/**
 * <pre>
 *     function    :   联运数据上传接口
 * </pre>
 */
public class ReportGdtUtil {

    private static final String TAG = "xw_Report";

    /**
     * SDK初始化
     */
    public static void init(Context context, String appName, String appId, String channel){
        //gdt
        GDTAction.init(context, appId, appName, channel);
        // Logged after init returns, so it shows that GDTAction.init did not throw.
        Log.d(TAG, "initsucc  gdt");
        Log.d(TAG, "init: appName --- " + appName + " Aid --- " + appId);
    }

    /**
     * “注册”接口：在游戏中，玩家每完成一次注册，用该接口上传数据
     * registerType：注册类型
     * ifsuccess：注册是否成功，true/false
     */
    public static void reportRegister(String registerType, boolean ifsuccess){
        //gdt
        ActionUtils.onRegister(registerType, ifsuccess);

        Log.d(TAG, "registersucc  gdt");
    }

    /**
     * “支付”接口：游戏中，玩家发生充值，用该接口上传数据
     * contentType：充值的产品类型
     * contentName：充值的商品名称
     * contentId：充值商品id
     * contentNum：此次购买的配置数量
     * paymentChannel：充值渠道
     * currency：支付的货币类型
     * payAmount：购买商品的货币金额，上传时乘以100
     * ifSuccess：本次购买是否成功，true/false
     */
    public static void reportPay(String contentType, String contenName, String contentId, int contentNum, String paymentChannel, String currency, boolean ifSuccess, int payAmount){
        //gdt
        ActionUtils.onPurchase(contentType, contenName, contentId, contentNum, paymentChannel, currency, payAmount * 100, ifSuccess);

        // The amount sent above was payAmount times 100, e.g. 6 becomes 600. int arithmetic wraps
        // for payAmount above 21474836.
        Log.d(TAG, "paysucc  gdt");
    }

    /**
     * 上报启动事件
     */
    public static void reportResume(Context context){
        GDTAction.logAction("START_APP");
        Log.d(TAG, "reportResume START_APP");
    }

    /**
     * 前台到后台时调用，仅打印日志
     */
    public static void reportPause(Context context){
        // Nothing is sent to GDTAction on pause.
        Log.d(TAG, "reportPause");
    }
}
