/*
 * Contract for driving the car marker: start creates it, then the other calls queue moves, jump,
 * pause, resume, clear or annotate it. What each boolean controls is decided by the
 * implementation's message handling.
 */
package mapbusiness.slidingmarker;

import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;

import java.util.List;

public interface SlidingMarkerView {

    void showInfoWindow(BitmapDescriptor2 bitmap);

    void start(SlidingMarkerData data, DepartureManager item);

    void moveTo(DepartureManager item, boolean instant);

    void addItems(List<DepartureManager> item);

    void clear(boolean instant);

    void stop(boolean restart, boolean force);

    void pause(boolean clearPending, boolean instant);

    CarMarker get();
}
