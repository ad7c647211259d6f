/*
 * Forwards map camera, zoom calculation, listener, layer and lifecycle calls to an
 * IMapControlDelegate held in one field. Nearly every method first checks that field for null.
 * Once detach clears it, queries return fixed fallbacks (0 or -1 for levels, null for positions,
 * city names and bounds, an empty string for the version) and commands return without effect. The
 * proxy keeps no state beyond the delegate, so any required call order comes from the delegate.
 */
package app.map.control;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import com.didi.map.alpha.maps.internal.IMapControlDelegate;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;

import app.map.control2.CameraUpdate2;
import app.map.control2.NaviMap;
import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.MapGestureListener;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.TouchGestureListener;

import java.util.List;

public class MapControlProxy {
    /**
     * Cleared by detach; the null check at the top of most methods is what makes later calls
     * harmless.
     */
    public IMapControlDelegate mapControl = null;

    public MapControlProxy(final IMapControlDelegate mapControl) {
        this.mapControl = mapControl;
    }

    public float calculateZoomLevel(final int leftMargin, final int rightMargin,
                                           final int topMargin, final int bottomMargin,
                                           final LatLng oldPostiion, final LatLng moveToPosition,
                                           final LatLng infoWindowPosition) {
        // Passes the four margins and the three positions to the delegate's
        // calcuteZoomToSpanLevel. With no delegate the result is 0, which is indistinguishable
        // from a real level of 0.
        return mapControl != null ? mapControl.calcuteZoomToSpanLevel(leftMargin, rightMargin, topMargin, bottomMargin,
                oldPostiion, moveToPosition, infoWindowPosition) : 0;
    }

    public final float getZoomToSpan(final LatLng southwest, final LatLng northeast) {
        // Unlike the other level calculations, this falls back to -1 rather than 0 when detached.
        return mapControl != null ? mapControl.getZoomToSpanLevel(southwest, northeast) : -1;
    }

    public float calcNaviLevel2(final LatLng src, final LatLng dest,
                                       final float zoomLevel, float curZoom,
                                       final int mapwidth, final int mapheight, boolean hasBubble) {
        // calcNaviLevel2 and calcNaviLevel3 hand their arguments to the delegate in the order
        // received. calcNaviLevel3 takes ratioY where calcNaviLevel2 takes the current zoom, and
        // adds an X ratio after the bubble flag.
        return mapControl != null ? mapControl.calNaviLevel2(src, dest, zoomLevel, curZoom,
                mapwidth, mapheight, hasBubble) : 0;
    }

    public float calcNaviLevel3(final LatLng src, final LatLng dest,
                                       final float zoomLevel, float ratioY,
                                       final int mapwidth, final int mapheight,
                                       final boolean hasbubble, float ratioX) {
        return mapControl != null ? mapControl.calNaviLevel3(src, dest, zoomLevel, ratioY,
                mapwidth, mapheight,
                hasbubble, ratioX) : 0;
    }

    public float calcNaviLevel(final LatLngBounds2 bounds, final float landRatio, final int width, final boolean land) {
        // Bounds, ratio, width and landscape flag go straight to the delegate; the fallback is 0
        // with no delegate.
        return mapControl != null ? mapControl.calNaviLevel(bounds, landRatio, width, land) : 0;
    }

    public CameraPosition calculateZoomCameraPosition(final List<MapPaddingProvider> paddingProvider,
                                                             final List<LatLng> latLngs,
                                                             final int left, final int right,
                                                             final int top, final int bottom) {
        // Both calculateZoomCameraPosition variants return null when detached, so callers must
        // check before using the camera position.
        return mapControl != null ? mapControl.calculateZoomToSpanLevel(paddingProvider, latLngs, left, right, top, bottom) : null;
    }

    public CameraPosition calculateZoomCameraPositionAt(final List<MapPaddingProvider> paddingProvider,
                                                               final List<LatLng> latLngs,
                                                               final int left, final int right,
                                                               final int top, final int bottom,
                                                               final LatLng CenterPoint) {
        // Same as calculateZoomCameraPosition, with an extra centre point passed last to the
        // delegate's overload.
        return mapControl != null ? mapControl.calculateZoomToSpanLevel(paddingProvider, latLngs, left, right, 
                                                                 top, bottom, CenterPoint) : null;
    }

    public final String getCityName(final LatLng point) {
        return mapControl == null ? null : mapControl.getCityName(point);
    }

