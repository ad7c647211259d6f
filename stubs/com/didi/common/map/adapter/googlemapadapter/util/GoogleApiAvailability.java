// Stand-in for the common-map SDK's Google availability check that e.g.c.map.MapAdapterLoader
// loads by name: it hands each call to Google Play services' own GoogleApiAvailability.
package com.didi.common.map.adapter.googlemapadapter.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import app.map.overlay.MapAdapter;

public final class GoogleApiAvailability implements MapAdapter {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    private static com.google.android.gms.common.GoogleApiAvailability google() {
        return com.google.android.gms.common.GoogleApiAvailability.getInstance();
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        return google().isGooglePlayServicesAvailable(context);
    }

    @Override
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return google().getErrorDialog(activity, errorCode, requestCode);
    }

    @Override
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener listener) {
        return google().getErrorDialog(activity, errorCode, requestCode, listener);
    }
}
