/*
 * Process-wide holder for map-selection state: one lazily created shared instance whose public
 * fields are read and written through plain accessors. Callers reach it through getInstance, which
 * creates it on first use. reset discards every field at once by swapping in a fresh object, so
 * references obtained before the reset keep pointing at the old object. Only the two static
 * methods are synchronized; the accessors are not.
 */
package app.address.poiconfirm;

import com.didi.common.map.model.LatLng;

import app.map.poi.route.result.StationInfo;

public class MapSelectState {
    /**
     * Shared instance; it stays null until getInstance or reset first runs.
     */
    public static MapSelectState instance;

    /**
     * Starts at -1, which differs from AddressConstants.DEFAULT_TYPE (0), so an unset type can be
     * told apart from the default one.
     */
    public int        type      = -1;
    public long       timestamp = 0L;
    public boolean    confirmed = false;
    public boolean    enabled   = true;
    public String     cityName;
    /**
     * searchText and searchHint start as empty strings rather than null, so their getters return
     * non-null until a setter stores null.
     */
    public String     searchText = "";
    public String     searchHint = "";
    public String     address;
    public LatLng     latLng;
    public LatLng     targetLatLng;
    public StationInfo poiInfo;

    /**
     * Replaces the shared instance with a new one that holds the field defaults: type -1,
     * timestamp 0, confirmed false, enabled true, empty search text and hint, and null for the
     * rest. The old object's fields are left untouched.
     */
    public static synchronized void reset() {
        instance = new MapSelectState();
    }

    /**
     * Creates the instance on the first call only; the method is synchronized so two threads that
     * both see null still end up sharing one object.
     */
    public static synchronized MapSelectState getInstance() {
        if (instance == null) {
            instance = new MapSelectState();
        }
        return instance;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTargetLatLng(LatLng latLng) {
        this.targetLatLng = latLng;
    }

    public void setPoiInfo(StationInfo target) {
        poiInfo = target;
    }

    public void setSearchText(String text) {
        searchText = text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getType() {
        return type;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setSearchHint(String hint) {
        searchHint = hint;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSearchHint() {
        return searchHint;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLng getTargetLatLng() {
        return targetLatLng;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public StationInfo getPoiInfo() {
        return poiInfo;
    }

}
