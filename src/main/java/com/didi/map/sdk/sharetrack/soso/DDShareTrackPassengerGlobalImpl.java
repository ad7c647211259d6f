/*
 * Adapts the ShareTrackPassenger contract to a PassengerSctx engine that the constructor builds on
 * the map controller's MapView. Each override checks that the engine exists and then forwards the
 * call. On the way in, CoordinateConverter turns common LatLng, PathOverlay and bitmap types into
 * the engine's outer-model types, and on the way out it turns results back. Caller listeners are
 * wrapped in engine callback types that translate arguments before relaying them. getCarMarker
 * registers the engine's navigation marker with the map controller on demand and caches the
 * wrapper in mMarkerMap; destroy releases the engine, removes that marker and drops the cache.
 */
package com.didi.map.sdk.sharetrack.soso;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.common.map.model.LatLng;
import com.didi.map.outer.map.MapView;

import app.sdk.core.map.MapController;
import app.map.adapter.MarkerAdapter;
import app.map.adapter.util.CoordinateConverter;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.map.overlay.PathOverlay;
import mapsdk.core.common.nav.model.PassPointInfo;
import app.map.overlay3.Marker2;
import app.navi.overlay.listener.MessageListener;
import app.navi.overlay.listener.RouteListener;
import app.navi.overlay.listener.TrackListener;
import app.navigation.passenger2.NavigationConfig;
import app.navigation.passenger2.PassengerSctx;
import e.g.j.u.d.h.b.g.util.UrlUtils;
import mapsdk.core.navi.share.track.model.RoutePassPoint;
import app.sharetrack.provider.ShareTrackPassenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Kept from removal and renaming by code shrinking.
 */
@Keep
public class DDShareTrackPassengerGlobalImpl extends ShareTrackPassenger {

    public MapController mMap;
    public PassengerSctx mPassenger;
    public MapView mMapView;
    /**
     * The CarMarker last returned by getCarMarker; destroy removes it from the map and sets it to
     * null.
     */
    public CarMarker marker;
    /**
     * Cache from the engine's Marker2 to the CarMarker registered for it. It is created on the
     * first successful getCarMarker, and destroy clears it and sets it to null.
     */
    public HashMap<Marker2, CarMarker> mMarkerMap;

    /**
     * getView() must return a MapView or the cast throws ClassCastException. That view is handed
     * to PassengerSctx together with the key.
     */
    public DDShareTrackPassengerGlobalImpl(Context context, MapController map, String key) {
        this.mMap = map;
        this.mMapView = (MapView) mMap.getView();
        mPassenger = new PassengerSctx(context, mMapView, key);
    }

    @Override
    public void onPause() {
        if (mPassenger != null) {
            mPassenger.suspend();
        }
    }

    @Override
    public void onResume() {
        if (mPassenger != null) {
            mPassenger.resume();
        }
    }

    @Override
    public void setNavigationLineMargin(int dx, int dy, int top, int bottom) {
        if (mPassenger != null) {
            mPassenger.setNavigationLineMargin(dx, dy, top, bottom);
        }
    }

    /**
     * The engine is torn down first. The cached marker is removed only when a map controller
     * exists, and the cache is emptied, so a later getCarMarker would wrap and add a fresh marker.
     */
    @Override
    public void destroy() {
        if (mPassenger != null) {
            mPassenger.destroy4();
        }

        if (mMap != null) {
            if (null != marker) {
                mMap.removeMarker(marker);
                marker = null;
            }
        }

        if (mMarkerMap != null) {
            mMarkerMap.clear();
            mMarkerMap = null;
        }
    }

    /**
     * Both lists are converted to the engine's types before forwarding; zoomToNaviRoute below
     * converts its inputs the same way.
     */
    @Override
    public void setZoomPointsElements(List<LatLng> passengerPoints, List<PathOverlay> pathOverlays) {
        if (mPassenger != null) {
            mPassenger.setZoomPointsElements(CoordinateConverter.toOuterLatLngs(passengerPoints),
                    CoordinateConverter.toPathOverlayList(pathOverlays));
        }
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> passengerPoints, List<PathOverlay> pathOverlays) {
        if (mPassenger != null) {
            mPassenger.zoomToNaviRouteWithElements(CoordinateConverter.toOuterLatLngs(passengerPoints),
                    CoordinateConverter.toPathOverlayList(pathOverlays));
        }
    }

