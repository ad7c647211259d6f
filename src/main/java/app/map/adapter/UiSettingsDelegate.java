/*
 * Adapts a NaviMap's UI settings to the UiSettings2 interface from app.map.overlay. Gesture and
 * control toggles go through the settings object fetched once in the constructor and are skipped
 * when that object is null. Compass padding and logo and scale placement are sent to the map
 * itself. The placement methods turn an Android Gravity value into a numeric anchor through one
 * shared table, some of them with margins. Indoor, traffic, buildings, logo layout params and
 * compass position are accepted but ignored.
 */
package app.map.adapter;

import android.view.Gravity;
import android.widget.RelativeLayout;

import app.map.control2.NaviMap;
import app.map.overlay.UiSettings2;

public class UiSettingsDelegate implements UiSettings2 {
    /**
     * Target of the placement calls and of compass padding. It is dereferenced in the constructor,
     * so it must be non-null.
     */
    public NaviMap map;
    /**
     * Cached once at construction. If the map returned null here, every toggle below is a no-op
     * and every getter reports false.
     */
    public app.map.control2.UiSettings2 uiSettings;
    public UiSettingsDelegate(NaviMap map){
        this.map = map;
        this.uiSettings = map.getUiSettings();
    }


    @Override
    public boolean isZoomControlsEnabled() {
        // False is returned both when zoom controls are disabled and when no settings object
        // exists, so callers cannot tell the two apart.
        return uiSettings==null?false:uiSettings.isZoomControlsEnabled();
    }

    @Override
    public boolean isRotateGesturesOrZoomEnabled() {
        return uiSettings==null?false:uiSettings.isRotateGesturesOrZoomEnabled();
    }

    @Override
    public boolean isRotateGesturesEnabled() {
        return uiSettings==null?false:uiSettings.isRotateGesturesEnabled();
    }

    @Override
    public void setCompassPadding(int horizontalPadding, int verticalPadding) {
        if(uiSettings==null)return;
        // The guard tests the cached settings, but the padding itself is applied through the map.
        map.setCompassExtraPadding(horizontalPadding,verticalPadding);
    }

    /**
     * Accepted but ignored; indoor state is not forwarded.
     */
    @Override
    public void setIndoorEnabled(boolean enabled) {

    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        if(uiSettings == null)return;
        uiSettings.setScrollGesturesEnabled(enabled);
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        return uiSettings == null?false:uiSettings.isScrollGesturesEnabled();
    }

    /**
     * Accepted but ignored; logo placement goes through the gravity-based methods instead.
     */
    @Override
    public void setLogoLayoutParams(RelativeLayout.LayoutParams relativeLayoutParams) {

    }

    /**
     * Accepted but ignored, so the compass stays wherever the map puts it.
     */
    @Override
    public void setCompassPosition(int gravity) {

    }

    // Maps a Gravity value to the map's numeric anchor; unlisted values fall back to anchor 0
    @Override
    public void setLogoPosition(int gravity) {
        // Cases match the exact combined bit value. Gravity.START is
        // RELATIVE_LAYOUT_DIRECTION|LEFT, so it differs from LEFT and falls to the default.
        // Likewise LEFT|CENTER_VERTICAL is not listed and takes the default. Anchor 2 is reached
        // only by RIGHT|TOP, and anchor 5 only by CENTER_HORIZONTAL|TOP. This method does not
        // check the cached settings, so it reaches the map even when those settings are null.
        switch (gravity){
            case Gravity.LEFT|Gravity.BOTTOM:
                map.setLogoAnchor(0);
                break;
            case Gravity.RIGHT|Gravity.BOTTOM:
                map.setLogoAnchor(1);
                break;
            case Gravity.RIGHT|Gravity.TOP:
                map.setLogoAnchor(2);
                break;
            case Gravity.LEFT|Gravity.TOP:
                map.setLogoAnchor(3);
                break;
            case Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM:
                map.setLogoAnchor(4);
                break;
            case Gravity.CENTER_HORIZONTAL|Gravity.TOP:
                map.setLogoAnchor(5);
                break;
            case Gravity.LEFT:
                map.setLogoAnchor(0);
                break;
            case Gravity.RIGHT:
                map.setLogoAnchor(1);
                break;
            case Gravity.TOP:
                map.setLogoAnchor(3);
                break;
            case Gravity.BOTTOM:
                map.setLogoAnchor(0);
                break;
            case Gravity.CENTER:
                map.setLogoAnchor(4);
                break;
            default:
                map.setLogoAnchor(0);
                break;
        }
    }

