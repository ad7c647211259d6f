/*
 * Adds nothing to OnServiceInfoWindow, so the waiting-time window uses the same three-section
 * layout and binding.
 */
package com.didiglobal.limo.map.infowindow;

import android.content.Context;

/**
 * The marker's info window for the "normal_time" tag (the waiting time): the card that the data
 * describes.
 */
public class WaitInfoWindow extends OnServiceInfoWindow {
    public WaitInfoWindow(Context context) {
        super(context);
    }
}
