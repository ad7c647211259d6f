package app.location2;

import android.content.Context;


/**
 * initialize receives the owning manager and the engine from app.gps.LocationManager2.getInstance(context).
 */
public interface LocationProvider extends LocationApi {
	int INVALID = -1;

	void initialize(Context context, LocationManager2 manager, app.gps.LocationManager2 client);
}
