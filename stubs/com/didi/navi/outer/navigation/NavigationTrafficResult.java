// Stand-in for the maker's navigation SDK type (not served by any registry): the traffic of a
// route, one colored status per shape-point range.
package com.didi.navi.outer.navigation;

import java.util.ArrayList;

public class NavigationTrafficResult {
    public String routeId;
    public ArrayList<NavigationTraffic> navigationTraffics = new ArrayList<>();

    public static class NavigationTraffic {
        public int color;
        public int status;
        public int startCoorIndex;
        public int endCoorIndex;
    }
}
