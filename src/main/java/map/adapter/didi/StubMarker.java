/*
 * Implements MarkerOverlay without any marker behind it. Both constructors discard their
 * arguments; every setter, listener registration, animation call and remove is empty, and each
 * query returns a constant. Nothing is stored, so a getter never sees a value set through its
 * matching setter: setVisible(true) followed by isVisible() still yields false. Callers must treat
 * null from the object-returning queries as a normal result.
 */
package map.adapter.didi;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.model.LatLng;

import app.map.overlay.MarkerOverlay;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.marker.MapConstants;
import app.marker.LatLngBounds2;
import app.marker.MarkerOptions3;
import app.marker.animation.Animation2;
import app.marker.animation.AnimationListener;
import app.sdk.core.map.MapController;

import java.util.ArrayList;
import java.util.List;

public class StubMarker implements MarkerOverlay {

    /**
     * Neither constructor keeps its arguments; the two overloads differ only in their parameter
     * types, so either call shape builds the same inert object.
     */
    public StubMarker(String type, int resId, String anchorU) {

    }

    public StubMarker(String info, String type, String anchorU) {

    }

    @Override
    public String getId() {
        // Returns an empty string, not null, as the id of every instance.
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
    public void setTag(String bitmap) {
    }

    @Override
    public void setSnippet(String snippet) {
    }

    @Override
    public void setAnchor(float u, float v) {
    }

    @Override
    public void setAlpha(float alpha) {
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
    public void setInfoWindowAnchor(float u, float v) {

    }

    @Override
    public void setOptions(MarkerOptions3 markerOptions) {

    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public Object getTag2() {
        return null;
    }

    /**
     * Like the other listener and adapter setters, this takes the owning CarMarker as a second
     * argument but stores neither the marker nor the callback.
     */
    @Override
    public void setInfoWindowAdapter(MapController.InfoWindowAdapter adapter, CarMarker marker) {

    }

    @Override
    public void setOnMarkerDragListener(MapController.OnMarkerDragListener markerDragListener, CarMarker marker) {

    }

    @Override
    public void setMarkerStyleProvider(MapController.MarkerStyleProvider adapter, CarMarker marker) {

    }

    @Override
    public void setOnInfoWindowListener(MapController.OnInfoWindowListener infoWindowListener, CarMarker marker) {

    }

    @Override
    public void setOnMarkerClickListener(MapController.OnMarkerClickListener markerClickListener, CarMarker marker) {

    }

    @Override
    public void setIcon(LatLngBounds2 bouns, BitmapDescriptor2 descriptor) {

    }

    /**
     * Returns null even after setOnMarkerClickListener, because registration stores nothing; the
     * drag-listener getter below behaves the same way.
     */
    @Override
    public MapController.OnMarkerClickListener getOnMarkerClickListener(CarMarker marker) {
        return null;
    }

    @Override
    public MapController.OnMarkerDragListener getOnMarkerDragListener(CarMarker marker) {
        return null;
    }

    @Override
    public void setIcon(Context context, BitmapDescriptor2 bitmapDescriptor) {

    }

    @Override
    public void setMaxWidth(int width) {

    }

    @Override
    public void setOffset(int width, int height) {

    }

    public void setPixelOffset(PointF anchor) {

    }

    public void setPixelPosition(PointF point) {

    }

    /**
     * No bounds are ever computed, so callers get null and must check for it before reading
     * coordinates.
     */
    @Override
    public Rect getInfoBounds() {
        return null;
    }

    @Override
    public void setAnimation(Animation2 animation2) {

    }

    @Override
    public void setAnimationListener(AnimationListener animationListener) {

    }

    /**
     * Returns null instead of a MapConstants value, whether or not an info window was requested.
     */
    @Override
    public MapConstants showInfoWindow() {
        return null;
    }

    @Override
    public void setZOrder(int priority) {

    }

    /**
     * Builds a new empty list on each call, so a caller may modify the result without affecting
     * later calls, and iterating over it yields nothing.
     */
    @Override
    public List<LatLng> getPoints() {
        return new ArrayList<>();
    }

    public void setAlwaysShow(boolean show) {

    }

    @Override
    public boolean isTouchable() {
        return false;
    }

    @Override
    public void setTouchable(boolean touchable) {

    }

    public void setFixedSize(boolean fixed) {

    }

    /**
     * Reports false no matter what was passed to setFixedSize.
     */
    public boolean isFixedSize() {
        return false;
    }

    public void setIconAnimated(boolean is) {

    }

    /**
     * Returns null even after setAnchorPoint or setAnchor, because no anchor is kept.
     */
    @Override
    public PointF getAnchorPoint() {
        return null;
    }

    public void setScaleEnabled(boolean enabled) {

    }

    /**
     * Reports false because setAnimation starts nothing.
     */
    public boolean isAnimating() {
        return false;
    }

    @Override
    public boolean isHighlighted() {
        return false;
    }

    @Override
    public void setSelectable(boolean enabled) {

    }

    @Override
    public boolean isInfoWindowEnabled() {
        return false;
    }

    @Override
    public void setInfoWindowEnabled(boolean enabled) {

    }

    @Override
    public void setHighlighted(boolean highlighted) {

    }

    @Override
    public void setInfoWindowAnchorPoint(PointF point) {

    }

    @Override
    public void setAnchorPoint(PointF point) {

    }

    @Override
    public void setInfoWindowVisible(boolean windowVisible) {

    }
}
