package com.evretro.official.util;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.event.IGismEvent;

/**
 * <pre>
 *     function    :   联运数据上传接口
 * </pre>
 */
public class ReportUcUtil {

    /**
     * Logs use android.util.Log directly and ignore LogUtils.isDebug. reportPay takes the amount
     * as a float, so int callers widen it.
     */
    private static final String TAG = "xw_Report";

    /**
     * SDK初始化
     */
    public static void init(Context context, String appName, String appId, String channel){
        //uc
        GismConfig config = GismConfig.newBuilder((Application) context).appID(appId).appName(appName).appChannel(channel).build();
        // The cast above throws ClassCastException unless an Application context is passed.
        GismSDK.init(config);

        Log.d(TAG, "initsucc  uc");
        Log.d(TAG, "init: appName --- " + appName + " Aid --- " + appId);
    }

    /**
     * 注册的时候调用
     * @param registerType         注册类型
     * @param ifsuccess            注册是否成功
     */
    public static void reportRegister(String registerType, boolean ifsuccess){
        //uc
        sendEvent(GismEventBuilder.onRegisterEvent().registerType(registerType).isRegisterSuccess(ifsuccess).build());

        Log.d(TAG, "registersucc  uc");
    }

    /**
     * “充值”接口：游戏中，玩家充值，用该接口上传数据
     * @param contentType          充值的产品类型
     * @param contentName          充值的商品名称
     * @param contentNum           购买商品个数
     * @param paymentChannel       充值渠道
     * @param currency             支付的货币类型
     * @param ifSuccess            用户支付结果是否成功
     * @param payAmount            支付的货币金额
     */
    public static void reportPay(String contentType, String contentName, String contentId, int contentNum, String paymentChannel, String currency, boolean ifSuccess, float payAmount){
        //uc
        sendEvent(GismEventBuilder.onPayEvent().contentName(contentName).contentNum(contentNum).payChannelName(paymentChannel).contentType(contentType).isPaySuccess(ifSuccess).moneyType(currency).payAmount(payAmount).build());

        // This is logged even if sendEvent caught an error.
        Log.d(TAG, "paysucc  uc");
    }

    /**
     * 上报应用启动
     */
    public static void onLaunchApp(){
        GismSDK.onLaunchApp();
        Log.d(TAG, "onLaunchApp  uc");
    }

    /**
     * 程序退出时调用
     */
    public static void exit() {
        GismSDK.onExitApp();
    }

    /**
     * 发送事件，异常时仅打印日志
     * @param event 发送的事件
     */
    private static void sendEvent(final IGismEvent event) {
        // Throwable is caught so failures in this SDK never reach the caller's register or pay
        // flow. They show up only in the log.
        try {
            GismSDK.onEvent(event);
        } catch (Throwable e) {
            Log.d(TAG, "uc event count error: " + e.getMessage());
        }
    }
}
