package com.didi.map.outer.map;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The in-house map's view: it holds the map's drawing surface and the views laid over the map.
 */
public class MapView extends FrameLayout {
    public MapView(Context context) {
        super(context);
    }
}
