/*
 * Opens an SMS compose screen addressed through an smsto URI, with the body in the sms_body extra.
 */
package app.core.share.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the messaging app with the recipient and text filled in.
 */
public class SmsSender {

    public static void send(Context context, String recipient, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + recipient));
        intent.putExtra("sms_body", text);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context, such as the application, and throws otherwise.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
