/*
 * Callbacks for one readiness signal and for later PlaceInfo updates.
 */
package app.map.callback.ui;

import navigation.model.PlaceInfo;

public interface ReadyListener {
    void onReady();

    void onUpdate(PlaceInfo info);
}
