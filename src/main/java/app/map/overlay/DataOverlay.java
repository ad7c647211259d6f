/*
 * Handle for a layer of weighted coordinates that can be refreshed, identified and removed.
 */
package app.map.overlay;

import java.util.List;

import app.marker.WeightedLatLng;

public interface DataOverlay {

    void remove();

    String getId();

    /**
     * 更新数据的接口。
     */
    void updateData(List<WeightedLatLng> newData);
}