    @Override
    public void setLogoPositionWithMargin(int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        // Uses the same gravity-to-anchor table as setLogoPosition, with the four margins passed
        // through unchanged; for example, RIGHT|BOTTOM with margins 8,0,8,16 becomes
        // setLogoAnchorWithMargin(1,8,0,8,16). Any change to one table should be mirrored in the
        // other three.
        switch (gravity){
            case Gravity.LEFT|Gravity.BOTTOM:
                map.setLogoAnchorWithMargin(0,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.RIGHT|Gravity.BOTTOM:
                map.setLogoAnchorWithMargin(1,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.RIGHT|Gravity.TOP:
                map.setLogoAnchorWithMargin(2,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.LEFT|Gravity.TOP:
                map.setLogoAnchorWithMargin(3,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM:
                map.setLogoAnchorWithMargin(4,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.CENTER_HORIZONTAL|Gravity.TOP:
                map.setLogoAnchorWithMargin(5,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.LEFT:
                map.setLogoAnchorWithMargin(0,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.RIGHT:
                map.setLogoAnchorWithMargin(1,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.TOP:
                map.setLogoAnchorWithMargin(3,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.BOTTOM:
                map.setLogoAnchorWithMargin(0,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.CENTER:
                map.setLogoAnchorWithMargin(4,marginLeft,marginTop,marginRight,marginBottom);
                break;
            default:
                map.setLogoAnchorWithMargin(0,marginLeft,marginTop,marginRight,marginBottom);
                break;
        }
    }

    @Override
    public void setScaleControlPositionWithMargin(int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        // Scale control placement uses the same table as the logo, so LEFT, BOTTOM, LEFT|BOTTOM
        // and any unlisted value all give anchor 0 with the margins unchanged.
        switch (gravity){
            case Gravity.LEFT|Gravity.BOTTOM:
                map.setScaleAnchorWithMargin(0,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.RIGHT|Gravity.BOTTOM:
                map.setScaleAnchorWithMargin(1,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.RIGHT|Gravity.TOP:
                map.setScaleAnchorWithMargin(2,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.LEFT|Gravity.TOP:
                map.setScaleAnchorWithMargin(3,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM:
                map.setScaleAnchorWithMargin(4,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.CENTER_HORIZONTAL|Gravity.TOP:
                map.setScaleAnchorWithMargin(5,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.LEFT:
                map.setScaleAnchorWithMargin(0,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.RIGHT:
                map.setScaleAnchorWithMargin(1,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.TOP:
                map.setScaleAnchorWithMargin(3,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.BOTTOM:
                map.setScaleAnchorWithMargin(0,marginLeft,marginTop,marginRight,marginBottom);
                break;
            case Gravity.CENTER:
                map.setScaleAnchorWithMargin(4,marginLeft,marginTop,marginRight,marginBottom);
                break;
            default:
                map.setScaleAnchorWithMargin(0,marginLeft,marginTop,marginRight,marginBottom);
                break;
        }
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        // Guarded like the other toggles, so it is silently skipped when the settings object is
        // missing.
        if(uiSettings== null)return;
        uiSettings.setMyLocationButtonEnabled(enabled);
    }

    @Override
    public void setScaleControlPosition(int gravity) {
        // Same mapping as setScaleControlPositionWithMargin, minus the margins. Gravity.CENTER
        // shares anchor 4 with CENTER_HORIZONTAL|BOTTOM, and TOP alone shares anchor 3 with
        // LEFT|TOP.
        switch (gravity){
            case Gravity.LEFT|Gravity.BOTTOM:
                map.setScaleAnchor(0);
                break;
            case Gravity.RIGHT|Gravity.BOTTOM:
                map.setScaleAnchor(1);
                break;
            case Gravity.RIGHT|Gravity.TOP:
                map.setScaleAnchor(2);
                break;
            case Gravity.LEFT|Gravity.TOP:
                map.setScaleAnchor(3);
                break;
            case Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM:
                map.setScaleAnchor(4);
                break;
            case Gravity.CENTER_HORIZONTAL|Gravity.TOP:
                map.setScaleAnchor(5);
                break;
            case Gravity.LEFT:
                map.setScaleAnchor(0);
                break;
            case Gravity.RIGHT:
                map.setScaleAnchor(1);
                break;
            case Gravity.TOP:
                map.setScaleAnchor(3);
                break;
            case Gravity.BOTTOM:
                map.setScaleAnchor(0);
                break;
            case Gravity.CENTER:
                map.setScaleAnchor(4);
                break;
            default:
                map.setScaleAnchor(0);
                break;
        }
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        if(uiSettings == null)return;
        uiSettings.setTiltGesturesEnabled(enabled);
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        if(uiSettings == null)return;
        // A single forwarded call. The per-gesture setters are not invoked, so the per-gesture
        // getters here report whatever the settings object itself returns afterwards.
        uiSettings.setAllGesturesEnabled(enabled);
    }

    /**
     * Accepted but ignored; traffic display is not forwarded.
     */
    @Override
    public void setTrafficEnabled(boolean enabled) {

    }

    /**
     * Accepted but ignored; building display is not forwarded.
     */
    @Override
    public void setBuildingsEnabled(boolean enabled) {

    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        if(uiSettings == null)return;
        uiSettings.setCompassEnabled(enabled);
    }

    @Override
    public void setScaleGesturesEnabled(boolean enabled) {
        if(uiSettings == null)return;
        uiSettings.setScaleGesturesEnabled(enabled);
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        if(uiSettings == null)return;
        uiSettings.setRotateGesturesEnabled(enabled);
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        if(uiSettings == null)return;
        uiSettings.setZoomControlsEnabled(enabled);
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        if(uiSettings == null)return;
        uiSettings.setZoomGesturesEnabled(enabled);
    }

    @Override
    public boolean isSomeGestureEnabled() {
        // Fetches the settings from the map again rather than using the cached field, so it
        // reflects the map's current settings object.
        app.map.control2.UiSettings2 settings = map.getUiSettings();
        // Only zoom controls and scale gestures count. Scroll, rotate and tilt are ignored, so
        // with only scrolling enabled this returns false; the second check runs only when zoom
        // controls are off.
        return settings==null?false:(settings.isZoomControlsEnabled()|| settings.isScaleGesturesEnabled());
    }
}
