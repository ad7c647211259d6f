package app.location2;

import android.content.Context;

import app.gps.LocationClient;

/**
 * initialize receives the owning manager and the client from LocationClient.getInstance(context).
 */
public interface LocationProvider extends LocationApi {
	int INVALID = -1;

	void initialize(Context context, LocationManager2 manager, LocationClient client);
}
