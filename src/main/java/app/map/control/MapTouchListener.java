/*
 * Callback for a touch on an overlay, with its geographic point and a release flag.
 */
package app.map.control;

import app.map.gl.marker.BaseOverlay;

import com.didi.map.core.point.GeoPoint;

public interface MapTouchListener {
	boolean onOverlayTouch(BaseOverlay overlay, boolean isMotionUp, GeoPoint point);
}