    public List<Rect> getElementScreenBounds(List<String> elementList) {
        // Returns the delegate's list of rectangles for the given elements, or null rather than an
        // empty list when detached.
        return mapControl != null ? mapControl.getElementScreenBound(elementList) : null;
    }

    public void detach() {
        // onDestroy must run before this to reach the delegate, because afterwards it returns
        // early and the delegate is never told.
        if (mapControl != null) {
            mapControl = null;
        }
    }

    public void setNaviFixingProportion(final float areaX, final float areaY) {
        if (mapControl == null) {
            return;
        }
        mapControl.setNaviFixingProportion(areaX, areaY);
    }

    public void setMapScreenCenterProportion(final float areaX, final float areaY, boolean anim) {
        if (mapControl == null) {
            return;
        }
        mapControl.setMapScreenCenterProportion(areaX, areaY, anim);
    }

    public void setCompassExtraPadding(final int padding) {
        if (mapControl == null) {
            return;
        }
        // The single value and the XY form reach two overloads of the delegate's
        // setCompassExtraPadding.
        mapControl.setCompassExtraPadding(padding);
    }

    public void setCompassExtraPaddingXY(final int paddingX, final int paddingY) {
        if (mapControl == null) {
            return;
        }
        mapControl.setCompassExtraPadding(paddingX, paddingY);
    }

    public void getScreenShot(final Handler handler, final Bitmap.Config bitmapConfig) {
        if (mapControl == null) {
            return;
        }
        // Returns nothing itself; the handler and bitmap config go to the delegate, and with no
        // delegate nothing is delivered to the handler.
        mapControl.getScreenShot(handler, bitmapConfig);
    }

    public void addModeListener(OnMapModeListener listener) {
        if (listener != null) mapControl.addModeListener(listener);
    }

    public final void animateToNaviPosition(final LatLng center, final float angle,
                                       final float zoomLevel, float anchorX, float anchorY,
                                       final boolean notInDebug, final boolean anim) {
        if (mapControl == null) {
            return;
        }
        // The three animateToNaviPosition variants call different delegate overloads. This one
        // passes centre, angle, zoom, anchor and both flags; the Angle variant drops the zoom, and
        // the Zoom variant drops the anchor point.
        mapControl.animateToNaviPosition(center, angle, zoomLevel, anchorX, anchorY, notInDebug, anim);
    }

    public final void animateToNaviPositionAngle(final LatLng center, final float angle, float anchorX, float anchorY,
                                                    final boolean anim) {
        if (mapControl == null) {
            return;
        }
        mapControl.animateToNaviPosition(center, angle, anchorX, anchorY, anim);
    }

    public final void animateToNaviPositionZoom(final LatLng center, final float angle, final float zoomLevel,
                                                   final boolean anim) {
        if (mapControl == null) {
            return;
        }
        mapControl.animateToNaviPosition(center, angle, zoomLevel, anim);
    }

    public final void moveCamera(final CameraUpdate2 update) {
        if (mapControl == null) {
            return;
        }
        mapControl.moveCamera(update);
    }

    public final void animateCamera(final CameraUpdate2 update, final long duration, final NaviMap.MapAnimationListener callback) {
        if (mapControl == null) {
            return;
        }
        // Duration and callback go straight to the delegate; with no delegate the callback is
        // never invoked.
        mapControl.animateCamera(update, duration, callback);
    }

    public final void setOnCameraChangeListener(final NaviMap.CameraChangeListener update) {
        if (mapControl == null) {
            return;
        }
        // This and the listener setters below each hand one listener to the delegate, and are
        // dropped silently when detached.
        mapControl.setOnCameraChangeListener(update);
    }

    public final void setOnCompassClickedListener(final NaviMap.CompassListener l) {
        if (mapControl != null) {
            mapControl.setOnCompassClickedListener(l);
        }
    }

    public final void setOnLabelMarkerCallback(final NaviMap.LabelMarkerCallback callback) {
        if (mapControl == null) {
            return;
        }
        mapControl.setOnLableMarkerCallback(callback);
    }

    public final void setNaviOnMapClickListener(final NaviMap.OverlayListener listener) {
        if (mapControl == null) {
            return;
        }
        mapControl.setNaviOnMapClickListener(listener);
    }

    public void setOnMapLoadedCallback(final NaviMap.MapLoadedCallback callback) {
        if (mapControl != null) {
            mapControl.setOnMapLoadedCallback(callback);
        }
    }

