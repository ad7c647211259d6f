/*
 * Mutable route description with public fields; the constructor fills in defaults so that a fresh
 * instance is a single route with empty section, via, way and link lists, no destination, zero
 * remaining distance and time, and INVALID_INDEX as passedIndex.
 */
package navi.core;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;

public class RouteData {
    /**
     * Minus one lies below every valid list index, so code reading passedIndex must compare
     * against this before indexing.
     */
    public static final int INVALID_INDEX = -1;

    public boolean multiple;
    public int passedIndex;
    public LatLng destination;
    public int remainingDistance;
    public int remainingTime;
    public String routeName;
    public int routeType;
    public ArrayList<RouteSectionWithName> sections;
    public ArrayList<LatLng> viaPoints;
    public ArrayList<LatLng> wayPoints;
    public ArrayList<LatLng> routePoints;
    public ArrayList<Long> linkIds;
    public ArrayList<RouteLink> segments;

    /**
     * routePoints and segments are not created here and stay null until assigned, unlike the four
     * lists that are.
     */
    public RouteData() {
        this.sections = new ArrayList<>();
        this.viaPoints = new ArrayList<>();
        this.wayPoints = new ArrayList<>();
        this.linkIds = new ArrayList<>();
        this.multiple = false;
        this.passedIndex = INVALID_INDEX;
        this.destination = null;
        this.remainingDistance = 0;
        this.remainingTime = 0;
    }
}
