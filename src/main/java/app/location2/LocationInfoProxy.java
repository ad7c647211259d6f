/*
 * Wraps an app.gps LocationInfo as a LocationInfoProxy. Each overridden getter, and distanceTo,
 * forwards to mProxied when it is set and otherwise falls back to the inherited LocationInfo
 * implementation. A proxy built with the no-argument constructor therefore answers from its own
 * superclass state. Static helpers wrap instances, keeping null as null, and measure between two
 * proxies, returning 0 when either side is null.
 */
package app.location2;

import app.gps.LocationInfo;

public class LocationInfoProxy extends LocationInfo {
	/**
	 * Public and mutable, so assigning null later switches every overridden method back to the
	 * superclass values.
	 */
	public LocationInfo mProxied;

	public LocationInfoProxy() {
	}

	public LocationInfoProxy(LocationInfo mProxied) {
		this.mProxied = mProxied;
	}

	/**
	 * Static pass-through to LocationInfo.distanceBetween, with longitude before latitude for each
	 * point.
	 */
	public static double distanceBetween(double lng1, double lat1, double lng2, double lat2) {
		return LocationInfo.distanceBetween(lng1, lat1, lng2, lat2);
	}

	/**
	 * Returns null for null input rather than an empty proxy, so callers must null-check the
	 * result.
	 */
	public static LocationInfoProxy wrap(LocationInfo location) {
		if (location == null) {
			return null;
		}
		return new LocationInfoProxy(location);
	}

	/**
	 * Null on either side yields 0.0 instead of throwing; otherwise measures from first toward
	 * second's coordinates through distanceToLocation.
	 */
	public static double distance(LocationInfoProxy first, LocationInfoProxy second) {
		if ((first == null) || (second == null)) {
			return 0.0D;
		}
		return first.distanceToLocation(second);
	}

	public double distanceTo(double longitude, double latitude) {
		if (this.mProxied != null) {
			return this.mProxied.distanceTo(longitude, latitude);
		}
		return super.distanceTo(longitude, latitude);
	}

	public float getAccuracy() {
		if (this.mProxied != null) {
			return this.mProxied.getAccuracy();
		}
		return super.getAccuracy();
	}

	public double getAltitude() {
		if (this.mProxied != null) {
			return this.mProxied.getAltitude();
		}
		return super.getAltitude();
	}

	public float getBearing() {
		if (this.mProxied != null) {
			return this.mProxied.getBearing();
		}
		return super.getBearing();
	}

	public int getCoordinateType() {
		if (this.mProxied != null) {
			return this.mProxied.getCoordinateType();
		}
		return super.getCoordinateType();
	}

	public long getElapsedRealtime() {
		if (this.mProxied != null) {
			return this.mProxied.getElapsedRealtime();
		}
		return super.getElapsedRealtime();
	}

	public int getErrorCode() {
		if (this.mProxied != null) {
			return this.mProxied.getErrorCode();
		}
		return super.getErrorCode();
	}

	public double getLatitude() {
		if (this.mProxied != null) {
			return this.mProxied.getLatitude();
		}
		return super.getLatitude();
	}

	public long getLocalTime() {
		if (this.mProxied != null) {
			return this.mProxied.getLocalTime();
		}
		return super.getLocalTime();
	}

	public double getLongitude() {
		if (this.mProxied != null) {
			return this.mProxied.getLongitude();
		}
		return super.getLongitude();
	}

	public String getProvider() {
		if (this.mProxied != null) {
			return this.mProxied.getProvider();
		}
		return super.getProvider();
	}

	public String getSource() {
		if (this.mProxied != null) {
			return this.mProxied.getSource();
		}
		return super.getSource();
	}

	public float getSpeed() {
		if (this.mProxied != null) {
			return this.mProxied.getSpeed();
		}
		return super.getSpeed();
	}

	public long getTime() {
		if (this.mProxied != null) {
			return this.mProxied.getTime();
		}
		return super.getTime();
	}

	/**
	 * Reads the other proxy's longitude and latitude through its forwarding getters, then measures
	 * with this proxy's distanceTo, so each side uses its own wrapped or inherited values.
	 */
	public double distanceToLocation(LocationInfoProxy other) {
		if (other != null) {
			return distanceTo(other.getLongitude(), other.getLatitude());
		}
		return 0.0D;
	}

	public boolean isCacheLocation() {
		if (this.mProxied != null) {
			return this.mProxied.isCacheLocation();
		}
		return super.isCacheLocation();
	}

	public boolean isEffective() {
		if (this.mProxied != null) {
			return this.mProxied.isEffective();
		}
		return super.isEffective();
	}

	public int getStatus() {
		if (this.mProxied != null) {
			return this.mProxied.getStatus();
		}
		return super.getStatus();
	}
}
