/*
 * Contract for the map-side marker store. addMarker creates a marker for the calling control, and
 * nearly every other method reads or changes one marker found by its string id. A few act on all
 * markers instead: clearMarkers, setInfoWindowUnique and getInfoWindowAnimationManager.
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

/** The map side of the markers that a {@link MarkerControl} hands its calls to, keyed by marker id. */
public interface IMarkerDelegate {
    /**
     * Takes the calling MarkerControl along with the options and returns the Marker2 it creates.
     */
    Marker2 addMarker(MarkerOptions2 options, MarkerControl controlAt);
    void clearMarkers();
    Rect getBound(String markerId);
    List<LatLng> getBounderPoints(String markerId);
    Point getFixingPoint(String markerId);
    InfoWindowAnimationManager getInfoWindowAnimationManager();
    NaviMap.ClickListener getOnClickListener(String markerId);
    LatLng getPosition(String markerId);
    float getRotateAngle(String markerId);
    Rect getScreenRect(String markerId);
    boolean hideInfoWindow(String markerId);
    boolean isClickable(String markerId);
    boolean isFixingPointEnabled(String markerId);
    boolean isInfoWindowShown(String markerId);
    /**
     * Unlike the rest, takes the Marker2 itself rather than its id.
     */
    void onSetTouchableContent(Marker2 marker);
    void removeMarker(String markerId);
    void setAlpha(String markerId, float alpha);
    void setAnchor(String markerId, float anchorU, float anchorU1);
    void setAnimation(String markerId, BaseAnimator animManager);
    void setAnimationListener(String markerId, BaseAnimator.AnimationCallback animationListener);
    void setBitmap(String markerId, Bitmap icon);
    void setClickable(String markerId, boolean clickable);
    void setDraggable(String markerId, boolean draggable);
    void setFixingPoint(String markerId, int x, int y);
    void setFixingPointEnable(String markerId, boolean enabled);
    /**
     * setGroundIcon takes bounds along with the CarBitmap, while setIcon takes the CarBitmap alone
     * and setBitmap takes a raw Bitmap.
     */
    void setGroundIcon(String markerId, LatLngBounds2 bounds, CarBitmap descriptor);
    void setIcon(String markerId, CarBitmap descriptor);
    void setInfoWindowUnique(boolean unique);
    void setMarkerOptions(String markerId, MarkerOptions2 options);
    void setMarkerRotateAngle(String markerId, float angle);
    void setNaviState(String markerId, boolean followNavi, boolean onTapped);
    void setOffset(String markerId, PointF point);
    void setOnClickListener(String markerId, NaviMap.ClickListener listener);
    void setOnTapMapInfoWindowHidden(String markerId, boolean hidden);
    /**
     * setPositionNotUpdate and setRotateAngleNotUpdate pair with setPosition and
     * setMarkerRotateAngle and take the same arguments.
     */
    void setPosition(String markerId, LatLng latlngs);
    void setPositionNotUpdate(String markerId, LatLng latlngs);
    void setRotateAngleNotUpdate(String markerId, float angle);
    void setScale(String markerId, PointF scale);
    void setSnippet(String markerId, String snippet);
    void setTitle(String markerId, String title);
    void setVisible(String markerId, boolean visible);
    void setZIndex(String markerId, float zIndex);
    boolean showInfoWindow(String markerId);
    /**
     * setAnimation and setAnimationListener supply the animator and the callback for the marker,
     * and this method returns a boolean.
     */
    boolean startAnimation(String markerId);
}
