// Stand-in for the maker's navigation SDK type (not served by any registry): a traffic section of
// the route (its shape-point range and the distance and time left to it).
package com.didi.navi.core.model;

public class NavTrafficSection {
    private int startNum;
    private int endNum;
    private int distance;
    private int time;

    public int getStartNum() {
        return startNum;
    }

    public int getEndNum() {
        return endNum;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
