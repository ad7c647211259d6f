/*
 * Maps the running app's package name to a channel string. One package gives "3" and another gives
 * "2"; every other package name falls back to "1".
 */
package app.location;

import android.content.Context;

public class PackageChannel {
    private static final String PACKAGE_FINANCE = "com.sdu.didi.gsui";
    private static final String PACKAGE_INTERNATIONAL = "com.didi.es.psngr";
    private static final String CHANNEL_DEFAULT = "1";
    private static final String CHANNEL_FINANCE = "2";
    private static final String CHANNEL_INTERNATIONAL = "3";

    /**
     * A switch on a String compares with equals, so the package name must match exactly, including
     * case.
     */
    public static String resolveChannel(Context context) {
        String packageName = context.getPackageName();
        switch (packageName) {
            case PACKAGE_INTERNATIONAL:
                return CHANNEL_INTERNATIONAL;
            case PACKAGE_FINANCE:
                return CHANNEL_FINANCE;
            default:
                return CHANNEL_DEFAULT;
        }
    }
}
