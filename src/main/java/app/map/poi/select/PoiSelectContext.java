/*
 * Holds what a POI selection scene reads from its scene parameters: the searcher that supplies
 * POIs and the optional marker-click listener.
 */
package app.map.poi.select;

import app.map.poi.select.listener.PoiClickListener;
import app.map.poi.select.listener.PoiSearcher;
import mainpage.scene.impl.SceneParam;

public class PoiSelectContext extends SceneParam {

    public PoiSearcher poiSearcher;
    public PoiClickListener clickListener;
}
