/*
 * Is the view contract for the POI selection scene, adding nothing to the main page view.
 */
package app.map.poi.select;

import mainpage.scene.impl.MainPageView;

public interface PoiSelectView extends MainPageView {
}
