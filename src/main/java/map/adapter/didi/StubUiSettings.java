/*
 * Implements UiSettings2 without any map view. The constructor ignores its type argument, each
 * gesture, control, logo, compass, padding and zoom setter is empty, and every query returns
 * false. Because nothing is recorded, a query never reflects an earlier setter: after
 * setAllGesturesEnabled(true), the rotate, zoom, scroll and tilt gesture queries all still return
 * false.
 */
package map.adapter.didi;

import android.widget.RelativeLayout;

import app.map.overlay.UiSettings2;

public class StubUiSettings implements UiSettings2 {
    public StubUiSettings(String type) {

    }

    @Override
    public void setRotateGesturesEnabled(boolean isEnable) {

    }

    @Override
    public void setZoomGesturesEnabled(boolean isEnable) {

    }

    @Override
    public void setScrollGesturesEnabled(boolean isEnable) {

    }

    @Override
    public void setCompassEnabled(boolean isEnable) {

    }

    @Override
    public void setZoomControlsEnabled(boolean isEnable) {

    }

    @Override
    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {

    }

    @Override
    public void setLogoEnabled(boolean enable) {

    }

    /**
     * Returns false whether or not setLogoEnabled was called.
     */
    public boolean isLogoEnabled() {
        return false;
    }

    /**
     * The five int parameters are unnamed and unused, so this class gives no hint of what they
     * mean.
     */
    public void setPadding(int i, int i1, int i2, int i3, int i4) {

    }

    @Override
    public void setMyLocationButtonEnabled(boolean isEnable) {

    }

    @Override
    public void setIndoorSwitchEnabled(boolean isEnable) {

    }

    /**
     * Returns false regardless of any setIndoorSwitchEnabled call.
     */
    public boolean isIndoorEnabled() {
        return false;
    }

    @Override
    public void setTiltGesturesEnabled(boolean isEnable) {

    }

    @Override
    public boolean isRotateGesturesEnabled() {
        return false;
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {

    }

    /**
     * Returns false even after setTrafficEnabled(true).
     */
    @Override
    public boolean isTrafficEnabled() {
        return false;
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {

    }

    @Override
    public boolean isZoomControlsEnabled() {
        return false;
    }

    public void setLogoGravity(int gravity) {

    }

    @Override
    public void setLogoPosition(int position) {

    }

    @Override
    public void setLogoMargin(int left, int top) {

    }

    public void setLogoBottomMargin(int bottomMargin) {

    }

    public void setViewPadding(int i, int i1, int i2, int i3, int i4) {

    }

    @Override
    public void setAllGesturesEnabled(boolean enableAllGestures) {

    }

    /**
     * Like the zoom-control padding and compass margin setters, this takes a trailing unit or
     * direction value and discards all five numbers.
     */
    @Override
    public void setLogoPadding(int start, int top, int end, int bottom, int unit) {

    }

    @Override
    public void setZoomControlsPosition(int position) {

    }

    @Override
    public void setZoomControlsPadding(int start, int top, int end, int bottom, int unit) {

    }

    @Override
    public boolean isTiltGesturesEnabled() {
        return false;
    }

    @Override
    public void setDoubleTapEnabled(boolean enabled) {

    }

    @Override
    public void setCompassGravity(int gravity) {

    }

    @Override
    public boolean isZoomGesturesEnabled() {
        return false;
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        return false;
    }

    /**
     * Minimum and maximum zoom are neither stored nor checked against each other, so an inverted
     * pair such as min 18 and max 3 is accepted silently.
     */
    @Override
    public void setMinZoom(int minZoom) {

    }

    @Override
    public void setMaxZoom(int maxZoom) {

    }

    @Override
    public void setCompassMargins(int left, int top, int right, int bottom, int direction) {

    }

    @Override
    public boolean isCompassEnabled() {
        return false;
    }

    @Override
    public void setBuildingsEnabled(boolean enabled) {

    }

    @Override
    public void setSatelliteEnabled(boolean enabled) {

    }
}
