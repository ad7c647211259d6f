// Stand-in for the Omega analytics SDK's network collector (the maker's, not served).
package com.didichuxing.omega.sdk.common.collector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.didichuxing.omega.sdk.Omega;

public class NetworkCollector {
    public static String getNetworkType() {
        if (Omega.context == null) {
            return "UNKNOWN";
        }
        ConnectivityManager cm = (ConnectivityManager) Omega.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static String getNetworkOperatorName() {
        if (Omega.context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) Omega.context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }
}
