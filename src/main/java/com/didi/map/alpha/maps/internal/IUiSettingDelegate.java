/*
 * Declares the map-control settings a UiSettingControl forwards. These are mostly paired getters
 * and setters for each gesture and widget, plus anchors and margins for the logo and the scale
 * view.
 */
package com.didi.map.alpha.maps.internal;

/** The map side of the map's controls (gestures, compass, logo, scale) that a {@link UiSettingControl} hands its calls to. */
public interface IUiSettingDelegate {
    boolean isZoomControlsEnabled();
    void setZoomControlsEnabled(boolean enabled);
    boolean isCompassEnabled();
    void setCompassEnabled(boolean enabled);
    boolean isScaleVisable();
    boolean isMyLocationButtonEnabled();
    void setMyLocationButtonEnabled(boolean enabled);
    boolean isScrollGesturesEnabled();
    void setScrollGesturesEnabled(boolean enabled);
    boolean isZoomGesturesEnabled();
    void setZoomGesturesEnabled(boolean enabled);
    boolean isTiltGesturesEnabled();
    void setTiltGesturesEnabled(boolean enabled);
    boolean isRotateGesturesEnabled();
    void setRotateGesturesEnabled(boolean enabled);
    void setAllGesturesEnabled(boolean enabled);
    /**
     * Margin rates are read and written per side, with the side given as an int, through this
     * getter and setLogoMarginRate.
     */
    float getLogoMarginRate(int side);
    void setLogoLeftMargin(int value);
    void setLogoBottomMargin(int value);
    void setLogoMarginRate(int side, float value);
    /**
     * Margins follow the anchor in the order top, bottom, left, right, the same order
     * setScaleAnchorWithMargin uses.
     */
    void setLogoAnchorWithMargin(int anchor, int top, int bottom, int left, int right);
    void setLogoAnchor(int anchor);
    void setScaleAnchor(int cor);
    void setScaleAnchorWithMargin(int cor, int marginTop, int marginBottom, int marginLeft, int marginRight);
    void showScaleView(boolean visible);
    void setLogoVisible(boolean visible);
    void showScaleWithMaskLayer(boolean show);
}
