/*
 * The engine contract that LocationManager2 drives: set the settings and listener, then start,
 * call requestLocation on each poll with answers coming back through the callback, and finally
 * stop.
 */
package app.gps;

/**
 * A location engine: start and stop its providers, push fixes to one listener, and answer
 * requests.
 */
public interface LocationProvider {
    void setInterval(long interval);

    void setMode(LocationOptions.LocationStrategy strategy);

    void setLogBuffer(StringBuilder buffer);

    void requestLocation(LocationCallbacks.LocationCallback callback);

    void setListener(LocationListener2 listener);

    void start();

    void stop();
}
