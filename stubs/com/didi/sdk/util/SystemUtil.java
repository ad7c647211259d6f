// Stand-in for the maker's device-info utility (not served): answers from Build, Settings,
// PackageManager, TelephonyManager, WifiManager and ConnectivityManager of the context given to init.
package com.didi.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

@SuppressLint({"MissingPermission", "HardwareIds"})
public class SystemUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static PackageInfo packageInfo(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getIMEI() {
        try {
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephony().getImei() : telephony().getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getIMSI() {
        try {
            String imsi = telephony().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getAndroidID() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCPUSerialno() {
        return Build.HARDWARE;
    }

    public static String getMacSerialno() {
        WifiInfo info = getWifiInfo(context);
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        return getVersionName(context);
    }

    public static String getVersionName(Context ctx) {
        PackageInfo info = packageInfo(ctx);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The application's "channel" meta-data, or "" when the manifest gives none.
     */
    public static String getChannelId() {
        try {
            ApplicationInfo app = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = app.metaData == null ? null : app.metaData.get("channel");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static WifiInfo getWifiInfo(Context ctx) {
        WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : wifi.getConnectionInfo();
    }

    private static GsmCellLocation gsmCell(Context ctx) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation cell = tm.getCellLocation();
            return cell instanceof GsmCellLocation ? (GsmCellLocation) cell : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int getCellID(Context ctx) {
        GsmCellLocation cell = gsmCell(ctx);
        return cell == null ? -1 : cell.getCid();
    }

    public static int getLac(Context ctx) {
        GsmCellLocation cell = gsmCell(ctx);
        return cell == null ? -1 : cell.getLac();
    }

    /**
     * "WIFI", "MOBILE" (with its subtype, such as "MOBILE_LTE"), or "NONE" when not connected.
     */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE
                ? "MOBILE_" + info.getSubtypeName() : info.getTypeName();
    }

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
