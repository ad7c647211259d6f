/*
 * Holds the callback type through which one request's answer, a fix or an error, comes back.
 */
package app.gps;

public class LocationCallbacks {
    /**
     * The answer to one LocationProvider.requestLocation: a fix or an error with its code.
     */
    public interface LocationCallback {
        void onLocation(LocationInfo location);

        void onError(int errNo, LocError error);
    }
}
