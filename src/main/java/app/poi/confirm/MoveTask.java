/*
 * Runnable posted to the main thread with a delay; when it runs and the selector has a pin, it
 * attaches a finish listener that carries this task's selector and target point.
 */
package app.poi.confirm;

import com.didi.common.map.model.LatLng;

public class MoveTask implements Runnable {
    public final PoiSelector selector;
    public final LatLng latLng;

    public MoveTask(PoiSelector selector, LatLng latLng) {
        this.selector = selector;
        this.latLng = latLng;
    }

    @Override
    public void run() {
        if (selector.getPoiConfirmMarkerInstance() != null) {
            selector.getPoiConfirmMarkerInstance().setListener(new MoveTaskFinishListener(this));
        }

    }
}
