// Stand-in for the device-id (OAID) SDK (outside code, not rebuilt): there is no native library
// to load, the call is only logged with tag "JLibrary".
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context context) {
        Log.i("JLibrary", "InitEntry");
    }
}
