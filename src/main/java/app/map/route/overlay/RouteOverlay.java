/*
 * Runs a map scene that draws route lines as polygons and frames the camera around them. Routes
 * come from the provider in onEnter or from setRouteLines, and both paths go through drawRoutes.
 * drawRoutes clears earlier polygons, adds one polygon per line, then calls resetPin with a
 * 50-pixel margin plus any padding from paddingProvider. resetPin fits the pin together with every
 * route point, or only centres on the pin when there are no points. onLeave removes the polygons
 * after the base scene leaves.
 */
package app.map.route.overlay;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.map.card.support.BestViewUtil;
import app.map.card.support.DimenUtil;
import app.map.card.support.MapUtil2;
import app.map.poi.route.result.AreaOverlayInfo;
import app.mapflow.scene.CarMainPageScene;
import app.marker.Polygon2;
import app.marker.PolygonOptions2;
import e.g.j.k.model.LatlngCoType;
import map.flow.component.ComponentManager;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends CarMainPageScene implements RouteOverlayView {

    public List<Polygon2>polygons=new ArrayList<>();
    /**
     * Holds the last non-empty list given to drawRoutes. A null or empty input leaves the previous
     * value in place.
     */
    public List<RouteLine>routeLines;
    public final RouteProvider provider;

    public RouteOverlay(RouteOverlayContext param, MapView mapView, ComponentManager componentManager) {
        super(param, mapView, componentManager);
        provider=param.provider;
    }

    private void drawRoutes(List<RouteLine> lines){

        // Clearing happens before the empty check, so a null or empty list still erases earlier
        // drawings.
        clearPolygons();

        if (lines==null||lines.size()==0){
            return;
        }
        this.routeLines=lines;

        for (RouteLine item:lines){
            PolygonOptions2 options=new PolygonOptions2()
                    .points(item.points)
                    .strokeColor(mapView.getContext().getResources().getColor(item.colorRes))
                    .strokeWidth(mapView.getContext().getResources().getDimensionPixelSize(item.widthRes))
                    .zIndex(item.zIndex);
            options.strokeWidth(DimenUtil.dp(10));

            Polygon2 p=mapView.getMap().addPolygon(options);
            polygons.add(p);
        }

        // Example: a base padding of left 20, right 0, top 0 and bottom 100 gives left 70, right
        // 50, top 50 and bottom 150.
        Padding padding=new Padding(50,50,50,50);
        if (param.paddingProvider!=null&&param.paddingProvider.getPadding()!=null){
            Padding base=param.paddingProvider.getPadding();
            padding.left+=base.left;
            padding.right+=base.right;
            padding.bottom+=base.bottom;
            padding.top+=base.top;
        }
        resetPin(padding);
    }

    private void clearPolygons(){
        if (polygons!=null&&polygons.size()>0){
            for (Polygon2 item:polygons){
                mapView.getMap().removeElement(item);
            }
        }
        polygons.clear();
    }

    @Override
    public void setRouteLines(List<RouteLine> line) {
        drawRoutes(line);
    }

    @Override
    public void showRecommendation(AreaOverlayInfo recommendation, Padding padding) {

    }

    /**
     * Does nothing if the scene is invalid or the pin has no location. Otherwise it gathers the
     * points of every line that has any and fits them around the pin at getZoomLevel; with no
     * points it only centres the map on the pin.
     */
    public void resetPin(Padding padding) {
        if (!sceneValid){
            return;
        }
        LatlngCoType target=pinMarker.getPinLocation(false);
        if (target!=null){
            List<LatLng>list=new ArrayList<>();
            if (routeLines!=null){
                for (RouteLine item:routeLines){
                    if (item.points!=null&&item.points.size()>0){
                        list.addAll(item.points);
                    }
                }
            }
            if (list.size()>0){
                BestViewUtil.bestViewWithPoints(mapView.getMap(),target.latLng,getZoomLevel(),list,
                        MapUtil2.cacheScreenSize(mapView.getContext()),padding);
            }else {
                BestViewUtil.moveToCenter(mapView.getMap(),target.latLng,MapUtil2.cacheScreenSize(mapView.getContext()));
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Polygons are removed after the base scene's leave logic has run.
        clearPolygons();
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // With no provider, entering the scene draws nothing, and routes arrive only through
        // setRouteLines.
        if (provider!=null){
            drawRoutes(provider.getRoutes());
        }
    }
}
