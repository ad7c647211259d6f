/*
 * Creates a track cache for a map, returning it only through its interface.
 */
package map.marker.cache;

import app.map.control2.NaviMap;

public class TrackCacheFactory {

    public static final TrackCacheApi create(NaviMap mapContext) {
        return new TrackCache(mapContext);
    }
}
