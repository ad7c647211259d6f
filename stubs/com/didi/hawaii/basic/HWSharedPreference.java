// Stand-in for the map SDK's preferences helper (not served by any registry): the SDK's own
// preferences file in the context that HWContextProvider holds.
package com.didi.hawaii.basic;

import android.content.Context;
import android.content.SharedPreferences;

public class HWSharedPreference {
    public static SharedPreferences getSharePreference() {
        Context context = HWContextProvider.getContext();
        return context == null ? null : context.getSharedPreferences("hawaii_sdk", Context.MODE_PRIVATE);
    }
}
