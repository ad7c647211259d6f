/*
 * Forwards each marker operation to an IMarkerDelegate, passing the marker's String id along so
 * that one control serves every marker. addMarker hands the delegate this control, tying the
 * returned Marker2 to it. Every method checks the delegate first: while it is null, setters do
 * nothing and getters return null, false or 0, so calls made after exit never reach the map. exit
 * clears the markers before dropping the delegate, because clearing needs it.
 */
package com.didi.map.alpha.maps.internal;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.map.outer.map.InfoWindowAnimationManager;
import com.didi.map.outer.model.LatLng;

import java.util.List;

import app.map.animation.BaseAnimator;
import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerOptions2;

/** Hands a marker's calls, by marker id, to the map side of the markers. */
public final class MarkerControl {
    /**
     * The only state. It is null either from construction or after exit, and every method tests it
     * before use.
     */
    private IMarkerDelegate delegate;

    public MarkerControl(IMarkerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns null instead of a marker once the control has exited, so callers must check the
     * result.
     */
    public Marker2 addMarker(MarkerOptions2 options) {
        return delegate == null ? null : delegate.addMarker(options, this);
    }

    public void remove(String markerId) {
        if (delegate != null) {
            delegate.removeMarker(markerId);
        }
    }

    public void setRotateAngle(String markerId, float angle) {
        if (delegate != null) {
            delegate.setMarkerRotateAngle(markerId, angle);
        }
    }

    public void clearMarkers() {
        if (delegate != null) {
            delegate.clearMarkers();
        }
    }

    /** Clears the markers and lets go of the map side: later calls do nothing. */
    public void exit() {
        // Runs while the delegate is still set; reversing these two steps would make clearMarkers
        // do nothing and leave the markers on the map.
        clearMarkers();
        delegate = null;
    }

    public Rect getBound(String markerId) {
        return delegate == null ? null : delegate.getBound(markerId);
    }

    /**
     * Returns null after exit, as the other lookups do; this method never builds an empty list
     * itself.
     */
    public List<LatLng> getBounderPoints(String markerId) {
        return delegate == null ? null : delegate.getBounderPoints(markerId);
    }

    public Point getFixingPoint(String markerId) {
        return delegate == null ? null : delegate.getFixingPoint(markerId);
    }

    public InfoWindowAnimationManager getInfoWindowAnimationManager() {
        return delegate == null ? null : delegate.getInfoWindowAnimationManager();
    }

    public NaviMap.ClickListener getOnClickListener(String markerId) {
        return delegate == null ? null : delegate.getOnClickListener(markerId);
    }

    public LatLng getPosition(String markerId) {
        return delegate == null ? null : delegate.getPosition(markerId);
    }

    /**
     * With no delegate this reports an angle of 0, which cannot be told apart from a real zero
     * rotation.
     */
    public float getRotateAngle(String markerId) {
        return delegate == null ? 0 : delegate.getRotateAngle(markerId);
    }

    public Rect getScreenRect(String markerId) {
        return delegate == null ? null : delegate.getScreenRect(markerId);
    }

    /**
     * Returns false with no delegate, so callers cannot tell that case apart from a false reported
     * by the map side.
     */
    public boolean hideInfoWindow(String markerId) {
        return delegate == null ? false : delegate.hideInfoWindow(markerId);
    }

    public boolean isClickable(String markerId) {
        return delegate == null ? false : delegate.isClickable(markerId);
    }

    public boolean isFixingPointEnabled(String markerId) {
        return delegate == null ? false : delegate.isFixingPointEnabled(markerId);
    }

    public boolean isInfoWindowShown(String markerId) {
        return delegate == null ? false : delegate.isInfoWindowShown(markerId);
    }

    /**
     * Unlike the other calls, this one takes the Marker2 itself rather than an id.
     */
    public void onSetTouchableContent(Marker2 marker) {
        if (delegate != null) {
            delegate.onSetTouchableContent(marker);
        }
    }

    public void setAlpha(String markerId, float alpha) {
        if (delegate != null) {
            delegate.setAlpha(markerId, alpha);
        }
    }

    /**
     * Passes both anchor floats through in the order given.
     */
    public void setAnchor(String markerId, float anchorU, float anchorU1) {
        if (delegate != null) {
            delegate.setAnchor(markerId, anchorU, anchorU1);
        }
    }

    public void setAnimation(String markerId, BaseAnimator animManager) {
        if (delegate != null) {
            delegate.setAnimation(markerId, animManager);
        }
    }

    public void setAnimationListener(String markerId, BaseAnimator.AnimationCallback animationListener) {
        if (delegate != null) {
            delegate.setAnimationListener(markerId, animationListener);
        }
    }

    public void setBitmap(String markerId, Bitmap icon) {
        if (delegate != null) {
            delegate.setBitmap(markerId, icon);
        }
    }

    public void setClickable(String markerId, boolean clickable) {
        if (delegate != null) {
            delegate.setClickable(markerId, clickable);
        }
    }

    public void setDraggable(String markerId, boolean draggable) {
        if (delegate != null) {
            delegate.setDraggable(markerId, draggable);
        }
    }

    /**
     * The x and y here are ints, unlike the PointF taken by setOffset and setScale.
     */
    public void setFixingPoint(String markerId, int x, int y) {
        if (delegate != null) {
            delegate.setFixingPoint(markerId, x, y);
        }
    }

    public void setFixingPointEnable(String markerId, boolean enabled) {
        if (delegate != null) {
            delegate.setFixingPointEnable(markerId, enabled);
        }
    }

    /**
     * Hands the bounds and the bitmap for the marker's ground icon to the delegate unchanged,
     * together with the id.
     */
    public void setGroundIcon(String markerId, LatLngBounds2 bounds, CarBitmap descriptor) {
        if (delegate != null) {
            delegate.setGroundIcon(markerId, bounds, descriptor);
        }
    }

    public void setIcon(String markerId, CarBitmap descriptor) {
        if (delegate != null) {
            delegate.setIcon(markerId, descriptor);
        }
    }

    /**
     * Takes no marker id, so the setting goes to the delegate as a whole rather than to one
     * marker.
     */
    public void setInfoWindowUnique(boolean unique) {
        if (delegate != null) {
            delegate.setInfoWindowUnique(unique);
        }
    }

    public void setMarkerOptions(String markerId, MarkerOptions2 options) {
        if (delegate != null) {
            delegate.setMarkerOptions(markerId, options);
        }
    }

    /**
     * Sets both flags in one call; there is no way here to change one flag without supplying the
     * other.
     */
    public void setNaviState(String markerId, boolean followNavi, boolean onTapped) {
        if (delegate != null) {
            delegate.setNaviState(markerId, followNavi, onTapped);
        }
    }

    public void setOffset(String markerId, PointF point) {
        if (delegate != null) {
            delegate.setOffset(markerId, point);
        }
    }

    public void setOnClickListener(String markerId, NaviMap.ClickListener listener) {
        if (delegate != null) {
            delegate.setOnClickListener(markerId, listener);
        }
    }

    /**
     * The position is forwarded as given, and no null check is made here.
     */
    public void setPosition(String markerId, LatLng latlngs) {
        if (delegate != null) {
            delegate.setPosition(markerId, latlngs);
        }
    }

    public void setScale(String markerId, PointF scale) {
        if (delegate != null) {
            delegate.setScale(markerId, scale);
        }
    }

    public void setSnippet(String markerId, String snippet) {
        if (delegate != null) {
            delegate.setSnippet(markerId, snippet);
        }
    }

    public void setTitle(String markerId, String title) {
        if (delegate != null) {
            delegate.setTitle(markerId, title);
        }
    }

    public void setVisible(String markerId, boolean visible) {
        if (delegate != null) {
            delegate.setVisible(markerId, visible);
        }
    }

    public void setZIndex(String markerId, float zIndex) {
        if (delegate != null) {
            delegate.setZIndex(markerId, zIndex);
        }
    }

    /**
     * Reports false when the delegate is gone, so after exit a false here means the request was
     * dropped.
     */
    public boolean showInfoWindow(String markerId) {
        return delegate == null ? false : delegate.showInfoWindow(markerId);
    }

    public boolean startAnimation(String markerId) {
        return delegate == null ? false : delegate.startAnimation(markerId);
    }
}
