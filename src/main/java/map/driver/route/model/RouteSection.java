/*
 * Plain holder for one route section: a numeric type, a name, its points and its steps.
 */
package map.driver.route.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteSection {

    public int type;
    public String name;
    public List<LatLng> points;
    public ArrayList<RouteStep> steps;
}
