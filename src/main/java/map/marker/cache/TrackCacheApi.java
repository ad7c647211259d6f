/*
 * Contract for feeding a marker's track updates into a cache and for dropping every cached track.
 */
package map.marker.cache;

import app.map.overlay3.Marker2;

import map.marker.track.TrackUpdate;

public interface TrackCacheApi {

    /**
     * 轨迹更新
     */
    void update(Marker2 marker, TrackUpdate update);


    /**
     * Clear all cached tracks
     */
    void clear();

}
