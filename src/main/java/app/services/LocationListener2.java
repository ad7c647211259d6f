package app.services;

/**
 * Callback that receives a LocationEvent holding a new Location.
 */
public interface LocationListener2 {
    void onLocationChanged(LocationEvent locationEvent);
}
