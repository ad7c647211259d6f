/*
 * Wraps a MyLocationDelegate so callers can activate or deactivate the my-location layer, read the
 * last location and set its source. Every call checks the delegate first, so after exit each call
 * does nothing or returns null or false.
 */
package com.didi.map.alpha.maps.internal;

import android.location.Location;

import app.map.control.MyLocationDelegate;
import app.map.control2.LocationSource2;

/** Turns the map's my-location layer on and off and hands it its location source. */
public final class LocationControl {
    /**
     * Set once in the constructor and cleared only by exit. It may also be null from the start,
     * which makes the control inert.
     */
    private MyLocationDelegate delegate;

    public LocationControl(MyLocationDelegate delegate) {
        this.delegate = delegate;
    }

    public void enableMylocation() {
        if (delegate != null) {
            delegate.activate();
        }
    }

    public void disableMylocation() {
        if (delegate != null) {
            delegate.deactivate();
        }
    }

    /** Whether the layer is taking locations from its source. */
    public boolean isProviderEnable() {
        return delegate != null && delegate.isActivated();
    }

    public Location getMyLocation() {
        return delegate == null ? null : delegate.getMyLocation();
    }

    public void setLocationSource(LocationSource2 source) {
        if (delegate != null) {
            delegate.setLocationSource(source);
        }
    }

    /** Releases the layer and lets go of it: later calls do nothing. */
    public void exit() {
        if (delegate != null) {
            delegate.release();
            delegate = null;
        }
    }
}
