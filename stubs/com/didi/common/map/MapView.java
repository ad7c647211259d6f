// Stand-in for the common-map SDK's MapView: a FrameLayout that loads the chosen vendor's
// MapDelegate by class name (as e.g.c.map.MapAdapterLoader loads an adapter) and builds the app's
// MapController over it. It draws nothing.
package com.didi.common.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.map.overlay.MapDelegate;
import app.sdk.core.map.MapController;
import e.g.c.map.MapCallback;
import e.g.c.map.MapProvider;

public class MapView extends FrameLayout {

    /**
     * Told about changes of the map view.
     */
    public interface MapViewListener {
    }

    private MapProvider vendor;
    private MapController controller;
    private MapCallback callback;
    private final List<MapViewListener> mapViewListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The delegate class of each vendor; a vendor whose class is not on the class path gets a
     * controller without a delegate, on which every call does nothing.
     */
    static String delegateClassName(MapProvider vendor) {
        switch (vendor) {
            case DIDI:
            case DMAP_ONLY:
                return "com.didi.common.map.adapter.didiadapter.DidiMapDelegate";
            case GOOGLE:
                return "com.didi.common.map.adapter.googlemapadapter.DDGoogleMap";
            default:
                return null;
        }
    }

    private MapDelegate loadDelegate(MapProvider vendor) {
        String name = delegateClassName(vendor);
        if (name == null) {
            return null;
        }
        try {
            Object instance = Class.forName(name).getConstructor(Context.class).newInstance(getContext());
            if (instance instanceof MapDelegate) {
                return (MapDelegate) instance;
            }
        } catch (Exception e) {
            Log.e("Map", e.toString());
        }
        return null;
    }

    public MapProvider getMapVendor() {
        return vendor;
    }

    /**
     * Switches to the vendor's map: the old delegate's view goes, the new one's comes, and the
     * same MapController is pointed at the new delegate. Setting the current vendor again does
     * nothing.
     */
    public void setMapVendor(MapProvider vendor) {
        if (vendor == this.vendor && controller != null) {
            return;
        }
        this.vendor = vendor;
        if (controller != null && controller.getDelegate() != null) {
            View old = controller.getDelegate().getView();
            controller.getDelegate().destroy();
            if (old != null) {
                removeView(old);
            }
        }
        MapDelegate delegate = loadDelegate(vendor);
        if (delegate != null && delegate.getView() != null) {
            addView(delegate.getView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (controller == null) {
            controller = new MapController(getContext(), delegate, this);
        } else {
            controller.setDelegate(delegate);
            controller.notifyVendorListeners(vendor);
        }
    }

    public void setVendor(MapProvider vendor) {
        setMapVendor(vendor);
    }

    public MapController getMap() {
        return controller;
    }

    public void setMapCallback(MapCallback callback) {
        getMapAsync(callback);
    }

    /**
     * Hands the controller to the callback once the view's thread is free, as a loaded map does.
     */
    public void getMapAsync(final MapCallback callback) {
        this.callback = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverMap();
            }
        });
    }

    private void deliverMap() {
        if (callback != null && controller != null) {
            callback.onMapCreated(controller);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (controller != null) {
            controller.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (controller != null) controller.onStart();
    }

    public void onResume() {
        if (controller != null) controller.onResume();
    }

    public void onPause() {
        if (controller != null) controller.onPause();
    }

    public void onStop() {
        if (controller != null) controller.onStop();
    }

    public void onDestroy() {
        if (controller != null) controller.onDestroy();
    }

    public void onLowMemory() {
        if (controller != null) controller.onLowMemory();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (controller != null) controller.onSaveInstanceState(outState);
    }

    public void refreshMap() {
        invalidate();
    }

    /**
     * Places the view with its anchor at the given fractions of the map's width and height.
     */
    public void addOverlayView(View view, float x, float y) {
        addOverlayView(view, x, y, 0);
    }

    public void addOverlayView(View view, float x, float y, int index) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (x * getWidth());
        params.topMargin = (int) (y * getHeight());
        addView(view, Math.min(Math.max(index, 0), getChildCount()), params);
    }

    public void addMapViewListener(MapViewListener listener) {
        if (listener != null && !mapViewListeners.contains(listener)) {
            mapViewListeners.add(listener);
        }
    }

    public void removeMapViewListener(MapViewListener listener) {
        mapViewListeners.remove(listener);
    }

    public void updatePadding(boolean animate) {
        invalidate();
    }
}
