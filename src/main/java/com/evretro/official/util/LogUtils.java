/*
 * Gates logcat output behind one mutable static flag: each method writes only while isDebug is
 * true. It logs at info, debug, error or verbose level, either under the fixed tag xw_debug or
 * under a tag the caller supplies.
 */
package com.evretro.official.util;

import android.util.Log;

import com.evretro.official.common.Constant;

public class LogUtils {
    private static final String TAG = "xw_debug";
    /**
     * Starts as Constant.SDK_DEBUG, but because it is public and non-final, any code can switch
     * all logging in this class on or off at runtime.
     */
    public static boolean isDebug = Constant.SDK_DEBUG;

    private LogUtils(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String msg){
        if(isDebug){
            Log.i(TAG,msg);
        }
    }

    public static void d(String msg){
        if(isDebug){
            Log.d(TAG,msg);
        }
    }

    public static void e(String msg){
        if(isDebug){
            Log.e(TAG,msg);
        }
    }

    public static void v(String msg){
        if(isDebug){
            Log.v(TAG,msg);
        }
    }

    public static void i(String tag, String msg){
        if(isDebug){
            Log.i(tag,msg);
        }
    }

    public static void d(String tag, String msg){
        if(isDebug){
            Log.d(tag,msg);
        }
    }

    public static void e(String tag, String msg){
        if(isDebug){
            Log.e(tag,msg);
        }
    }

    public static void v(String tag, String msg){
        if(isDebug){
            Log.v(tag,msg);
        }
    }
}