    @Override
    public void onDriverArrived() {
        if (mPassenger != null) {
            mPassenger.markNoNeedGeo();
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
            mPassenger.setNavigatorEnabled(needZoomToNaviRoute);
        }
    }

    /**
     * The answer comes from the engine's isReady(), not from a stored flag; it is false when no
     * engine exists.
     */
    @Override
    public boolean isAutoZoomToNaviRoute() {
        if (mPassenger != null) {
            return mPassenger.isReady();
        }

        return false;
    }

    /**
     * The wrapper converts the three outer LatLngs to common LatLngs and passes null as the fourth
     * argument. With a null callback, route changes are simply dropped.
     */
    @Override
    public void setRouteChangeCallback(final TrackListener callback) {
        if (mPassenger != null) {
            mPassenger.setRouteChangeCallback(new PassengerSctx.RouteChangeCallback() {
                @Override
                public void onRouteChanged(com.didi.map.outer.model.LatLng startPoint, com.didi.map.outer.model.LatLng point, com.didi.map.outer.model.LatLng endPoint) {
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
     * Every engine event builds a new list, so the listener never receives null. A null or empty
     * input gives an empty list, and null entries are skipped: for example, [p1, null, p2] yields
     * two PassPointInfo items. Five fields are copied per point: order id, OD type, latitude,
     * longitude and point type.
     */
    @Override
    public void setRoutePassPointInfoCallback(final RouteListener routeListener) {
        if (mPassenger != null) {
            mPassenger.setOdPointsCallback(new PassengerSctx.OdPointsCallback() {
                @Override
                public void onOdPoints(List<RoutePassPoint> points) {
                    List<PassPointInfo> pointInfoList = new ArrayList();
                    if (!UrlUtils.isEmptyCollection(points)) {
                        for (RoutePassPoint info : points) {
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

    @Override
    public void setOrderProperty(String oid, int stage, int compId, LatLng startPoint,
                                 LatLng endPoint, LatLng driverPoint, String driverId, long entryId) {
        if (mPassenger != null) {
            mPassenger.setOrderProperty(oid, stage, compId, CoordinateConverter.toOuterLatLng(startPoint),
                    CoordinateConverter.toOuterLatLng(endPoint),
                    CoordinateConverter.toOuterLatLng(driverPoint), driverId, entryId);
        }
    }

    @Override
    public void setOrderProperty(String oid, int stage, int compId, LatLng startPoint,
                                 LatLng endPoint, LatLng driverPoint, String driverId, long entryId,
                                 String stageEntryId, String entryVersionId) {
        if (mPassenger != null) {
            mPassenger.setOrderPropertyEx3(oid, stage, compId, CoordinateConverter.toOuterLatLng(startPoint),
                    CoordinateConverter.toOuterLatLng(endPoint),
                    CoordinateConverter.toOuterLatLng(driverPoint), driverId, entryId,
                    stageEntryId, entryVersionId);
        }
    }

    /**
     * Besides the superclass state, this writes the static NavigationConfig.eraseLine, so the last
     * call from any instance sets the shared value.
     */
    @Override
    public void setEraseHistoryTrack(boolean eraseLine) {
        super.setEraseHistoryTrack(eraseLine);
        NavigationConfig.eraseLine = eraseLine;
    }

    @Override
    public LatLng getCurrentDriverPosition() {
        if (mPassenger != null) {
            return CoordinateConverter.toCommonLatLng(mPassenger.getCurrentDriverPosition());
        }
        return null;
    }

    @Override
    public void hide() {
        if (mPassenger != null) {
            mPassenger.hide();
        }
    }

    @Override
    public void show() {
        if (mPassenger != null) {
            mPassenger.show();
        }
    }

    @Override
    public boolean isShown() {
        if (mPassenger != null) {
            return mPassenger.isShown();
        }
        return false;
    }

    /**
     * Request and response form a round trip. This returns the engine's request bytes, the caller
     * hands the reply to setOrderRouteResponse, and getOrderRouteParseRet then reports the
     * engine's response code. The request is null when no engine exists.
     */
    @Override
    public byte[] getOrderRouteRequest() {
        if (mPassenger != null) {
            return mPassenger.getOrderRouteRequest4();
        }

        return null;
    }

    @Override
    public void setOrderRouteResponse(byte[] orderRouteResponse) {
        if (mPassenger != null) {
            mPassenger.setOrderRouteResponse(orderRouteResponse);
        }
    }

    /**
     * -1 when no engine exists.
     */
    @Override
    public int getOrderRouteParseRet() {
        if (mPassenger != null) {
            return mPassenger.getResponseCode();
        }

        return -1;
    }

    /**
     * Returns an empty string rather than null when no engine exists.
     */
    @Override
    public String getSubBubbleInfo() {
        if (mPassenger != null) {
            return mPassenger.getGuidePointCopywriting();
        }

        return "";
    }

    /**
     * All three of engine, view and engine navigation marker must be present, otherwise null is
     * returned. A cache hit returns the stored wrapper. On a miss, the Marker2 is wrapped with its
     * own options and the view's map, then added under a tag and cached. Example: the first call
     * with engine marker A adds wrapper W; later calls return W. If the engine switches to marker
     * B, the tagged A wrapper is removed from the map and a new one is added, while A's cache
     * entry remains.
     */
    @Override
    public CarMarker getCarMarker() {
        if (mPassenger != null && mMapView != null && mPassenger.getNaviView() != null) {
            Marker2 naviMarker = mPassenger.getNaviView();

            if (naviMarker != null) {
                if (mMarkerMap == null) {
                    mMarkerMap = new HashMap<>();
                }

                marker = mMarkerMap.get(naviMarker);

                if (marker == null) {
                    // Wrap the navigation marker once and cache the wrapper per underlying marker
                    MarkerAdapter adapter = new MarkerAdapter(naviMarker, naviMarker.getOptions(), mMapView.getMap());
                    // Removing every element with this tag before adding keeps at most one tagged
                    // car marker on the map.
                    mMap.removeElementsByTag("CAR_SLIDING_MARKER_TAG");
                    marker = mMap.addMarkerWithIconAndTag("CAR_SLIDING_MARKER_TAG", adapter,
                            CoordinateConverter.toMarkerOptions(naviMarker.getOptions(), mMapView.getContext()));

                    mMarkerMap.put(naviMarker, marker);
                }

                return marker;
            }
        }
        return null;
    }

    @Override
    public void setCarAnimateDuration(int time) {
        if (mPassenger != null) {
            mPassenger.setCarAnimateDuration(time);
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor2 carMarkerIcon) {
        if (mPassenger != null) {
            mPassenger.setCarMarkerIcon(CoordinateConverter.toBitmapDescriptor(carMarkerIcon));
        }
    }

    /**
     * Every getter here falls back to 0 when no engine exists: trip stage, route id, ETA and
     * distance.
     */
    @Override
    public int getOrderStage() {
        if (mPassenger != null) {
            return mPassenger.getTripStage();
        }
        return 0;
    }

    @Override
    public void setClientVersion(String version) {
        if (mPassenger != null) {
            mPassenger.setDidiVersion(version);
        }
    }

    @Override
    public void setGlobal(boolean isGlobal) {
        if (null != mPassenger) {
            mPassenger.setOverseas(isGlobal);
        }
    }

    @Override
    public void setGlobalOmegaHashMapParams(Map<String, Object> omegaHashMapParams) {
        if (null != mPassenger) {
            mPassenger.setCommonParams(omegaHashMapParams);
        }
    }

    @Override
    public long getCurrentRouteId() {
        if (mPassenger != null) {
            return mPassenger.getCurrentRouteId();
        }

        return 0;
    }

    @Override
    public int getLeftEta() {
        if (mPassenger != null) {
            return mPassenger.getEta();
        }

        return 0;
    }

    @Override
    public int getLeftDistance() {
        if (mPassenger != null) {
            return mPassenger.getDistance();
        }

        return 0;
    }
}
