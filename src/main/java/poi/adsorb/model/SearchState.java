/*
 * Mutable holder of search state. The constructor sets target, flag and cityKey; every other field
 * keeps its Java default (null or 0) until its setter runs. Accessors store and return references
 * without copying or checks.
 */
package poi.adsorb.model;

import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.StationInfo;
import app.map.poi.route.result.SpecialPoiGuidance;

import java.util.ArrayList;

public class SearchState {

    /**
     * Starts at 0 because the constructor leaves it unset, so isSingleMode is false until
     * setMode(1); any other value, 2 included, also gives false.
     */
    public int mode;

    public PoiInfo target;

    public FenceInfo fenceInfo;

    public SpecialPoiGuidance extraInfo;

    public StationInfo responseInfo;

    public String token;

    /**
     * searchIds and candidates are null, not empty, until set, so callers must check before
     * iterating.
     */
    public ArrayList<String> searchIds;
    public String searchKey;
    public String cityKey;
    public ArrayList<PoiInfo> candidates;
    public boolean flag;

    /**
     * None of the arguments is checked; null target or cityKey is stored as given.
     */
    public SearchState(PoiInfo poiInfo, boolean flag, String cityKey) {
        this.target = poiInfo;
        this.flag = flag;
        this.cityKey = cityKey;
    }

    public PoiInfo getTarget() {
        return this.target;
    }

    public int getMode() {
        return this.mode;
    }

    public boolean isSingleMode() {
        return this.mode == 1;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTarget(PoiInfo poiInfo) {
        this.target = poiInfo;
    }

    /**
     * setData and getData write and read fenceInfo, despite their generic names.
     */
    public void setData(FenceInfo fenceInfo) {
        this.fenceInfo = fenceInfo;
    }

    public void setExtraInfo(SpecialPoiGuidance specialPoiGuidance) {
        this.extraInfo = specialPoiGuidance;
    }

    public void setResponseInfo(StationInfo stationInfo) {
        this.responseInfo = stationInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSearchIds(ArrayList<String> searchIds) {
        this.searchIds = searchIds;
    }

    public String getToken() {
        return this.token;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setCandidates(ArrayList<PoiInfo> candidates) {
        this.candidates = candidates;
    }

    public FenceInfo getData() {
        return this.fenceInfo;
    }

    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }

    public ArrayList<String> getSearchIds() {
        return this.searchIds;
    }

    public String getSearchKey() {
        return this.searchKey;
    }

    public String getCityKey() {
        return this.cityKey;
    }

    public ArrayList<PoiInfo> getCandidates() {
        return this.candidates;
    }

    public SpecialPoiGuidance getExtraInfo() {
        return this.extraInfo;
    }

    public StationInfo getResponseInfo() {
        return this.responseInfo;
    }

    public boolean isFlag() {
        return this.flag;
    }

    /**
     * Only delegates to isFlag; both return the same field.
     */
    @Deprecated
    public boolean isFlagLegacy() {
        return isFlag();
    }
}
