/*
 * Routes register, pay and resume events to one channel's reporting class by numeric channel id,
 * through a lazily created singleton. Ids 1, 3, 4 and 5 map to ReportTtUtil, ReportBdUtil,
 * ReportGdtUtil and ReportUcUtil; any other id does nothing. Unlike ReportHelper, it applies no
 * enable flag and no first-register or first-pay record check, and it sends nothing to
 * AccountLogic. Each call with a known id is therefore forwarded.
 */
package com.evretro.official.util;

import android.content.Context;

public class ReportDebugHelper {

    private static ReportDebugHelper instance;

    private ReportDebugHelper(){}

    public static ReportDebugHelper getInstance(){
        if(instance == null){
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (ReportDebugHelper.class){
                if (instance == null){
                    instance = new ReportDebugHelper();
                }
            }
        }
        return instance;
    }

    public void reportRegister(int channelId, String registerType, boolean ifsuccess) {
        switch (channelId){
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
    }

    public void reportPay(int channelId, String contentType, String contenName, String contentId, int contentNum, String paymentChannel, String currency, boolean ifSuccess, int payAmount,String payInfo) {
        switch (channelId){
            case 1:
                //tt
                ReportTtUtil.reportPay(contentType, contenName, contentId, contentNum, paymentChannel, currency, ifSuccess, payAmount);
                break;
            case 3:
                //bd
                ReportBdUtil.reportPay(contentType, contenName, contentId, contentNum, paymentChannel, currency, ifSuccess, payAmount);
                break;
            case 4:
                //gdt
                ReportGdtUtil.reportPay(contentType, contenName, contentId, contentNum, paymentChannel, currency, ifSuccess, payAmount);
                break;
            // ReportUcUtil.reportPay takes a float amount, so the int is widened, e.g. 6 becomes
            // 6.0.
            case 5:
                //uc
                ReportUcUtil.reportPay(contentType, contenName, contentId, contentNum, paymentChannel, currency, ifSuccess, payAmount);
                break;
            default:
                break;
        }
    }

    public void reportOnResume(boolean debug, int channelId,Context context) {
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
            // ReportUcUtil has no resume method, so its launch event is sent instead; the debug
            // argument plays no part in the choice.
            case 5:
                //uc
                ReportUcUtil.onLaunchApp();
                break;
            default:
                break;
        }
    }
}
