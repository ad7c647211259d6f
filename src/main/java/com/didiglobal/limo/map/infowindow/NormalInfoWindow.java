/*
 * Adds nothing to OnServiceInfoWindow; it takes the layout and the createView binding unchanged.
 */
package com.didiglobal.limo.map.infowindow;

import android.content.Context;

/**
 * The marker's info window for the "normal_info" tag: the card that the data describes.
 */
public class NormalInfoWindow extends OnServiceInfoWindow {
    public NormalInfoWindow(Context context) {
        super(context);
    }
}
