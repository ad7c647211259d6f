/*
 * Declares how a device UUID string is obtained from an Android Context.
 */
package app.framework;

import android.content.Context;

public interface IdProvider {
    String getDeviceUuid(Context context);
}
