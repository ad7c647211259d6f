package app.mapflow.model;

import app.sdk.core.map.MapController;
import app.marker.MarkerOptions3;

/**
 * POI 数据类，包含显示名称和 MarkerOptions3
 */
public class PoiItem {
    public String title;
    public MarkerOptions3 options;
    public MapController.OnMarkerClickListener clickListener;
    /**
     * The constructor leaves clickListener null; it must be assigned separately.
     */
    public PoiItem(String title, MarkerOptions3 options) {
        this.title = title;
        this.options = options;
    }
}
