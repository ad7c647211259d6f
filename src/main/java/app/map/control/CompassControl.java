/*
 * Contract for a compass drawn on the map. Callers attach it with addCompassOverlay, then set its
 * angle, position, icons, visibility and layering, and read back its angle, position and screen
 * bounds.
 */
package app.map.control;

import android.graphics.Rect;

import com.didi.map.outer.model.CompassDescriptor;
import com.didi.map.outer.model.LatLng;

import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapUiSettings;

import java.util.List;

public interface CompassControl {

	int getCompassType();

	boolean isCompassAnimating();

	float getAngle();

	Rect getMarkerBounds();

	LatLng getPosition();

	/**
	 * Attaches the compass to the given map wrapper and returns the settings object that backs it.
	 */
	MapUiSettings addCompassOverlay(MapWrapper mapWrapper);

	void setCompassAngle(float angle);

	void setCompassPadding(int i);

	void setCompassDescriptor(CompassDescriptor compassDescriptor);

	void setCompassPosition(LatLng latLng);

	void setCompassListener(CarBitmap carAlbum);

	void setCompassVisible(boolean visible);

	void animateCompassPath(boolean z, float f, float f2, float f3, float f2_2, List<LatLng> list, int i, int i2, LatLng latLng);

	void setCompassLocation(boolean visible, LatLng latLng, float f);

	void setCompassMotion(boolean z, LatLng latLng, float f, float f2, float f1, float f2_2);

	/**
	 * Screen rectangle covered by the compass markers, as opposed to the padding rectangle from
	 * getMarkerBounds.
	 */
	Rect getCompassBounds();

	void setCompassAlpha(float zIndex);

	void moveCompass(LatLng latLng);

	void setCompassEnabled(boolean enabled);

	void setCompassOffset(float zIndex);

	void setCompassBackVisible(boolean visible);

	boolean isCompassVisible();

}
