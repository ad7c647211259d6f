/*
 * Shows a compass as two flat, non-clickable map markers: a front marker at z index 99 that
 * carries the rotating icon, and a back marker at z index 98 drawn beneath it. addCompassOverlay
 * creates both once, hidden at 0,0. Until then every setter does nothing and getters return
 * defaults: -1 for the angle, null for the position and empty rectangles. moveCompass keeps both
 * markers on the same point, while rotation, icon, visibility and z index are set on each marker
 * separately.
 */
package app.map.control;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.outer.model.CompassDescriptor;
import com.didi.map.outer.model.LatLng;

import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.Marker2;
import app.map.overlay3.MapUiSettings;
import app.map.overlay3.MarkerOptions2;

import java.util.List;

public class CompassControlImpl implements CompassControl {

	/**
	 * Front marker created by addCompassOverlay; it takes the rotation, icon, visibility and z
	 * index calls.
	 */
	@Nullable
	public Marker2 startMarker;
	/**
	 * Back marker; its icon comes from the descriptor's compass back image.
	 */
	@Nullable
	public Marker2 endMarker;
	/**
	 * Non-null after the first addCompassOverlay, and it is the guard that stops the markers being
	 * added twice.
	 */
	public MapUiSettings compassOverlay;
	@NonNull
	public final NaviMap map;

	public CompassControlImpl(@NonNull NaviMap naviMap) {
		this.map = naviMap;
	}

	@Override
	public int getCompassType() {
		return 0;
	}

	@Override
	public boolean isCompassAnimating() {
		// Reports the front marker's isMarkerHidden flag; false before the overlay exists.
		return startMarker != null && startMarker.isMarkerHidden();
	}

	@Override
	public float getAngle() {
		// -1 marks that no compass marker exists yet.
		return startMarker != null ? startMarker.getRotateAngle() : -1;
	}

	@Override
	public LatLng getPosition() {
		if (startMarker != null) {
			return startMarker.getPosition();
		} else {
			return null;
		}
	}

	@Override
	public MapUiSettings addCompassOverlay(MapWrapper mapWrapper) {
		// Creation runs once; a later call with another wrapper returns the first settings object
		// unchanged.
		if (compassOverlay == null) {
			compassOverlay = new MapUiSettings(mapWrapper);
			// Both markers start hidden at 0,0 and centred on their anchor, so nothing shows until
			// moveCompass and the visibility setters are called.
			LatLng latLng = new LatLng(0, 0);
			MarkerOptions2 startMarkerOptions = new MarkerOptions2()
					.setAnchor(0.5f, 0.5f).setPosition(latLng).setInfoWindowShown(true)
					.setZIndex(99).setTouchable(false).setFlat(true).setFlatAnimation(false)
					.setClickable(false).setVisible(false);
			startMarker = map.addMarker(startMarkerOptions);
			MarkerOptions2 endMarkerOptions = new MarkerOptions2();
			endMarkerOptions.setVisible(false);
			endMarkerOptions.setPosition(latLng);
			endMarkerOptions.setClickable(false);
			endMarkerOptions.setInfoWindowShown(true);
			endMarkerOptions.setFlatAnimation(false);
			endMarkerOptions.setAnchor(0.5f, 0.5f);
			// 98 keeps the back marker under the front marker at 99.
			endMarkerOptions.setZIndex(98);
			endMarker = map.addMarker(endMarkerOptions);
			endMarker.setClickable(false);
		}
		return compassOverlay;
	}

	@Override
	public void setCompassAngle(float angle) {
		if (startMarker != null) {
			startMarker.setRotateAngle(angle);
		}
	}

	@Override
	public void setCompassPadding(int i) {

	}

	@Override
	public void setCompassDescriptor(CompassDescriptor compassDescriptor) {
		if (endMarker != null) {
			endMarker.setIcon(compassDescriptor.getCompassBack());
		}

	}

	@Override
	public void setCompassPosition(LatLng latLng) {

	}

	@Override
	public void setCompassListener(CarBitmap carAlbum) {
		if (startMarker != null) {
			startMarker.setIcon(carAlbum);
		}
	}

	@Override
	public void setCompassVisible(boolean visible) {
		if (startMarker != null) {
			startMarker.setVisible(visible);
		}
	}

	@Override
	public void animateCompassPath(boolean z, float f, float f2, float f3, float f2_2, List<LatLng> list, int i, int i2, LatLng latLng) {

	}

	@Override
	public void setCompassLocation(boolean visible, LatLng latLng, float f) {

	}

	@Override
	public void setCompassMotion(boolean clockwise, LatLng latLng, float f, float f2, float f1, float f2_2) {

	}

	@Override
	public Rect getCompassBounds() {
		// Starts as an empty Rect. The union grows it to cover the front marker, and also the back
		// marker when its isMarkerHidden flag is set.
		Rect bounds = new Rect();
		if (startMarker != null) {
			bounds.union(startMarker.getScreenRect());
		}
		if (endMarker != null && endMarker.isMarkerHidden()) {
			bounds.union(endMarker.getScreenRect());
		}
		return bounds;
	}

	@Override
	public void setCompassAlpha(float zIndex) {
		if (startMarker != null) {
			startMarker.setZIndex(zIndex);
		}
	}

	@Override
	public void moveCompass(LatLng latLng) {
		if (startMarker != null) {
			startMarker.setPosition(latLng);
		}
		if (endMarker != null) {
			endMarker.setPosition(latLng);
		}
	}

	@Override
	public void setCompassEnabled(boolean enabled) {

	}

	@Override
	public void setCompassOffset(float zIndex) {
		if (endMarker != null) {
			endMarker.setZIndex(zIndex);
		}
	}

	@Override
	public void setCompassBackVisible(boolean visible) {
		if (endMarker != null) {
			endMarker.setVisible(visible);
		}
	}

	@Override
	public boolean isCompassVisible() {
		return endMarker != null && endMarker.isMarkerHidden();
	}

	@Override
	public Rect getMarkerBounds() {
		// Same union as getCompassBounds, but over each marker's getPadding rectangle.
		Rect result = new Rect();
		if (startMarker != null) {
			result.union(startMarker.getPadding());
		}
		if (endMarker != null && endMarker.isMarkerHidden()) {
			result.union(endMarker.getPadding());
		}
		return result;
	}
}
