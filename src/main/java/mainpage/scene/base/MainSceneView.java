/*
 * Operations a main-page scene offers for drawing and clearing POI markers, polygon overlays and
 * the pin card on the map. MainSceneBase implements them with caches keyed by title for markers
 * and overlays, and by name for groups.
 */
package mainpage.scene.base;

import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.marker.CarMarker;
import app.mapflow.model.PoiCategory;
import app.mapflow.model.PoiEntry;
import app.mapflow.model.PoiGroup;
import app.mapflow.model.PoiItem;

import mainpage.scene.impl.MainPageView;

import java.util.List;

public interface MainSceneView extends MainPageView {

    void removeAll();

    void removeMarker(String tag);

    void removeOverlay(String tag);

    void hideMarkerGroup(String category);

    void setCardVisible(boolean show);

    void hideCard();

    void hideGroup(String category);

    /**
     * In MainSceneBase, adding a group with no items hides that group.
     */
    void addMarkerGroup(PoiGroup markers);

    void addOverlayGroup(PoiCategory category);

    void showMarker(PoiItem item);

    void showOverlay(PoiEntry item);

    void fitBounds(List<LatLng> points, Padding padding);

    boolean bindInfoView(CarMarker carMarker, View view);
}
