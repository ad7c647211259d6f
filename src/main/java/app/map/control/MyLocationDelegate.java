/*
 * Contract for showing the device location: activate starts updates from a set location source,
 * deactivate stops them, and release removes the drawn items.
 */
package app.map.control;

import android.location.Location;

import app.map.control2.LocationSource2;
import app.map.control2.NaviMap;

public interface MyLocationDelegate {

	void setOnMyLocationChangeListener(NaviMap.OnMyLocationChangeListener listener);


	void release();


	Location getMyLocation();

	boolean activate();





	boolean isActivated();

	void deactivate();

	void setLocationSource(final LocationSource2 source);

}
