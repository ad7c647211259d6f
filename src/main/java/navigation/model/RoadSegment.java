/*
 * Mutable description of a road segment by name, type and level, with ROAD_TYPE_DEFAULT and
 * ROAD_TYPE_EXPRESS as named type codes.
 */
package navigation.model;

public class RoadSegment {
    public static final int ROAD_TYPE_DEFAULT = 3;
    public static final int ROAD_TYPE_EXPRESS = 4;

    public String roadName;
    public int roadType;
    public int roadLevel;

    /**
     * Gives an empty name, type 3 (ROAD_TYPE_DEFAULT) and level 0.
     */
    public RoadSegment() {
        this.roadName = "";
        this.roadType = 3;
    }

    /**
     * Arguments run name, level, type, so new RoadSegment("A", 4, 3) sets level 4 and type 3, not
     * the reverse.
     */
    public RoadSegment(String roadName, int roadLevel, int roadType) {
        this.roadName = roadName;
        this.roadLevel = roadLevel;
        this.roadType = roadType;
    }

    public int getRoadLevel() {
        return roadLevel;
    }

    public void setRoadLevel(int roadLevel) {
        this.roadLevel = roadLevel;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public String getRoadName() {
        return this.roadName;
    }

    public void setRoadType(int roadType) {
        this.roadType = roadType;
    }

    public int getRoadType() {
        return this.roadType;
    }
}
