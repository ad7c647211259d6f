/*
 * Adapts a RouteData to the NaviRoute interface. Most getters return null, -1, 0 or an empty
 * string when routeData is null. getWayPoints and getRoutePoints have two sources: the local
 * RouteData, or the RouteConfig proxy. The proxy is used only when one has been set and
 * DebugLog.proxySwitch is non-empty. Step details are wrapped in StepDescriptor, which gives
 * neutral defaults when the wrapped detail is null.
 */
package app.map.marker.watcher;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.util.NavLog;

import app.util.StringUtils;
import navi.route.util.LatLngConverter;
import navi.route.dynamic.NaviManager;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.RouteConfig;
import navi.route.dynamic.RouteInfoNative;
import app.navi.camera.DebugLog;
import app.navi.camera.model.route.RouteData;
import app.navi.camera.model.route.RoutePoint2;
import app.navi.camera.model.route.RouteStepDetail;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanDescriptor implements NaviRoute {

    /**
     * Set via setRouteProxy and used only when DebugLog.proxySwitch is also non-empty.
     */
    public RouteConfig routeProxy = null;

    public RoutePlanDescriptor(RouteData routeData) {
        this.routeData = routeData;
    }

    @Override
    public int getStepDistance(int step) {
        throw new RuntimeException();
    }

    @Override
    public List<RouteInfoNative> getWayPoints() {
        // The local path runs when there is no proxy or the switch is empty; the proxy path needs
        // both.
        if (this.routeProxy == null || StringUtils.isEmpty(DebugLog.proxySwitch)) {
            RouteData routeData = this.routeData;
            if (routeData == null) {
                return null;
            }
            ArrayList<GeoPoint> geoPoints;
            // Having no way points returns null, not an empty list.
            int totalSteps = routeData.getWayPointCount();
            if (totalSteps <= 0) {
                return null;
            }
            geoPoints = this.routeData.points;
            if (geoPoints == null) {
                return null;
            }
            if (geoPoints.size() == 0) {
                return null;
            }
            List<RouteInfoNative> list = new ArrayList<>();
            for (int i = 0; i < totalSteps; i++) {
                RoutePoint2 routePoint = this.routeData.getWayPoint(i);
                // Skips null points, points with a negative index, and points whose coorIdx falls
                // outside the geo point list. The stored index is the loop position i, not
                // routePoint.index, so skipped points leave gaps. Example: three way points with
                // the second out of range give entries with index 0 and 2.
                if (routePoint != null && routePoint.index >= 0 && routePoint.coorIdx < geoPoints.size() && routePoint.coorIdx >= 0) {
                    RouteInfoNative RouteInfoNative = new RouteInfoNative();
                    RouteInfoNative.pointIndex = routePoint.coorIdx;
                    RouteInfoNative.latLng = LatLngConverter.toLatLng(geoPoints.get(RouteInfoNative.pointIndex));
                    RouteInfoNative.index = i;
                    list.add(RouteInfoNative);
                }
            }
            return list;
        }
        DebugLog.log("NavigationPlanDescriptor getWayPoints proxy");
        return this.routeProxy.getRouteInfos();
    }

    @Override
    public void setRouteProxy(RouteConfig routeProxy) {
        // The logged flag is true when the proxy is being cleared.
        DebugLog.log("NavigationPlanDescriptor setRouteProxy proxy:" + (routeProxy == null));
        this.routeProxy = routeProxy;
    }

    /**
     * Wraps one step detail and forwards its highlight, type, style and index. A null detail gives
     * false or -1.
     */
    public static class StepDescriptor implements NaviManager.RouteSegment {
        public RouteStepDetail.StepDetailInfo detail;
        public StepDescriptor(RouteStepDetail.StepDetailInfo detail) {
            this.detail = detail;
        }

        @Override
        public boolean isHighlighted() {
            if (detail != null) {
                return detail.isHighlighted();
            }
            return false;
        }
        @Override
        public int getStepType() {
            if (detail != null) {
                return detail.getType();
            }
            return -1;
        }

        @Override
        public int getStepStyle() {
            if (detail != null) {
                return detail.getStyle();
            }
            return -1;
        }

        @Override
        public int getStepIndex() {
            if (detail != null) {
                return detail.getIndex();
            }
            return -1;
        }
    }

    @Override
    public NaviManager.RouteSegment getStepDetail(int index) {
        // Only routeData is null-checked; getStepDetail() must return a non-null holder. A null
        // step still gets wrapped and reports -1 values.
        if (routeData == null) {
            return null;
        }
        return new StepDescriptor(routeData.getStepDetail().getStep(index));
    }

    @Override
    public List<String> getRoadNames() {
        throw new RuntimeException();
    }

    @Override
    public ArrayList<Integer> getTrafficIndexes() {
        return routeData.trafficIndexes;
    }

    @Override
    public LatLng getStartPoint() {
        if (this.routeData == null || this.routeData.getStartPoint() == null) {
            return null;
        }
        return LatLngConverter.toLatLng(this.routeData.getStartPoint().geoPoint);
    }

    @Override
    public String getRouteName() {
        if (this.routeData == null) {
            return null;
        }
        return this.routeData.routeName;
    }

    @Override
    public ArrayList<LatLng> getPathPoints() {
        if (this.routeData == null) {
            return null;
        }
        return this.routeData.getPathPoints();
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public String getRouteId() {
        if (this.routeData == null) {
            return null;
        }
        return this.routeData.getRouteId();
    }

    @Override
    public List<LatLng> getRoutePoints() {
        // Null points, and nulls from the converter, are dropped, so the list can be shorter than
        // routeData.points and its positions may not line up with the coorIdx values used in
        // getWayPoints.
        if (this.routeProxy == null || StringUtils.isEmpty(DebugLog.proxySwitch)) {
            RouteData routeData = this.routeData;
            if (routeData == null) {
                return null;
            }
            DebugLog.log("NavigationPlanDescriptor getRoutePoints normal routeid = " + this.routeData.getRouteId());
            ArrayList<GeoPoint> geoPoints = routeData.points;
            if (geoPoints == null) {
                return null;
            }
            int pointCount = geoPoints.size();
            if (pointCount == 0) {
                return null;
            }
            List<LatLng> linePoints = new ArrayList<>(pointCount);
            for (int i = 0; i < pointCount; i++) {
                GeoPoint p = geoPoints.get(i);
                if (p != null) {
                    LatLng point = LatLngConverter.toLatLng(p);
                    if (point != null) {
                        linePoints.add(point);
                    }
                }
            }
            return linePoints;
        }
        DebugLog.log("NavigationPlanDescriptor getRoutePoints proxy");
        return this.routeProxy.getRoutePoints();
    }

    @Override
    public int getTime() {
        if (this.routeData == null) {
            NavLog.log("", "getTime route==null");
            return 0;
        }
        // Logs the value and returns etaMinutes as is, so a missing route and a zero ETA both give
        // 0.
        NavLog.log("", "getTime:" + routeData.etaMinutes);
        return routeData.etaMinutes;
    }

    @Override
    public boolean isMultiRoute() {
        return false;
    }

    @Override
    public LatLng getEndPoint() {
        if (this.routeData == null || this.routeData.getEndPoint() == null) {
            return null;
        }
        return LatLngConverter.toLatLng(this.routeData.getEndPoint().geoPoint);
    }

    @Override
    public String getRouteTag() {
        return null;
    }

    @Override
    public int getLaneCount() {
        throw new RuntimeException();
    }

    /**
     * -1 means there is no route data.
     */
    @Override
    public int getRouteIndexValue() {
        if (this.routeData == null) {
            return -1;
        }
        return this.routeData.getRouteIndex();
    }

    /**
     * Returns an empty string when there is no route, unlike getRouteName, which returns null.
     */
    public String getKeyRoadName() {
        if (this.routeData == null) {
            NavLog.log("", "keyRoadName route==null");
            return "";
        }
        return this.routeData.getKeyRoadName();
    }

    /**
     * 0 when there is no route data.
     */
    @Override
    public long getTotalDistance() {
        RouteData routeData = this.routeData;
        if (routeData != null) {
            return routeData.distance;
        }
        return 0;
    }

    @Override
    public NaviManager.RouteSegment getStepFlags() {
        if (routeData == null) {
            return null;
        }
        return new StepDescriptor(routeData.getStepDetail().getFlagStep());
    }

    /**
     * True whenever a proxy is set, even if an empty proxySwitch means the proxy is not used for
     * points.
     */
    @Override
    public boolean hasProxy() {
        return this.routeProxy != null;
    }

    @Override
    public String getLanguage() {
        return "";
    }

    @Override
    public String getRouteSummary() {
        if (this.routeData == null) {
            return null;
        }
        return this.routeData.getStartSentence();
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    /**
     * Public and assigned in the constructor, so it can be replaced later; the getters read it on
     * every call.
     */
    public RouteData routeData;
}
