/*
 * Gives the host one process-wide hook to claim a share. Both static methods ask the interceptor
 * held in the static field, and they return true only when one is set and it claims the share or
 * list; false tells the caller to go on itself.
 */
package share.listener.handler;

import android.app.Activity;

import java.util.ArrayList;

import share.model.ShareInfo;
import share.model.ShareParams;

/**
 * Lets the host take a share over before ShareBuilder opens its panel: with no interceptor set,
 * every share goes to the panel.
 */
public class ShareInterceptor {
    /**
     * Shared by every caller. Setting it replaces any earlier interceptor, and null turns
     * interception off.
     */
    public static Interceptor interceptor;

    public interface Interceptor {
        boolean intercept(Activity activity, ShareParams params);

        /**
         * The same contract for a list of shares: return true when the host handles the list
         * itself.
         */
        boolean interceptList(Activity activity, ArrayList<ShareInfo> data);
    }

    public static boolean intercept(Activity activity, ShareParams params) {
        return interceptor != null && interceptor.intercept(activity, params);
    }

    public static boolean interceptList(Activity activity, ArrayList<ShareInfo> data) {
        return interceptor != null && interceptor.interceptList(activity, data);
    }
}
