// Stand-in for the device-id (OAID) SDK (outside code, not rebuilt): it answers that this device
// is not supported, so the listener is never called.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    //不支持的设备
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        Log.i("MdidSdkHelper", "InitSdk device not supported");
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
