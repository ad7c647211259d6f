/*
 * Wraps a route-plan response and exposes its distance as text, its ETA and its decoded polyline.
 * Every getRoutePoints call decodes the geometry again through parsePoints. A missing distance
 * gives null text, and a missing ETA gives 0.
 */
package map.driver.route.model;

import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RoutePlanResult {
    public RoutePlanRes response;
    public LinkedList<LatLng> routePoints;
    public RoutePlanResult(RoutePlanRes response){
        this.response = response;
    }

    /**
     * Returns null for a null response or when routeGeos does not hold exactly one entry, and
     * returns an empty list if that entry is null.
     */
    private List<LatLng> parsePoints(RoutePlanRes routeResult){

        if(routeResult==null){
           return null;
        }

        List<LatLng> routePoints = null;
        if(routeResult.routeGeos!=null&& routeResult.routeGeos.size()==1 ){
            routePoints = new ArrayList<LatLng>();
            DiffGeoPoints routeGeo = routeResult.routeGeos.get(0);
            if(routeGeo!=null){
                DoublePoint basePoint = routeGeo.base;
                double latValue = 0;
                double lonValue = 0;
                // The base is divided by 100000, so a base lat of 3000000 becomes 30.0. Without a
                // base, the totals stay at 0 and the deltas accumulate from zero.
                if(basePoint!=null){
                    latValue = basePoint.lat.floatValue();
                    lonValue = basePoint.lng.floatValue();
                    routePoints.add(new LatLng(latValue/100000,lonValue/100000));
                }
                List<Integer> listLats = routeGeo.dlats;
                List<Integer> ListLngs = routeGeo.dlngs;
                if(listLats!=null&&ListLngs!=null){
                    // If the delta lists differ in length, they are skipped entirely and only the
                    // base point remains.
                    if (listLats.size() == ListLngs.size()){
                        for(int i=0;i< listLats.size();i++){
                            // The unboxed delta is divided by 100 and added to the running total:
                            // 3000000 plus delta 150 gives 3000001.5, which becomes 30.000015.
                            latValue += listLats.get(i)/100.0;
                            lonValue += ListLngs.get(i)/100.0;
                            routePoints.add(new LatLng(latValue/100000f,lonValue/100000f));
                        }
                    }
                }

            }
        }

        return routePoints;
    }

    /**
     * Returns the decimal text of the distance, for example "1250", or null when the response or
     * its distance is missing.
     */
    public String getDistanceText(){
        if(response!=null&&response.distance!=null){
            return response.distance+"";
        }
        return null;
    }

    public List<LatLng> getRoutePoints(){
        if(response==null) return null;
        return parsePoints(response);
    }

    public int getEta(){
        int result = 0;
        if(response!=null){
            if(response.eta!=null){
                result = response.eta;
            }
        }
        return result;
    }
}
