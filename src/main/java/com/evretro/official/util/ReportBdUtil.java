/*
 * Sends attribution events through BaiduAction. init registers the app and must run first;
 * reportRegister, reportPay and reportResume each then log one named action: REGISTER, PURCHASE or
 * START_APP. Each method writes a confirmation line under xw_Report once the call returns.
 */
package com.evretro.official.util;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     function    :   联运深游数据上传之百度接口
 * </pre>
 */
public class ReportBdUtil {

    private static final String TAG = "xw_Report";

    /**
     * SDK初始化
     */
    public static void init(Context context, String appName, String appId, String channel){
        //baidu
        BaiduAction.init(context, Long.parseLong(appId), appName);

        Log.d(TAG, "initsucc  BD");
        Log.d(TAG, "init: appName --- " + appName + " Aid --- " + appId);
    }

    /**
     * 注册的时候调用
     * REGISTER         注册行为
     */
    public static void reportRegister(String registerType, boolean ifsuccess){
        // Sends the bare REGISTER action; neither argument is included in the event.
        BaiduAction.logAction("REGISTER");

        Log.d(TAG, "registersucc  BD");
    }

    /**
     * “支付”接口：游戏中，玩家发生充值，用该接口上传数据
     * <p>
     *     参数名称	    参数说明
     *     currency_amount	购买商品的货币金额
     *     is_success	    本次购买是否成功
     *     content_type	    充值的产品类型
     *     content_name	    充值的商品名称，如月卡
     *     content_id	    充值商品id
     *     content_num	    此次购买的配置数量
     *     payment_channel	支付渠道
     *     currency	        支付的货币类型
     * </p>
     */
    public static void reportPay(String contentType, String contenName, String contentId, int contentNum, String paymentChannel, String currency, boolean ifSuccess, int payAmount){
        try {
            // Packs eight fields into one JSON object. The amount is not scaled, e.g. payAmount 6
            // becomes currency_amount 6, whereas ReportGdtUtil multiplies by 100.
            JSONObject eventJson = new JSONObject();
            eventJson.put("currency_amount", payAmount);
            eventJson.put("is_success", ifSuccess);
            eventJson.put("content_type", contentType);
            eventJson.put("content_name", contenName);
            eventJson.put("content_id", contentId);
            eventJson.put("content_num", contentNum);
            eventJson.put("payment_channel", paymentChannel);
            eventJson.put("currency", currency);
            BaiduAction.logAction("PURCHASE", eventJson);
        } catch (JSONException e) {
            // If building the JSON fails, no PURCHASE action is sent, yet the log line below still
            // prints.
            e.printStackTrace();
        }

        Log.d(TAG, "paysucc  BD");
    }

    /**
     * 上报启动事件
     */
    public static void reportResume(Context context){
        BaiduAction.logAction("START_APP");
        Log.d(TAG, "reportResume BD_START_APP");
    }
}
