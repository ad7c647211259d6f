/*
 * Opens the phone app's dial screen prefilled with a tel: URI built from the country code and
 * number, so the user still has to press call.
 */
package app.call.dial;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class SystemDialer implements Dialer {

    /**
     * Example: country code 44 and number 12345 give tel:+4412345, while an empty or null country
     * code gives tel:12345.
     */
    public String buildTelUri(String countryCode, String phoneNumber) {
        StringBuilder stringBuilder = new StringBuilder("tel:");
        if (!TextUtils.isEmpty(countryCode)) {
            stringBuilder.append("+");
            stringBuilder.append(countryCode);
        }
        stringBuilder.append(phoneNumber);
        return stringBuilder.toString();
    }

    @Override
    public void dial(Context context, String countryCode, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(buildTelUri(countryCode, phoneNumber)));
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
