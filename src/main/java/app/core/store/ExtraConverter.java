/*
 * Copies the satellite count and original location source between the protobuf message type and
 * the point type, in both directions, using their builders. A null input returns null rather than
 * an empty object.
 */
package app.core.store;

import com.sdu.didi.protobuf.MapTrackExtraMessageData;
import com.sdu.didi.protobuf.MapTrackExtraPointData;

public class ExtraConverter {

    public static MapTrackExtraMessageData toMessage(MapTrackExtraPointData extra) {
        MapTrackExtraMessageData message = null;
        if (extra != null) {
            message = new MapTrackExtraMessageData .Builder()
                    .satellite_num(extra.satellite_num)
                    .original_loc_source(extra.original_loc_source).build();
        }
        return message;
    }

    /**
     * Inverse of toMessage, so a round trip keeps both copied fields.
     */
    public static MapTrackExtraPointData toPoint(MapTrackExtraMessageData extra) {
        MapTrackExtraPointData point = null;
        if (extra != null) {
            point = new MapTrackExtraPointData.Builder()
                    .satellite_num(extra.satellite_num)
                    .original_loc_source(extra.original_loc_source).build();
        }
        return point;
    }
}
