/*
 * Reports attribution events for one chosen ad channel, each call gated by its isDebug argument.
 * It keeps a per-game record file, FILEPATH + gameId + "_" + UPLOAD_TYPE + ".properties", to limit
 * repeats. initRecord creates that file with init_time; reportRegister sends only while no
 * firstRegister mark exists, then writes the mark. reportPay always reports to AccountLogic, but
 * sends to the channel only on a first pay made on the day of init_time. SdkState.appInfo must be
 * set first, since each record path is built from its game id; channel 2 is handled only in
 * reportInit.
 */
package com.evretro.official.util;

import android.content.Context;

import com.evretro.official.common.Constant;
import com.evretro.official.common.SdkState;
import com.evretro.official.logic.AccountLogic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据上报工具类
 */
public class ReportHelper {

    /**
     * 初始化数据
     */
    public static void reportInit(boolean isDebug, int channelId, String appName, String appId, Context context) {
        // isDebug acts as the on switch: when it is false no channel SDK is initialised, and the
        // report methods below also do nothing if the same flag is passed.
        if (isDebug) {
            switch (channelId) {
                // Each channel receives the same channel string, shxw.
                case 1:
                    //tt
                    ReportTtUtil.init(context, appName, appId, "shxw");
                    break;
                case 2:
                    //ks
                    ReportKsUtil.init(context, appName, appId, "shxw");
                    break;
                case 3:
                    //bd
                    ReportBdUtil.init(context, appName, appId, "shxw");
                    break;
                case 4:
                    //gdt
                    ReportGdtUtil.init(context, appName, appId, "shxw");
                    break;
                case 5:
                    //uc
                    ReportUcUtil.init(context, appName, appId, "shxw");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传注册数据
     *
     * channelId 上传渠道
     * uid 用户id
     * registerType		注册类型
     * ifsuccess			注册是否成功
     */
    public static void reportRegister(Context context, boolean isDebug, int channelId, String uid, String registerType, boolean ifsuccess) {
        // Both conditions must hold. FileUtils.getIsFirstRegister reads the record file, and once
        // the mark below has been appended, it stops this block from running again for this game.
        if(isDebug && FileUtils.getIsFirstRegister(Constant.FILEPATH + SdkState.appInfo.getGameId() + "_" + Constant.UPLOAD_TYPE + ".properties")){
            // AccountLogic gets event type 1 with the device id and uid before the channel SDK
            // call, so it is told even for channel ids not listed below.
            AccountLogic.getInstance(context).reportData(context, String.valueOf(Constant.UPLOAD_TYPE), "1", AndroidUtil.getUniqueId(context) ,uid, "");
            switch (channelId) {
                case 1:
                    //tt
                    ReportTtUtil.reportRegister(registerType, ifsuccess);
                    break;
                case 3:
                    //bd
                    ReportBdUtil.reportRegister(registerType, ifsuccess);
                    break;
                case 4:
                    //gdt
                    ReportGdtUtil.reportRegister(registerType, ifsuccess);
                    break;
                case 5:
                    //uc
                    ReportUcUtil.reportRegister(registerType, ifsuccess);
                    break;
                default:
                    break;
            }
            // The mark is appended only after the channel call returns, so if that call throws,
            // the next registration tries again.
            FileUtils.writeFile(Constant.FILEPATH + SdkState.appInfo.getGameId() + "_" + Constant.UPLOAD_TYPE + ".properties", "firstRegister=1" + "\n", true);
        }
    }

    /**
     * 上传支付数据
     *
     * channelId 上传渠道
     * contentType		充值的产品类型
     * contentName			充值的商品名称
     * contentId			充值商品id
     * contentNum		此次购买的配置数量
     * paymentChannel			支付渠道
     * currency			支付的货币类型
     * ifSuccess			购买是否成功
     * currencyAmount		购买商品的货币金额
     * payInfo			支付信息
     */
    public static void reportPay(Context context, boolean isDebug, int channelId, String contentType, String contentName, String contentId, int contentNum, String paymentChannel, String currency, boolean ifSuccess, int currencyAmount,String payInfo) {
        if(isDebug ){
            // Unlike the channel upload, this AccountLogic report is sent on every pay call, with
            // type 2 and payInfo.
            AccountLogic.getInstance(context).reportData(context, String.valueOf(Constant.UPLOAD_TYPE), "2", AndroidUtil.getUniqueId(context) ,SdkState.user.getUserId(), payInfo);
            switch (channelId) {
                case 1:
                    //tt
                    if(FileUtils.isFirstPay(Constant.FILEPATH + SdkState.appInfo.getGameId() + "_" + Constant.UPLOAD_TYPE + ".properties") && isTodayPay()){
                        ReportTtUtil.reportPay(contentType, contentName, contentId, contentNum, paymentChannel, currency, ifSuccess, currencyAmount);
                        FileUtils.writeFile(Constant.FILEPATH + SdkState.appInfo.getGameId() + "_" + Constant.UPLOAD_TYPE + ".properties", "firstPay=1" + "\n", true);                    }
                    break;
                case 3:
                    //bd
                    if(FileUtils.isFirstPay(Constant.FILEPATH + SdkState.appInfo.getGameId() + "_" + Constant.UPLOAD_TYPE + ".properties") && isTodayPay()){
                        ReportBdUtil.reportPay(contentType, contentName, contentId, contentNum, paymentChannel, currency, ifSuccess, currencyAmount);
                        FileUtils.writeFile(Constant.FILEPATH + SdkState.appInfo.getGameId() + "_" + Constant.UPLOAD_TYPE + ".properties", "firstPay=1" + "\n", true);                    }
                    break;
                case 4:
                    //gdt
                    if(FileUtils.isFirstPay(Constant.FILEPATH + SdkState.appInfo.getGameId() + "_" + Constant.UPLOAD_TYPE + ".properties") && isTodayPay()){
                        ReportGdtUtil.reportPay(contentType, contentName, contentId, contentNum, paymentChannel, currency, ifSuccess, currencyAmount);
                        FileUtils.writeFile(Constant.FILEPATH + SdkState.appInfo.getGameId() + "_" + Constant.UPLOAD_TYPE + ".properties", "firstPay=1" + "\n", true);                    }
                    break;
                case 5:
                    //uc
                    if(FileUtils.isFirstPay(Constant.FILEPATH + SdkState.appInfo.getGameId() + "_" + Constant.UPLOAD_TYPE + ".properties") && isTodayPay()){
                        ReportUcUtil.reportPay(contentType, contentName, contentId, contentNum, paymentChannel, currency, ifSuccess, currencyAmount);
                        FileUtils.writeFile(Constant.FILEPATH + SdkState.appInfo.getGameId() + "_" + Constant.UPLOAD_TYPE + ".properties", "firstPay=1" + "\n", true);                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 后台来前台时调用
     */
    public static void reportOnResume(boolean isDebug, int channelId,Context context) {
        if(isDebug){
            switch (channelId){
                case 1:
                    //tt
                    ReportTtUtil.reportResume(context);
                    break;
                case 3:
                    //bd
                    ReportBdUtil.reportResume(context);
                    break;
                case 4:
                    //gdt
                    ReportGdtUtil.reportResume(context);
                    break;
                case 5:
                    //uc
                    ReportUcUtil.onLaunchApp();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 前台到后台时调用
     */
    public static void reportOnPause(boolean isDebug, int channelId,Context context) {
        // Only channel 1 has a pause step, and ReportTtUtil.reportPause only writes a log line.
        if(isDebug) {
            switch (channelId) {
                case 1:
                    //tt
                    ReportTtUtil.reportPause(context);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化联运记录日期
     */
    public static void initRecord() {
        // The file is created only when its name is absent from the directory listing, so later
        // runs keep the first run's init_time.
        if(!FileUtils.getFileNames(Constant.FILEPATH).contains(SdkState.appInfo.getGameId() + "_" + Constant.UPLOAD_TYPE + ".properties")){
            // init_time is stored as epoch milliseconds, the form isTodayPay reads back with
            // Long.parseLong.
            FileUtils.writeFile(Constant.FILEPATH + SdkState.appInfo.getGameId() + "_" + Constant.UPLOAD_TYPE + ".properties", "init_time=" + System.currentTimeMillis() + "\n");
        }
    }

    /**
     * 判断当前时间是否仍在记录初始化的当天之内
     */
    private static boolean isTodayPay(){
        String initTime = FileUtils.getInitTime(Constant.FILEPATH + SdkState.appInfo.getGameId() + "_" + Constant.UPLOAD_TYPE + ".properties");
        // Formats init_time as a date in the default time zone and appends 23:59:59. For example,
        // a record made at 10:15 on some day gets that day's 23:59:59 as the cutoff.
        String todayTime = new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(initTime)) + " 23:59:59";
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date=null;
        try {
            // Parsing the string back gives the cutoff in milliseconds. The cutoff carries no
            // milliseconds, so a pay at 23:59:59.500 is already past it.
            date = simpleDateFormat.parse(todayTime);
            long endTodayTime = date.getTime();
            return System.currentTimeMillis() <= endTodayTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when the cutoff string fails to parse, which counts as not today.
        return false;
    }
}
