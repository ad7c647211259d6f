/*
 * Treats a failure as a network problem by looking only at its direct cause. It returns true when
 * the cause's toString contains one of three exception names, and false for a null e, a null cause
 * or any other text.
 */
package e.u.a.util;

import android.text.TextUtils;

public class NetworkErrors {
    public static boolean isNetworkException(Throwable e) {
        Throwable cause;
        if (e != null && (cause = e.getCause()) != null) {
            String error = cause.toString();
            if (!TextUtils.isEmpty(error)) {
                if (error.contains("ConnectException")) {
                    return true;
                }
                if (error.contains("SocketTimeoutException")) {
                    return true;
                }
                if (error.contains("UnknownHostException")) {
                    return true;
                }
            }
        }
        return false;
    }
}
