package app.nav.callback;

import com.didi.common.map.model.LatLng;

/**
 * Called from NavLinePresenter.onPositionUpdated after the car marker has been moved.
 */
public interface NavLineListener {

    /**
     * car marker and line location listener
     * ==callback from Presenter==
     *
     * @param location   latlng
     * @param carDirect  car marker direction
     */
    void onLocationUpdate(LatLng location, int carDirect, int carSpeed, int distance, int time, boolean match);
}
