/*
 * Implements the same ShareTrackPassenger contract on top of a PassengerOrderRoute built from the
 * map controller itself. Each override checks that the route object exists and forwards to it.
 * Most arguments, including common LatLngs, overlays and the bitmap, are passed unconverted; only
 * the match callback converts outer LatLngs. Unlike the PassengerSctx variant, the car marker is
 * produced and owned by the route object, and destroy clears tagged map elements before destroying
 * it.
 */
package com.didi.map.sdk.sharetrack.soso;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.common.map.model.LatLng;
import com.didi.map.outer.map.MapView;

import app.sdk.core.map.MapController;
import app.map.adapter.util.CoordinateConverter;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.map.overlay.PathOverlay;
import navigation.model.PassPointInfo;
import app.navi.overlay.listener.MessageListener;
import app.navi.overlay.listener.RouteListener;
import app.navi.overlay.listener.TrackListener;
import app.passenger.route.order.PassengerOrderRoute;
import app.nav.callback.PointsListener;
import app.nav.callback.RoutesListener;
import app.navigation.passenger2.NavigationConfig;
import e.g.j.u.d.h.b.g.util.UrlUtils;
import app.sharetrack.provider.ShareTrackPassenger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Kept from removal and renaming by code shrinking.
 */
@Keep
public class DDShareTrackPassengerGlobalSctxImpl extends ShareTrackPassenger {

    public MapController mMap;
    /**
     * Built in the constructor; every method still guards against null before use.
     */
    public PassengerOrderRoute mPassenger;
    public MapView mMapView;

    /**
     * getView() must return a MapView or the cast throws ClassCastException. The route object
     * receives the controller itself, not the view.
     */
    public DDShareTrackPassengerGlobalSctxImpl(Context context, MapController map, String holdingRegionKey) {
        this.mMap = map;
        this.mMapView = (MapView) this.mMap.getView();
        mPassenger = new PassengerOrderRoute(context, map, holdingRegionKey);
    }

    @Override
    public void onPause() {
        if (mPassenger != null) {
            mPassenger.onPause2();
        }
    }

    @Override
    public void onResume() {
        if (mPassenger != null) {
            mPassenger.onResume2();
        }
    }

    @Override
    public void setNavigationLineMargin(int dx, int dy, int top, int bottom) {
        if (mPassenger != null) {
            mPassenger.setLineMargin(dx, dy, top, bottom);
        }
    }

    /**
     * First every map element tagged CAR_SLIDING_MARKER_TAG is removed, whoever added it, and then
     * the route object is destroyed.
     */
    @Override
    public void destroy() {
        if (mMap != null) {
            mMap.removeElementsByTag("CAR_SLIDING_MARKER_TAG");
        }

        if (mPassenger != null) {
            mPassenger.onDestroy2();
        }
    }

    /**
     * Lists reach the route object still in common types; no CoordinateConverter step is needed
     * here, unlike in the PassengerSctx variant.
     */
    @Override
    public void setZoomPointsElements(List<LatLng> passengerPoints, List<PathOverlay> pathOverlays) {
        if (mPassenger != null) {
            mPassenger.setRouteData(passengerPoints, pathOverlays);
        }
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> passengerPoints, List<PathOverlay> pathOverlays) {
        if (mPassenger != null) {
            mPassenger.updateRouteData(passengerPoints, pathOverlays);
        }
    }

    @Override
    public void onDriverArrived() {
        if (mPassenger != null) {
            mPassenger.onDriverArrived2();
        }
    }

    @Override
    public void setProductId(String productId) {
        if (mPassenger != null) {
            mPassenger.setProductId(productId);
        }
    }

    @Override
    public void setAutoZoomToNaviRoute(boolean needZoomToNaviRoute) {
        if (mPassenger != null) {
            mPassenger.setEnabled(needZoomToNaviRoute);
        }
    }

    @Override
    public boolean isAutoZoomToNaviRoute() {
        if (mPassenger != null) {
            return mPassenger.isEnabled();
        }

        return false;
    }

    /**
     * The match listener converts the three outer LatLngs to common LatLngs and passes null as the
     * fourth argument; a null callback drops the events.
     */
    @Override
    public void setRouteChangeCallback(final TrackListener callback) {
        if (mPassenger != null) {
            mPassenger.setMatchListener(new PointsListener() {
                @Override
                public void onPointsChanged(com.didi.map.outer.model.LatLng startPoint, com.didi.map.outer.model.LatLng point, com.didi.map.outer.model.LatLng endPoint) {
                    if (callback != null) {
                        callback.onPointsChanged(CoordinateConverter.toCommonLatLng(startPoint), CoordinateConverter.toCommonLatLng(point), CoordinateConverter.toCommonLatLng(endPoint), null);
                    }
                }
            });
        }
    }

    @Override
    public void setRoutePersonalCallback(final MessageListener listener) {
        if (mPassenger != null) {
            mPassenger.setNaviMsgListener(new MessageListener() {
                @Override
                public void onMessage(int msgType, String msg) {
                    if (listener != null) {
                        listener.onMessage(msgType, msg);
                    }
                }
            });
        }
    }

