/*
 * Holds one destination selection: the station, whether it is selected, and descriptive fields,
 * through plain getters and setters with no logic. MarkerManager reads the station and the
 * selection flag from the store's current pin to decide which marker survives when zoomed out.
 */
package app.map.state;

import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.SpecialPoiGuidance;
import app.map.poi.route.result.StationInfo;

import java.util.ArrayList;

public class DestinationSelectState {

    public PoiInfo station;
    /**
     * No setter exists, so outside the constructor it can only change by direct assignment to the
     * public field.
     */
    public boolean selected;

    public int level;
    public String address;
    public String description;
    public String title;
    public StationInfo kind;
    public FenceInfo tagInfo;
    public SpecialPoiGuidance detail;
    public ArrayList<String> tags;
    public ArrayList<PoiInfo> stations;

    /**
     * The third argument goes into description, not address. Title, level, kind, tags and the
     * other fields keep their defaults until their setters run.
     */
    public DestinationSelectState(PoiInfo station, boolean selected, String address) {
        this.station = station;
        this.selected = selected;
        this.description = address;
    }

    public PoiInfo getStation() {
        return station;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStation(PoiInfo poiInfo) {
        this.station = poiInfo;
    }

    /**
     * Returns exactly what isSelected returns.
     */
    @Deprecated
    public boolean isSelectedLegacy() {
        return isSelected();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setTagInfo(FenceInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    public void setDetail(SpecialPoiGuidance detail) {
        this.detail = detail;
    }

    public void setKind(StationInfo kind) {
        this.kind = kind;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Both list setters store the caller's list reference, so later changes to it show through the
     * getters.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getAddress() {
        return address;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStations(ArrayList<PoiInfo> stations) {
        this.stations = stations;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public FenceInfo getTagInfo() {
        return tagInfo;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<PoiInfo> getStations() {
        return stations;
    }

    public int getLevel() {
        return level;
    }

    public SpecialPoiGuidance getDetail() {
        return detail;
    }

    public StationInfo getKind() {
        return kind;
    }
}
