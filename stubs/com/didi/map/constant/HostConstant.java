// Stand-in for the map SDK's host settings: whether route replies come encrypted (they don't here)
// and the twilight server's address (none unless set).
package com.didi.map.constant;

public class HostConstant {
    public static boolean ISENCRYPT = false;
    public static String twilightUrl;

    public static String getTwilightUrl() {
        return twilightUrl;
    }
}
