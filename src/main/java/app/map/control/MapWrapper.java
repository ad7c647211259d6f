/*
 * A final facade that passes each map-style call straight to one CompassControl. The wrapper's
 * method names differ from the CompassControl methods they call, so the one-to-one mapping in this
 * class is the only link between them. Arguments go through unchanged and in the same order. The
 * wrapped instance is its only state.
 */
package app.map.control;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapUiSettings;

import com.didi.map.outer.model.CompassDescriptor;
import com.didi.map.outer.model.LatLng;

import java.util.List;

public final class MapWrapper {

  /**
   * Set once in the constructor and never reassigned; every method depends on it being non-null.
   */
  @NonNull
  public final CompassControl mapImpl;
  public MapWrapper(@NonNull CompassControl map){
    this.mapImpl=map;
  }

  public float getAngle() {
    return this.mapImpl.getAngle();
  }
  public void setAngle(float angle) {
    this.mapImpl.setCompassAngle(angle);
  }
  public void setMapType(int mapViewType) {
    this.mapImpl.setCompassPadding(mapViewType);
  }
  public void setCompass(CompassDescriptor compassDescriptor) {
    this.mapImpl.setCompassDescriptor(compassDescriptor);
  }
  public void setCenter(LatLng center) {
    this.mapImpl.setCompassPosition(center);
  }
  public void setLayer(CarBitmap carBitmap) {
    this.mapImpl.setCompassListener(carBitmap);
  }
  public void setGesturesEnabled(boolean gesturesEnabled) {
    this.mapImpl.setCompassVisible(gesturesEnabled);
  }
  /**
   * All nine arguments, including the list and the size values, are passed in the order received.
   */
  public void setViewport(boolean animate, float left, float top, float right, float bottom, List<LatLng> list, int height, int width, LatLng latLng) {
    this.mapImpl.animateCompassPath(animate,left, top, right, bottom, list,height, width, latLng);
  }
  public void animateCamera(boolean b, LatLng pos, float angle) {
    this.mapImpl.setCompassLocation(b, pos, angle);
  }
  /**
   * The six arguments are passed through in order; no value is computed here.
   */
  public void setCameraPosition(boolean b, LatLng pos, float v2, float angle, float v4, float v5) {
    this.mapImpl.setCompassMotion(b,pos,v2,angle,v4,v5);
  }
  public Rect getVisibleRect() {
    return this.mapImpl.getMarkerBounds();
  }

  public void setTilt(float tilt) {
    this.mapImpl.setCompassAlpha(tilt);
  }
  public void setPosition(LatLng pos) {
    this.mapImpl.moveCompass(pos);
  }
  public void setIndoorEnabled(boolean enabled) {
    this.mapImpl.setCompassBackVisible(enabled);
  }
  /**
   * Passes this wrapper itself into addCompassOverlay and returns whatever that call builds.
   */
  public MapUiSettings getMapStatus() {
    return this.mapImpl.addCompassOverlay(this);
  }
  public void setZoom(float zoom) {
    this.mapImpl.setCompassOffset(zoom);
  }
  public void setLocationEnabled(boolean b) {
    this.mapImpl.setCompassEnabled(b);
  }
  public int getZoomLevel() {
    return this.mapImpl.getCompassType();
  }
  public LatLng getPosition() {
    return this.mapImpl.getPosition();
  }
  public Rect getBounds() {
    return this.mapImpl.getCompassBounds();
  }
  public boolean isScrollEnabled() {
    return this.mapImpl.isCompassAnimating();
  }

  public boolean isCompassEnabled() {
    return this.mapImpl.isCompassVisible();
  }

}
