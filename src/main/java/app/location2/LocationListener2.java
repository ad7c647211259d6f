/*
 * Callback contract for location changes, result codes with error info, and named status updates.
 */
package app.location2;

public interface LocationListener2 {
	void onLocationChanged(LocationInfoProxy location);

	void onResult(int code, DelegatingErrInfo errInfo);

	void onStatusUpdate(String name, int status, String description);
}
