/*
 * Three calls each vendor implements: an int availability status for a context, and an error
 * dialog for an activity, with or without a cancel listener.
 */
package app.map.overlay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A vendor's availability check, as MapAdapterLoader loads it.
 */
public interface MapAdapter {

    int isGooglePlayServicesAvailable(Context context);

    Dialog getErrorDialog(Activity activity, int errorCode, int requestCode);

    Dialog getErrorDialog(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener listener);
}
