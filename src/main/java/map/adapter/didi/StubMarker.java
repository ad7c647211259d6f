package map.adapter.didi;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.model.LatLng;

import app.map.overlay.MarkerOverlay;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.map.marker.InfoWindow;
import app.marker.LatLngBounds2;
import app.marker.MarkerOptions3;
import app.marker.animation.Animation2;
import app.marker.animation.AnimationListener;
import app.sdk.core.map.MapController;

import java.util.ArrayList;
import java.util.List;

/**
 * Every MarkerOverlay setter does nothing and every getter returns a fixed value. getTag2,
 * getIconView, getLabelView, getInfoBounds, showInfoWindow and getAnchorPoint all return null, so
 * callers must null-check them.
 */
public class StubMarker implements MarkerOverlay {

    /**
     * Both constructors ignore all of their arguments.
     */
    public StubMarker(String type, int resId, String anchorU) {

    }

    public StubMarker(String info, String type, String anchorU) {

    }

    /**
     * Empty string, never null.
     */
    @Override
    public String getId() {
        return "";
    }

    @Override
    public int getZIndex() {
        return 0;
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setZIndex(int zIndex) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void setRotation(float rotation) {

    }

    @Override
    public void setPosition(LatLng latLng) {
    }

    @Override
    public void setFlat(boolean flat) {
    }

    @Override
    public void remove() {
    }

    @Override
    public void setIconName(String bitmap) {
    }

    @Override
    public void setSnippet(String snippet) {
    }

    @Override
    public void setAnchor(float v, float v1) {
    }

    @Override
    public void setAlpha(float v) {
    }

    @Override
    public void setDraggable(boolean draggable) {
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public void hideInfoWindow() {
    }

    @Override
    public boolean isInfoWindowShown() {
        return false;
    }

    @Override
    public void setInfoWindowAnchor(float v, float v1) {

    }

    @Override
    public void setAnimation(MarkerOptions3 animation) {

    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public Object getTag2() {
        return null;
    }

    @Override
    public void setPopupView(MapController.InfoWindowAdapter adapter, CarMarker marker) {

    }

    @Override
    public void setLabelView(MapController.OnMarkerDragListener markerDragListener, CarMarker marker) {

    }

    @Override
    public void setCalloutView(MapController.MarkerStyleProvider adapter, CarMarker marker) {

    }

    @Override
    public void setOverlayView(MapController.OnInfoWindowListener infoWindowListener, CarMarker marker) {

    }

    @Override
    public void setIconView(MapController.OnMarkerClickListener markerClickListener, CarMarker marker) {

    }

    @Override
    public void setIconDescriptor(LatLngBounds2 bouns, BitmapDescriptor2 descriptor) {

    }

    @Override
    public MapController.OnMarkerClickListener getIconView(CarMarker marker) {
        return null;
    }

    @Override
    public MapController.OnMarkerDragListener getLabelView(CarMarker marker) {
        return null;
    }

    @Override
    public void loadIcon(Context context, BitmapDescriptor2 bitmapDescriptor) {

    }

    @Override
    public void setMaxWidth(int width) {

    }

    @Override
    public void setPixelSize(int width, int height) {

    }

    @Override
    public void setPixelOffset(PointF anchor) {

    }

    @Override
    public void setPixelPosition(PointF point) {

    }

    @Override
    public Rect getInfoBounds() {
        // Null rather than an empty Rect, so code measuring the info window must guard against it.
        return null;
    }

    @Override
    public void setAnimator(Animation2 animation2) {

    }

    @Override
    public void setAnimationListener(AnimationListener animationListener) {

    }

    /**
     * Returns null instead of an InfoWindow, and isInfoWindowShown stays false afterwards.
     */
    @Override
    public InfoWindow showInfoWindow() {
        return null;
    }

    @Override
    public void setPriority(int priority) {

    }

    /**
     * A new empty list on each call, never null. Adding to it has no effect on the marker.
     */
    @Override
    public List<LatLng> getPoints() {
        return new ArrayList<>();
    }

    @Override
    public void setAlwaysShow(boolean show) {

    }

    @Override
    public boolean isTouchable() {
        return false;
    }

    @Override
    public void setTouchable(boolean touchable) {

    }

    @Override
    public void setFixedSize(boolean fixed) {

    }

    @Override
    public boolean isFixedSize() {
        return false;
    }

    @Override
    public void setIconAnimated(boolean is) {

    }

    @Override
    public PointF getAnchorPoint() {
        return null;
    }

    @Override
    public void setScaleEnabled(boolean enabled) {

    }

    /**
     * Always false, so code waiting for an animation to end continues at once.
     */
    @Override
    public boolean isAnimating() {
        return false;
    }
}
