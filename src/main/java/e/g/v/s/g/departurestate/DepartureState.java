/*
 * Mutable record of one departure choice: the picked PoiInfo, a validity flag and a source string
 * set by the constructor. Optional fence, station, card, guidance, text, tag, index and
 * candidate-list data are set afterwards. Accessors read and write the fields directly, keeping
 * the caller's references rather than copies, and unset fields stay null, 0 or false.
 * DepartureMarkerManager reads isValid and getOrder to decide which single order to keep at low
 * zoom.
 */
package e.g.v.s.g.departurestate;

import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.StationInfo;
import app.map.poi.route.result.StationCardData;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.DepartureCardInfo;
import app.map.poi.route.result.SpecialPoiGuidance;

import java.util.ArrayList;

public class DepartureState {
    public PoiInfo order;
    public StationInfo extra;
    public FenceInfo fence;
    public StationCardData feature;
    public String searchId;
    public String title;
    public String subtitle;
    /**
     * Has no setter, so only the constructor decides validity.
     */
    public boolean valid;
    public String source;
    public ArrayList<String> tagList;
    public DepartureCardInfo mode;
    public SpecialPoiGuidance routeOption;
    /**
     * Stored as given, with no range check against orders.
     */
    public int index;
    public ArrayList<PoiInfo> orders;

    /**
     * Only order, valid and source are set here; a null order is accepted.
     */
    public DepartureState(PoiInfo order, boolean valid, String source) {
        this.order = order;
        this.valid = valid;
        this.source = source;
    }

    /**
     * Deprecated alias that returns the same value as isValid.
     */
    @Deprecated
    public boolean isValidLegacy() {
        return this.isValid();
    }

    public boolean isValid() {
        return this.valid;
    }

    public PoiInfo getOrder() {
        return this.order;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOrder(PoiInfo order) {
        this.order = order;
    }

    public void setFence(FenceInfo fence) {
        this.fence = fence;
    }

    public void setMode(DepartureCardInfo mode) {
        this.mode = mode;
    }

    public void setRouteOption(SpecialPoiGuidance routeOption) {
        this.routeOption = routeOption;
    }

    public void setExtra(StationInfo extra) {
        this.extra = extra;
    }

    public void setFeature(StationCardData feature) {
        this.feature = feature;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    public String getTitle() {
        return this.title;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Keeps the caller's list object, so later changes to that list show through getOrders.
     */
    public void setOrders(ArrayList<PoiInfo> orders) {
        this.orders = orders;
    }

    public String getSource() {
        return this.source;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public DepartureCardInfo getMode() {
        return this.mode;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public FenceInfo getFence() {
        return this.fence;
    }

    public ArrayList<String> getTagList() {
        return this.tagList;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getSearchId() {
        return this.searchId;
    }

    public ArrayList<PoiInfo> getOrders() {
        return this.orders;
    }

    public int getIndex() {
        return this.index;
    }

    public SpecialPoiGuidance getRouteOption() {
        return this.routeOption;
    }

    public StationInfo getExtra() {
        return this.extra;
    }

    public StationCardData getFeature() {
        return this.feature;
    }
}