    public final void setOnMapLongClickListener(final NaviMap.MapLongClickListener l) {
        if (mapControl == null) {
            return;
        }
        mapControl.setOnMapLongClickListener(l);
    }

    public final void setNaviOnPolylineClickListener(final NaviMap.MultiRouteClickListener callback) {
        if (mapControl == null) {
            return;
        }
        mapControl.setNaviOnPolylineClickListener(callback);
    }

    public final void addMapAllGestureListener(final TouchGestureListener listener) {
        if (mapControl == null) {
            return;
        }
        // Gesture listeners added here are removed through removeMapAllGestureListener and
        // removeMapGestureListener. After detach those removals return early, so the delegate
        // keeps whatever listeners it had.
        mapControl.addMapAllGestureListener(listener);
    }

    public final void addMapGestureListener(final MapGestureListener listener) {
        if (mapControl == null) {
            return;
        }
        mapControl.addMapGestureListener(listener);
    }

    public final void setInfoWindowStillVisible(final boolean stillVisible) {
        if (mapControl == null) {
            return;
        }
        mapControl.setInfoWindowStillVisible(stillVisible);
    }

    public CameraPosition getCameraPosition() {
        // Null when detached.
        return mapControl != null ? mapControl.getCameraPosition() : null;
    }

    public void setNaviFixingProportion2D(float fixedRatioX, float fixedRatioY) {
        if (mapControl == null) {
            return;
        }
        mapControl.setNaviFixingProportion2D(fixedRatioX, fixedRatioY);
    }

    public final void animateToNaviPosition2(LatLng position, float bearing, float anchorX, float anchorY, boolean anim) {
        if (mapControl == null) {
            return;
        }
        // Forwards to the delegate's separate animateToNaviPosition2, not to one of the
        // animateToNaviPosition overloads.
        mapControl.animateToNaviPosition2(position, bearing, anchorX, anchorY, anim);
    }

    public final void setOnMapClickListener(final NaviMap.OverlayListener l) {
        if (mapControl == null) {
            return;
        }
        mapControl.setOnMapClickListener(l);
    }

    public final void removeMapAllGestureListener(final TouchGestureListener listener) {
        if (mapControl == null) {
            return;
        }
        mapControl.removeMapAllGestureListener(listener);
    }

    public final void removeMapGestureListener(final MapGestureListener listener) {
        if (mapControl == null) {
            return;
        }
        mapControl.removeMapGestureListener(listener);
    }

    public final void setSatelliteEnabled(final boolean enabled) {
        if (mapControl == null) {
            return;
        }
        mapControl.setSatelliteEnabled(enabled);
    }

    public final int getMapType() {
        // -1 signals no delegate; getMaxZoomLevel and getMinZoomLevel use the same fallback.
        return mapControl == null ? -1 : mapControl.getMapType();
    }

    public final void setTrafficEnabled(final boolean enabled) {
        if (mapControl == null) {
            return;
        }
        mapControl.setTrafficEnabled(enabled);
    }

    public final float getMaxZoomLevel() {
        return mapControl == null ? -1 : mapControl.getMaxZoomLevel();
    }

    public final float getMinZoomLevel() {
        return mapControl == null ? -1 : mapControl.getMinZoomLevel();
    }

    public String getVersion() {
        // Empty string rather than null when detached.
        return mapControl == null ? "" : mapControl.getVersion();
    }

    public void onDestroy() {
        if (mapControl == null) {
            return;
        }
        // This and the lifecycle calls below pass straight through; once detached they do nothing,
        // so the delegate misses them.
        mapControl.onDestroy();
    }

    public void onPause() {
        if (mapControl == null) {
            return;
        }
        mapControl.onPause();
    }

    public void onRestart() {
        if (mapControl == null) {
            return;
        }
        mapControl.onRestart();
    }

    public void onResume() {
        if (mapControl == null) {
            return;
        }
        mapControl.onResume();
    }

    public void onStart() {
        if (mapControl == null) {
            return;
        }
        mapControl.onStart();
    }

    public void onStop() {
        if (mapControl == null) {
            return;
        }
        mapControl.onStop();
    }

    public final void stopAnimation() {
        if (mapControl == null) {
            return;
        }
        // Stops any camera animation the delegate is running; no effect when detached.
        mapControl.stopAnimation();
    }
}
