/*
 * Draws the device position as a marker plus an accuracy circle, and reports each fix to an
 * optional listener. activate wires a lazily created listener into the LocationSource2. Each fix
 * is copied into a kept Location, and the circle and marker are created on the first fix and moved
 * on later ones before the listener is told. deactivate removes the drawn items and disconnects
 * the source, release removes only the drawn items, and destroy also drops the marker and circle
 * controls.
 */
package app.map.control;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;

import com.didi.map.alpha.maps.internal.CircleControl;
import com.didi.map.alpha.maps.internal.MarkerControl;
import com.didi.map.outer.model.LatLng;

import app.map.control2.LocationSource2;
import app.map.control2.NaviMap;
import app.map.overlay3.BitmapDescriptorFactory2;
import app.map.overlay3.CircleOptions2;
import app.map.overlay3.CircleOverlay;
import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerOptions2;

public class MyLocationOverlay implements MyLocationDelegate {
    public MarkerControl markerControl = null;
	public CircleControl circleControl = null;
	public LocationSource2.OnLocationChangedListener locationListener = null;
	public LocationSource2 locationSource = null;
	/**
	 * True between a successful activate and the next deactivate; it stops the source from being
	 * activated twice.
	 */
	public boolean isActive = false;
	public Marker2 locationMarker = null;
	public CircleOverlay accuracyCircle = null;
	public NaviMap.OnMyLocationChangeListener locationChangeListener = null;
	/**
	 * Semi-transparent stroke colour for the accuracy circle; the fill colour 0 is fully
	 * transparent.
	 */
	public int circleColor = Color.argb(102, 0, 163, 255);	
	/**
	 * Latest fix, updated in place after the first; getMyLocation hands out copies so callers
	 * cannot change it.
	 */
	public Location location = null;

	public MyLocationOverlay(final MarkerControl markerControl,
			                 final CircleControl circleControl, 
			                 final Context context) {
		this.markerControl = markerControl;
		this.circleControl = circleControl;
	}

	private void updateLocationOverlay(final Location location) {
		// Null fixes are ignored, so the drawn items keep their last position.
		if (location == null) {
			return;
		}
		final LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
		if (accuracyCircle == null) {
			CircleOptions2 circleOptions = new CircleOptions2();
			circleOptions
					.setRadius(1)
					.setStrokeColor(circleColor).setFillColor(0);
			accuracyCircle = circleControl.addCircle(circleOptions);
		}
		accuracyCircle.setCenter(position);
		// The circle radius follows the fix's accuracy; for example, an accuracy of 25 gives a
		// radius of 25.
		accuracyCircle.setRadius(location.getAccuracy());

		if (locationMarker == null) {
			MarkerOptions2 markerOptions = new MarkerOptions2();
			markerOptions.setAnchor(0.5f, 0.5f);
			LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
			markerOptions.setPosition(latLng);
			markerOptions.setBitmapDescriptor(BitmapDescriptorFactory2.fromAsset("map/mark_location_big.png"));
			locationMarker = markerControl.addMarker(markerOptions);
		} else {
			LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
			locationMarker.setPosition(latLng);
		}
		locationMarker.setPosition(position);
	}

	/**
	 * Built by activate when no listener exists. deactivate drops it, so the next activate builds
	 * a fresh one.
	 */
	private LocationSource2.OnLocationChangedListener createLocationListener() {
		LocationSource2.OnLocationChangedListener locationListener = new LocationSource2.OnLocationChangedListener() {

			@Override
			public void onLocationChanged(Location location) {
				if (location == null) {
					return;
				}
				// The first fix is copied whole. Later fixes overwrite only position, accuracy,
				// provider, time, speed and altitude, so other fields such as bearing keep the
				// first fix's value.
				if (MyLocationOverlay.this.location == null) {
					MyLocationOverlay.this.location = new Location(location);
				} else {
					MyLocationOverlay.this.location.setLongitude(location.getLongitude());
					MyLocationOverlay.this.location.setLatitude(location.getLatitude());
					MyLocationOverlay.this.location.setAccuracy(location.getAccuracy());
					MyLocationOverlay.this.location.setProvider(location.getProvider());
					MyLocationOverlay.this.location.setTime(location.getTime());
					MyLocationOverlay.this.location.setSpeed(location.getSpeed());
					MyLocationOverlay.this.location.setAltitude(location.getAltitude());
				}
				// The drawn items and the listener get the incoming fix, not the stored copy.
				updateLocationOverlay(location);
				if (locationChangeListener != null) {
					locationChangeListener.onMyLocationChange(location);
				}
			}
		};

		return locationListener;
	}

	@Override
	public void deactivate() {
		// Drawn items are removed even when the overlay was not active.
		if (locationMarker != null) {
			locationMarker.setVisible(false);
			locationMarker.removeFromMap();
			locationMarker = null;
		}

		if (accuracyCircle != null) {
			accuracyCircle.setVisible(false);
			accuracyCircle.remove();
			accuracyCircle = null;
		}

		if (!isActive) {
			return;
		}
		isActive = false;
		// Dropping the listener makes the next activate build a new one.
		locationListener = null;
		if (locationSource != null) {
			locationSource.activate(null);
			locationSource.deactivate();
		}
	}

	@Override
	public boolean isActivated() {
		return isActive;
	}

	@Override
	public boolean activate() {
		// Without a source nothing can be activated, and isActive stays false.
		if (locationSource == null) {
			return false;
		}
		if (locationListener == null) {
			locationListener = createLocationListener();
		}
		// Items left from an earlier fix are shown again. After deactivate they are null, so they
		// reappear only with the next fix.
		if (locationMarker != null) {
			locationMarker.setVisible(true);
		}
		if (accuracyCircle != null) {
			accuracyCircle.setVisible(true);
		}
		// A second call while active returns true without registering the listener with the source
		// again.
		if (isActive) {
			return true;
		}
		isActive = true;
		locationSource.activate(locationListener);
		return true;
	}

	public void destroy() {
		this.deactivate();

        markerControl = null;

		circleControl = null;
	}

	@Override
	public Location getMyLocation() {
		if (location == null) {
			return null;
		}
		return new Location(location);
	}

	@Override
	public void release() {
		if (locationMarker != null) {
			locationMarker.setVisible(false);
			locationMarker.removeFromMap();
			locationMarker = null;
		}

		if (accuracyCircle != null) {
			accuracyCircle.setVisible(false);
			accuracyCircle.remove();
			accuracyCircle = null;
		}
	}

	@Override
	public void setLocationSource(LocationSource2 source) {
		this.locationSource = source;

		// Swapping the source while active registers the current listener with the new source; the
		// old source is not deactivated here.
		if (isActive && locationSource != null) {
			locationSource.activate(this.locationListener);
		}
	}

	@Override
	public void setOnMyLocationChangeListener(NaviMap.OnMyLocationChangeListener listener) {
		// A null listener stops fix notifications, but drawing continues.
		this.locationChangeListener = listener;

	}
}
