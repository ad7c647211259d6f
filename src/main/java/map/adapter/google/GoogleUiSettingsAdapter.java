/*
 * Adapts Google's UiSettings and a few GoogleMap toggles to the app's UiSettings2 interface. The
 * UiSettings object is fetched once in the constructor. Gesture, compass, location-button and
 * zoom-control calls forward to it after a null check, and its getters return false when it is
 * absent. Logo, margin, padding, layout, toolbar, indoor, double-tap and scale calls are no-ops.
 * Zoom limits, traffic, buildings and map type go straight to the GoogleMap, which the constructor
 * already requires to be non-null.
 */
package map.adapter.google;

import android.widget.RelativeLayout;

import app.map.overlay.UiSettings2;

/**
 * Google Ui Settings Adapter
 */

public class GoogleUiSettingsAdapter implements UiSettings2 {
    public com.google.android.gms.maps.UiSettings uiSettings;
    public com.google.android.gms.maps.GoogleMap map;

    /**
     * Dereferences gMap immediately, so a null map throws here rather than later.
     */
    public GoogleUiSettingsAdapter(com.google.android.gms.maps.GoogleMap gMap) {
        this.map = gMap;
        this.uiSettings = map.getUiSettings();
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        if (uiSettings == null) {
            return;
        }
        uiSettings.setCompassEnabled(enabled);
    }

    @Override
    public void setCompassMargins(int top, int bottom, int left, int right, int alignment) {

    }

    @Override
    public void setLogoPosition(int alignment) {
    }

    @Override
    public void setLogoEnabled(boolean enabled) {
    }

    @Override
    public void setLayoutParams(RelativeLayout.LayoutParams params) {
    }

    @Override
    public void setLogoMargin(int x, int y) {
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setMyLocationButtonEnabled(enabled);
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        if (uiSettings == null) {
            return;
        }
        uiSettings.setScrollGesturesEnabled(enabled);
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        if (uiSettings == null) {
            return false;
        }
        return uiSettings.isScrollGesturesEnabled();
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setZoomGesturesEnabled(enabled);
        }
    }

    @Override
    public boolean isZoomGesturesEnabled() {
        if (uiSettings != null) {
            return uiSettings.isZoomGesturesEnabled();
        } else {
            return false;
        }
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        if (uiSettings == null) {
            return;
        }
        uiSettings.setTiltGesturesEnabled(enabled);
    }

    @Override
    public boolean isTiltGesturesEnabled() {
        if (uiSettings == null) {
            return false;
        }
        return uiSettings.isTiltGesturesEnabled();
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        if (uiSettings == null) {
            return;
        }
        uiSettings.setRotateGesturesEnabled(enabled);
    }

    @Override
    public boolean isRotateGesturesEnabled() {
        if (uiSettings == null) {
            return false;
        }
        return uiSettings.isRotateGesturesEnabled();
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setZoomControlsEnabled(enabled);
        }

    }

    @Override
    public boolean isZoomControlsEnabled() {
        if (uiSettings == null) {
            return false;
        }
        return uiSettings.isZoomControlsEnabled();
    }

    /**
     * Sets scroll, zoom, tilt and rotate gestures together; the individual setters called
     * afterwards override single gestures.
     */
    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        if (uiSettings == null) {
            return;
        }
        uiSettings.setAllGesturesEnabled(enabled);
    }

    /**
     * The my-location layer, view padding and map toolbar are not routed to Google here.
     */
    public void setLocationEnabled(boolean enabled) {

    }

    public void setViewPadding(int left, int top, int right, int bottom, int pitch) {

    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    @Override
    public void setZoomControlsPosition(int alignment) {
    }

    public void setScaleViewPosition(int alignment) {
    }

    @Override
    public void setIndoorSwitchEnabled(boolean enabled) {

    }

    /**
     * The logo and zoom-control paddings, double tap, compass gravity and scale controls have no
     * Google setting either.
     */
    @Override
    public void setLogoPadding(int startPadding, int topPadding, int endPadding, int bottomPadding, int unit) {
    }

    @Override
    public void setZoomControlsPadding(int startPadding, int topPadding, int endPadding, int bottomPadding, int unit) {
    }

    @Override
    public void setDoubleTapEnabled(boolean enabled) {
    }

    @Override
    public void setCompassGravity(int gravity) {
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {
    }

    @Override
    public boolean isCompassEnabled() {
        return uiSettings != null && uiSettings.isCompassEnabled();
    }

    /**
     * The int limit is widened to the float zoom preference Google expects.
     */
    @Override
    public void setMinZoom(int minZoom) {
        map.setMinZoomPreference(minZoom);
    }

    @Override
    public void setMaxZoom(int maxZoom) {
        map.setMaxZoomPreference(maxZoom);
    }

    @Override
    public boolean isTrafficEnabled() {
        return map.isTrafficEnabled();
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        map.setTrafficEnabled(enabled);
    }

    @Override
    public void setBuildingsEnabled(boolean enabled) {
        map.setBuildingsEnabled(enabled);
    }

    /**
     * Turning satellite off always restores MAP_TYPE_NORMAL, replacing any other map type set
     * elsewhere.
     */
    @Override
    public void setSatelliteEnabled(boolean enabled) {
        map.setMapType(enabled ? com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE : com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
    }
}
