/*
 * Empty subclass of LocationSettings that adds no state or behavior.
 */
package app.location2;

import app.gps.LocationSettings;

public class LocationManagerBase extends LocationSettings {
	public LocationManagerBase() {
	}
}
