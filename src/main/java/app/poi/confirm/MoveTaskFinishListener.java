/*
 * Reacts when the pin view reports it has finished: if the task's point, the camera center and the
 * POI store all exist and the center is within tolerance of the point, the marker at that point is
 * selected in the store.
 */
package app.poi.confirm;

import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;

import app.map.poi.PoiMapUtils;

public class MoveTaskFinishListener implements PoiConfirmMarkerView.OnFinishListener {
    public final MoveTask task;

    public MoveTaskFinishListener(MoveTask task) {
        this.task = task;
    }

    @Override
    public void onFinish() {
        if (this.task.latLng != null && this.task.selector.getCameraCenter() != null && this.task.selector.getPoiStore() != null && PoiMapUtils
                .isSameLatLngWithinTolerance(this.task.latLng, this.task.selector.getCameraCenter())) {
            this.task.selector.getPoiStore().selectAt(this.task.latLng);
        }
    }

}
