// Stand-in for the maker's navigation SDK type (not served by any registry): a parallel road the
// guidance may have matched the car to.
package com.didi.navi.core.model;

public class ParallelRoadInfo {
    public boolean show;
    public int roadType;
    public int confidence;

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setRoadType(int roadType) {
        this.roadType = roadType;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }
}
