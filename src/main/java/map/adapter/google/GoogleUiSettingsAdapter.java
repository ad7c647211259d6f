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
     * The settings object is read once here, so map must be non-null. Every later call goes
     * through this cached instance.
     */
    public GoogleUiSettingsAdapter(com.google.android.gms.maps.GoogleMap gMap) {
        this.map = gMap;
        this.uiSettings = map.getUiSettings();
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        // Setters do nothing and getters return false when no settings object exists.
        if (uiSettings == null) {
            return;
        }
        uiSettings.setCompassEnabled(enabled);
    }

    /**
     * Compass margins, logo, location, padding, toolbar, zoom and scale positions, and indoor
     * levels have no effect on this backend.
     */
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
    public void setLogoLayout(RelativeLayout.LayoutParams params) {
    }

    @Override
    public void setLogoMargins(int x, int y) {
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setMyLocationButtonEnabled(enabled);
        }
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        if (uiSettings == null) {
            return;
        }
        uiSettings.setScrollGesturesEnabled(enabled);
    }

    @Override
    public boolean isScrollEnabled() {
        if (uiSettings == null) {
            return false;
        }
        return uiSettings.isScrollGesturesEnabled();
    }

    @Override
    public void setZoomEnabled(boolean enabled) {
        if (uiSettings != null) {
            uiSettings.setZoomGesturesEnabled(enabled);
        }
    }

    @Override
    public boolean isZoomEnabled() {
        if (uiSettings != null) {
            return uiSettings.isZoomGesturesEnabled();
        } else {
            return false;
        }
    }

    @Override
    public void setTiltEnabled(boolean enabled) {
        if (uiSettings == null) {
            return;
        }
        uiSettings.setTiltGesturesEnabled(enabled);
    }

    @Override
    public boolean isTiltEnabled() {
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

    /**
     * Zoom controls are the on-screen buttons, while setZoomEnabled covers zoom gestures.
     */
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
     * Google's setAllGesturesEnabled toggles scroll, zoom, tilt and rotate gestures together,
     * overriding the individual setters above.
     */
    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        if (uiSettings == null) {
            return;
        }
        uiSettings.setAllGesturesEnabled(enabled);
    }

    @Override
    public void setLocationEnabled(boolean enabled) {

    }

    @Override
    public void setViewPadding(int left, int top, int right, int bottom, int pitch) {

    }

    @Override
    public void setMapToolbarEnabled(boolean enabled) {
    }

    @Override
    public void setZoomPosition(int alignment) {
    }

    @Override
    public void setScaleViewPosition(int alignment) {
    }

    @Override
    public void setIndoorLevelEnabled(boolean enabled) {

    }
}
