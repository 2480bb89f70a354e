/*
 * Keeps the device OAID in a static field shared by every caller, backed by the private
 * preferences file id_info under key oaid. init must run first: it loads the cached value and
 * prepares the identifier library, and without it saveOaid skips persisting. getDeviceOaid then
 * refreshes the value: on Android 9 and lower it stores 000000-000000 at once, otherwise it asks
 * MdidSdkHelper and reports through the caller's listener, possibly later from a callback. getOaid
 * returns whatever the field holds at that moment.
 */
package com.evretro.official.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OaidHelper {

    private static final String TAG = "OaidHelper";
    private static SharedPreferences sharedPreferences = null;

    //oaid
    private static String oaid = "000000-000000";
    //接口提供的监听oaid获取回调接口
    private OnGetOaidListener mListener;

    /**
     * 获取oaid
     *
     * @return oaid
     */
    public static String getOaid() {
        return oaid;
    }

    /**
     * 初始化
     */
    public static void init(Application application) {
        try {
            sharedPreferences = application.getSharedPreferences("id_info", Context.MODE_PRIVATE);
            // Restores the last saved OAID, or 000000-000000 if none was saved, before any new
            // lookup runs.
            oaid = sharedPreferences.getString("oaid", "000000-000000");
            JLibrary.InitEntry(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveOaid(String oaid) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("oaid", oaid);
            // commit writes synchronously, so the value is stored before the listener is called.
            editor.commit();
        }
    }

    //接口提供的监听oaid获取回调接口
    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }

    /**
     * 获取oaid，分两种系统版本处理
     *
     */
    public static void getDeviceOaid(Context context, OnGetOaidListener listener) {

        // Android 9 (P) and lower take the default path synchronously, so the listener fires
        // before this method returns.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            //安卓9.0及以下：使用默认值
            oaid = "000000-000000";
            saveOaid(oaid);
            // listener must be non-null, since it is invoked without a check.
            listener.onGetOaid(oaid);
        } else {
            //安卓10及以上：通过移动安全联盟获取
            try{
                // 获取oaid
                int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener(){

                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                        // A null supplier leaves the field unchanged, and the listener is not
                        // called from this callback.
                        if ( null != idSupplier ){
                            Log.d(TAG, "获取oaid");
                            oaid = idSupplier.getOAID();
                            if(TextUtils.isEmpty(oaid)){
                                oaid = "000000-000000";
                            }
                            idSupplier.getVAID();
                            idSupplier.getAAID();
                            saveOaid(oaid);
                            listener.onGetOaid(oaid);
                        }
                    }
                });
                // For these four return codes the default is stored and reported directly, without
                // waiting for the callback.
                if(code == 1008612 || code == 1008613 || code == 1008611 || code == 1008615){
                    oaid = "000000-000000";
                    saveOaid(oaid);
                    listener.onGetOaid(oaid);
                }
            }catch (Exception e){
                e.printStackTrace();
                //获取失败
                listener.onGetOaid("000000-000000");
            }
        }
    }

}
