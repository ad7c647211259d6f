/*
 * Callback that reports an outcome as a status code, STATUS_OK or STATUS_ERROR, plus a message.
 */
package app.map.driver.route.callback;

public interface RouteCallback {

	public static final int STATUS_OK = 1;
	public static final int STATUS_ERROR = 2;

	public void onResult(int status, String message);
}
