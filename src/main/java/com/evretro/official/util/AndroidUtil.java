/*
 * Static helpers that read device, network, storage and app details from Android system services
 * and return them as plain values, mostly Strings. Several lookups return a fixed fallback (an
 * empty string, none, or a placeholder MAC) instead of throwing when a service or permission is
 * unavailable. getUniqueId keeps state: it caches a generated id in the xw_device preferences, so
 * its first call decides the value for later calls. checkPermission goes through the shared
 * AccountLogic instance for SdkState.appContext, and getDailyPlayLimitSeconds depends on the
 * current weekday.
 */
package com.evretro.official.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.evretro.official.common.SdkState;
import com.evretro.official.logic.AccountLogic;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 设备与应用信息工具类
 */
public class AndroidUtil {

    /**
     * 检查权限，与 AccountLogic.checkPermission 相同
     */
    public static boolean checkPermission(String permission, int requestCode) {
        // Uses the shared SdkState.appContext, not a context from the caller, and returns whatever
        // AccountLogic reports for that permission and request code.
        return AccountLogic.getInstance(SdkState.appContext).checkPermission(permission, requestCode);
    }

    /**
     * 当前时间，秒级时间戳
     */
    public static String getCurrentTime() {
        // Integer division drops the milliseconds, so 12345678 ms becomes "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 本机 IPv4 地址（非回环），取不到时返回 ""
     */
    public static String getNetIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null when no interface exists; the null check ends
            // the loop, and the method returns "".
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 外部存储是否已挂载
     */
    public static boolean isExitSDCard() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 设备唯一标识：首次由 ANDROID_ID 的 md5 生成（取不到时用随机 UUID），之后从本地读取
     */
    public static String getUniqueId(Context context) {
        PreferencesHelper helper = new PreferencesHelper(context, "xw_device");
        String uniqueId = helper.getString("unique_id", "");
        // An empty stored value, on first run or after the preferences are cleared, triggers
        // generation. Once the id is saved, later calls return it without reading ANDROID_ID
        // again.
        if (TextUtils.isEmpty(uniqueId)) {
            String androidId = getAndroidId(context);
            // TextUtils.isEmpty treats a null ANDROID_ID as empty, so either case falls back to a
            // random UUID, which is stored the same way as the hash.
            uniqueId = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : Md5Util.getMd5(androidId);
            helper.setString("unique_id", uniqueId);
        }
        return uniqueId;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 网络类型：wifi、mobile、none，或其他类型名
     */
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network that is not connected all
        // map to none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Types other than Wi-Fi and mobile return the system's type name unchanged, so values
        // beyond the three fixed ones can appear.
        return info.getTypeName();
    }

    /**
     * 屏幕分辨率，如 1080*1920
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes first, joined to height with * and no spaces.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * 应用版本名
     */
    public static String getPackageVersion(Context context) {
        try {
            // versionName is returned as is, so a package without one gives null, while a package
            // that cannot be found gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * IMEI，系统不允许读取时返回 ""
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager and a null id both become "". A SecurityException, thrown
            // when the permission is absent, is caught and also gives "".
            String deviceId = manager == null ? null : manager.getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAndroidId(Context context) {
        // Can be null when the setting is absent; getUniqueId handles that through
        // TextUtils.isEmpty.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * WLAN 的 MAC 地址，取不到时返回 02:00:00:00:00:00
     */
    public static String getLocalMac(Context context) {
        String mac = null;
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager != null) {
            WifiInfo info = manager.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
            }
        }
        // A null manager, null connection info or an empty address all yield the fixed placeholder
        // string, so the result is never empty.
        return TextUtils.isEmpty(mac) ? "02:00:00:00:00:00" : mac;
    }

    /**
     * 当日游戏时长上限（秒）：周六、周日 3 小时，其他日 1.5 小时
     */
    public static int getDailyPlayLimitSeconds() {
        // Uses Calendar's default time zone. For example, a Saturday gives 10800 (3 × 3600) and a
        // Wednesday gives 5400 (1.5 × 3600).
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
            return 10800;
        }
        return 5400;
    }

    public static String getAppName(Context context) {
        // loadLabel returns a CharSequence, which is converted to a String here.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
