/*
 * Sends register, pay and page events to TurboAgent after init builds its TurboConfig. init reads
 * OaidHelper.getOaid() once, and the proxy keeps returning that captured value, so
 * OaidHelper.getDeviceOaid must finish before init for the fetched OAID to be used. Register and
 * pay events are sent only on success, and the page methods need an Activity.
 */
package com.evretro.official.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

/**
 * <pre>
 *     function    :   联运数据上传接口
 * </pre>
 */
public class ReportKsUtil {

    private static final String TAG = "xw_Report";

    /**
     * SDK初始化
     */
    public static void init(Context context, String appName, String appId, String channel){
        //ks
        String oaid = OaidHelper.getOaid();
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                //游戏id
                .setAppId(appId)
                //游戏名称
                .setAppName(appName)
                // 渠道信息
                .setAppChannel(channel)
                //设置OAID代理实现
                .setOAIDProxy(new OAIDProxy() {
                    @Override
                    public String getOAID() {
                        // Returns the value captured at init, not the current OaidHelper value.
                        return oaid;
                    }
                })
                .build());

        Log.d(TAG, "initsucc  ks");
        Log.d(TAG, "init: appName --- " + appName + " Aid --- " + appId + " oaid --- " + oaid);
    }

    /**
     * 注册的时候调用
     * onRegister         注册行为
     */
    public static void reportRegister(String registerType, boolean ifsuccess){
        if (ifsuccess) {
            TurboAgent.onRegister();

            Log.d(TAG, "registersucc  ks");
        }
    }

    /**
     * “支付”接口：游戏中，玩家发生充值，用该接口上传数据
     */
    public static void reportPay(String contentType, String contenName, String contentId, int contentNum, String paymentChannel, String currency, boolean ifSuccess, int payAmount){
        if (ifSuccess) {
            // Only the amount is passed; the product, channel and currency arguments are not part
            // of this event.
            TurboAgent.onPay(payAmount);

            Log.d(TAG, "paysucc  ks");
        }
    }

    /**
     * 页面回到前台时调用
     */
    public static void reportResume(Context context){
        // The cast throws ClassCastException for a context that is not an Activity, such as an
        // Application.
        TurboAgent.onPageResume((Activity) context);

        Log.d(TAG, "reportResume");
    }

    /**
     * 页面进入后台时调用
     */
    public static void reportPause(Context context){
        TurboAgent.onPagePause((Activity) context);

        Log.d(TAG, "reportPause");
    }
}
