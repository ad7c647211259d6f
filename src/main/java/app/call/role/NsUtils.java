/*
 * Converts dp to pixels and tells the business cases apart by the stored business id.
 */
package app.call.role;

import android.content.Context;

/**
 * Helpers of the number-security dialogs; the business checks read the business id the caller set
 * (NsPreferences "key_business_id").
 */
public class NsUtils {
    public static final String BUSINESS_259 = "259";

    public static int dpToPx(Context context, float dp) {
        // The result is rounded to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isBusiness259(Context context) {
        // A missing id reads as null, which is simply not 259.
        return BUSINESS_259.equals(NsPreferences.getString("key_business_id", context));
    }

    /** No business id was set: the plain guide and identity dialogs are used. */
    public static boolean isBusinessSpecial(Context context) {
        String businessId = NsPreferences.getString("key_business_id", context);
        return businessId == null || businessId.isEmpty();
    }
}
