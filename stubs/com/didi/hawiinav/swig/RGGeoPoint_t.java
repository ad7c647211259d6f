// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class RGGeoPoint_t {
    private int lng;
    private int lat;

    public int getLng() {
        return lng;
    }

    public void setLng(int value) {
        lng = value;
    }

    public int getLat() {
        return lat;
    }

    public void setLat(int value) {
        lat = value;
    }
}
