/*
 * Wraps the in-house map engine in a FrameLayout and creates the map lazily by reflection. The
 * engine is called through its (MapView, Context) constructor, so the class name and that
 * constructor signature must stay in step with the engine.
 */
package com.didi.map.outer.map;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import app.map.control2.NaviMap;

/**
 * The in-house map's view: it holds the map's drawing surface and the views laid over the map.
 */
public class MapView extends FrameLayout {
    /** The in-house map; it is made over this view, by name, as the engine may be left out. */
    private static final String MAP_CLASS = "com.didi.map.outer.map.DidiMap_V1";

    private NaviMap map;
    private boolean mapMade;

    public MapView(Context context) {
        super(context);
    }

    /**
     * The map this view shows, made on the first call; null when the in-house map engine is not
     * in the build.
     */
    public NaviMap getMap() {
        if (!mapMade) {
            // Set before the attempt, so a failed reflective load is not retried, and every later
            // call returns the same null without logging again.
            mapMade = true;
            try {
                map = (NaviMap) Class.forName(MAP_CLASS).getConstructor(MapView.class, Context.class)
                        .newInstance(this, getContext());
            } catch (ReflectiveOperationException e) {
                Log.w("MapView", "no in-house map engine: " + e);
            }
        }
        return map;
    }
}
