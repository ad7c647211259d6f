// Stand-in for the Omega analytics SDK's settings (the maker's, not served).
package com.didichuxing.omega.sdk.common;

public class OmegaConfig {
    /** When false, SharedPrefs writes on a background task. */
    public static boolean SWITCH_SAVED_STATE_SYNC = false;

    public static IGetUid getUid;
    public static IGetPhone getPhone;
    public static IGetDidiToken getDidiToken;

    public static String uid() {
        return getUid == null ? null : getUid.getDidiPassengerUid();
    }



    public interface IGetUid {
        String getDidiPassengerUid();
    }

    public interface IGetPhone {
        String getPhone();
    }

    public interface IGetDidiToken {
        String getDidiToken();
    }
}
