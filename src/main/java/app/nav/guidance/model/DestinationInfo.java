/*
 * Immutable snapshot of the vehicle's progress toward a destination: its number, remaining
 * distance and remaining time, read from a native guidance info struct by fromInfo.
 */
package app.nav.guidance.model;

import com.didi.hawiinav.swig.RGDIInfo_t;

public class DestinationInfo {

    /**
     * Shared value with every field -1, for when there is no destination data.
     */
    public static final DestinationInfo NONE = new DestinationInfo(-1, -1, -1);

    public final int index;
    public final int distance;
    public final int time;

    public DestinationInfo(int index, int distance, int time) {
        this.index = index;
        this.distance = distance;
        this.time = time;
    }

    public static DestinationInfo fromInfo(RGDIInfo_t info) {
        int index = info.getInfoDIDest().getDestNo();
        int distance = info.getDistanceOfVehicleToTarget();
        int time = info.getTimeOfVehicleToTarget();
        return new DestinationInfo(index, distance, time);

    }
    @Override
    public String toString() {
        return "[DestinationInfo: index=" + index + ", distance=" + distance + ", time=" + time + "]";
    }
}
