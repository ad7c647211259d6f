// Stand-in for the map SDK's named route section (a road name over a range of shape points).
package com.didi.map.base;

public class RouteSectionWithName {
    public String roadName;
    public int startNum;
    public int endNum;
}