    /**
     * Each route change yields a new list of navigation.model PassPointInfo built from
     * app.sharetrack.entity PassPointInfo. The listener never gets null: a null or empty input
     * gives an empty list, and null entries are skipped, so [a, null, b] gives two items.
     */
    @Override
    public void setRoutePassPointInfoCallback(final RouteListener routeListener) {
        if (mPassenger != null) {
            mPassenger.setRouteListener(new RoutesListener() {
                @Override
                public void onRoutesChanged(List<app.sharetrack.entity.PassPointInfo> list) {
                    List<PassPointInfo> pointInfoList = new ArrayList();
                    if (!UrlUtils.isEmptyCollection(list)) {
                        for (app.sharetrack.entity.PassPointInfo info : list) {
                            if (null != info) {
                                PassPointInfo pointInfo = new PassPointInfo();
                                pointInfo.setOrderId(info.getOrderId());
                                pointInfo.setOdType(info.getOdType());
                                pointInfo.setLat(info.getLat());
                                pointInfo.setLng(info.getLng());
                                pointInfo.setPointType(info.getPointType());
                                pointInfoList.add(pointInfo);
                            }
                        }
                    }

                    if (routeListener != null) {
                        routeListener.onRouteReady(pointInfoList);
                    }
                }
            });
        }
    }

    @Override
    public void setCountryId(String countryId) {
        if (mPassenger != null) {
            mPassenger.setCountryId(countryId);
        }
    }

    @Override
    public void setPsgBizType(int psgBizType) {
        if (mPassenger != null) {
            mPassenger.setPsgBizType(psgBizType);
        }
    }

    /**
     * Delegates with null stageEntryId and entryVersionId, so both overloads end in
     * setOrderPropertyCarpool.
     */
    @Override
    public void setOrderProperty(String oid, int stage, int compId, LatLng startPoint,
                                 LatLng endPoint, LatLng driverPoint, String driverId, long entryId) {
        setOrderProperty(oid, stage, compId, startPoint, endPoint, driverPoint, driverId, entryId, null, null);
    }

    @Override
    public void setOrderProperty(String oid, int stage, int compId, LatLng startPoint,
                                 LatLng endPoint, LatLng driverPoint, String driverId, long entryId,
                                 String stageEntryId, String entryVersionId) {
        if (mPassenger != null) {
            mPassenger.setOrderPropertyCarpool(oid, stage, compId, startPoint, endPoint,
                    driverPoint, driverId, entryId, stageEntryId, entryVersionId);
        }
    }

    /**
     * Also sets the static NavigationConfig.eraseLine, which every instance shares.
     */
    @Override
    public void setEraseHistoryTrack(boolean eraseLine) {
        super.setEraseHistoryTrack(eraseLine);
        NavigationConfig.eraseLine = eraseLine;
    }

    /**
     * The route object already returns a common LatLng, so no conversion is applied; the result is
     * null without a route object.
     */
    @Override
    public LatLng getCurrentDriverPosition() {
        if (mPassenger != null) {
            return mPassenger.getDriverPosition();
        }
        return null;
    }

    @Override
    public void hide() {
        if (mPassenger != null) {
            mPassenger.hide2();
        }
    }

    @Override
    public void show() {
        if (mPassenger != null) {
            mPassenger.show2();
        }
    }

    @Override
    public boolean isShown() {
        if (mPassenger != null) {
            return mPassenger.isShowing();
        }
        return false;
    }

    /**
     * The request bytes come from the route object; the reply goes back through
     * setOrderRouteResponse, and its result code through getOrderRouteParseRet (-1 without a route
     * object).
     */
    @Override
    public byte[] getOrderRouteRequest() {
        if (mPassenger != null) {
            return mPassenger.buildOrderRequest();
        }

        return null;
    }

    @Override
    public void setOrderRouteResponse(byte[] orderRouteResponse) {
        if (mPassenger != null) {
            mPassenger.setOrderResponse2(orderRouteResponse);
        }
    }

    @Override
    public int getOrderRouteParseRet() {
        if (mPassenger != null) {
            return mPassenger.getRetCode();
        }

        return -1;
    }

    /**
     * Returns an empty string rather than null without a route object.
     */
    @Override
    public String getSubBubbleInfo() {
        if (mPassenger != null) {
            return mPassenger.getGuideCopywriting();
        }

        return "";
    }

    /**
     * The marker is owned by the route object, so no wrapper cache is kept here.
     */
    @Override
    public CarMarker getCarMarker() {
        if (mPassenger != null) {
            return mPassenger.getCarMarker();
        }
        return null;
    }

    @Override
    public void setCarAnimateDuration(int time) {
        if (mPassenger != null) {
            mPassenger.setZoomLevel(time);
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor2 carMarkerIcon) {
        if (mPassenger != null) {
            mPassenger.setCarMarker(carMarkerIcon);
        }
    }

    /**
     * Stage, route id, ETA and distance each default to 0 without a route object.
     */
    @Override
    public int getOrderStage() {
        if (mPassenger != null) {
            return mPassenger.getOrderStage();
        }
        return 0;
    }

    @Override
    public void setClientVersion(String version) {
        if (mPassenger != null) {
            mPassenger.setDidiVersion(version);
        }
    }

    /**
     * The global flag is passed to the route object's setGoogleMap.
     */
    @Override
    public void setGlobal(boolean isGlobal) {
        if (mPassenger != null) {
            mPassenger.setGoogleMap(isGlobal);
        }
    }

    @Override
    public void setGlobalOmegaHashMapParams(Map<String, Object> omegaHashMapParams) {

    }

    @Override
    public long getCurrentRouteId() {
        if (mPassenger != null) {
            return mPassenger.getRouteId();
        }

        return 0;
    }

    @Override
    public int getLeftEta() {
        if (mPassenger != null) {
            return mPassenger.getDisplayEta();
        }

        return 0;
    }

    @Override
    public int getLeftDistance() {
        if (mPassenger != null) {
            return mPassenger.getDisplayDistance();
        }

        return 0;
    }

}
