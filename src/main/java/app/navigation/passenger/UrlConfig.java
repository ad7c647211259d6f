/*
 * Chooses the routing base address from the host app's package name and builds the traffic URL on
 * top of it; all three branches return the same address, so the package only decides which branch
 * is taken.
 */
package app.navigation.passenger;

import android.content.Context;

public class UrlConfig {
    public static final String PASSENGER_PACKAGE = "com.example.rider"; // 乘客正式线上包名
    public static final String DEMO_PACKAGE = "com.example.maprouter.demo"; // demo正式线上包名

    // 返回基础Url，各包名目前使用同一域名
    public static String getBaseUrl(Context context) {
        // Stays empty when no context is available, which keeps equals from running on null and
        // lands in the last branch.
        String pkgName = "";
        if (context != null && context.getApplicationContext() != null) {
            pkgName = context
                    .getApplicationContext().getPackageName();
        }
        if (pkgName.equals(PASSENGER_PACKAGE)) {
            // 乘客
            return "https://routing.example";
        } else if (pkgName.equals(DEMO_PACKAGE)) {
            // demo
            return "https://routing.example";
        } else {
            // 其他
            return "https://routing.example";
        }
    }

    // 返回交通Url
    public static String getTrafficUrl(Context context) {
        return getBaseUrl(context) + "/navi/v1/traffic/";
    }
}
