/*
 * Stores the flag in NsPreferences as the text true or false. Only the stored text false turns it
 * off, so an unset or any other value reads as enabled.
 */
package app.platform.sdk.numsecurity.status;

import android.content.Context;

import app.call.role.NsPreferences;

/**
 * Whether the number-security guide is still to be shown for a call: on until a call turns it off,
 * and set again by the permission state the caller reports.
 */
public class NsStatusHelper {
    public static final String KEY = "ns_status_enabled";

    public static boolean isEnabled(Context context) {
        return !"false".equals(NsPreferences.getString(KEY, context));
    }

    public static void setEnabled(Context context, boolean enabled) {
        NsPreferences.putString(KEY, String.valueOf(enabled), context);
    }
}
