/*
 * Adapts the passenger-side map controller API onto a PassengerRouteController, which is created
 * only when the map view's tag holds a GoogleMap. Any exception during construction is printed and
 * leaves the fields null. After that, every forwarding method returns early or gives a default
 * such as 0, false, null or an empty array. Order data, route responses and listeners are passed
 * through after converting between the app's LatLng and Google LatLng via MapConverter. The car
 * marker is exposed as a CarMarker that is cached per Google Marker in a map shared through the
 * view's tags. destroy removes that marker, resets the route and clears the cache.
 */
package com.didi.common.navigation.adapter.googleadapter;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.common.map.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import app.sdk.core.map.MapController;
import map.adapter.google.GoogleMarkerAdapter;
import app.map.convert.MapConverter;
import app.map.overlay.PathOverlay;
import app.marker.CarMarker;
import app.marker.BitmapDescriptor2;
import app.marker.MarkerOptions3;
import app.route.data.convert.MapModelConverter;
import app.map.callback.MapCallback;
import navigation.listener.ErrorListener;
import navigation.listener.PointsListener;
import navigation.listener.PositionListener;
import navigation.listener.SegmentsListener;
import navigation.driver.DriverMapController;
import app.map.geo.PassengerRouteController;
import app.map.driver.route.callback.RouteCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class GoogleSctxPassenger extends DriverMapController {

    public PassengerRouteController mSctxPassenger;

    public GoogleMap mGoogleMap;

    public MapController mMap;

    /**
     * Maps each Google Marker to the CarMarker registered for it. getCarMarker fills it, and
     * destroy clears it and sets the field to null.
     */
    public ConcurrentHashMap<Marker, CarMarker> mMarkerMap;

    /**
     * Icon for the car marker. It is set only by setCarMarkerBitmap when a controller exists, and
     * getCarMarker returns null until it is set.
     */
    public BitmapDescriptor2 mCommonBitmap;

    public GoogleSctxPassenger(Context context, MapController map, String mapType) {
        mMap = map;
        // Failures here are swallowed. The object stays usable, but with null fields, so every
        // method falls back to its early-return path.
        try {
            if (mMap.getView() != null) {
                Object googleMap = mMap.getView().getTag();
                // If the tag is not a GoogleMap, no controller is created, but the marker cache is
                // still read from the view.
                if (googleMap != null && googleMap instanceof GoogleMap) {
                    mGoogleMap = (GoogleMap)googleMap;
                    mSctxPassenger = new PassengerRouteController(context, mGoogleMap, mapType);
                }
                // the map view keeps the shared marker cache under this tag key
                mMarkerMap = (ConcurrentHashMap<Marker, CarMarker>) mMap.getView().getTag(117440512);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setEraseHistoryTrack(boolean interuptReg) {
    }

    @Override
    public void setAutoZoomToNaviRoute(boolean enable) {
    }

    @Override
    public boolean isAutoZoomToNaviRoute() {
        return false;
    }

    @Override
    public void setCountryId(String countryId) {
    }

    @Override
    public void setProductId(String productId) {
    }

    @Override
    public void setOrderProperty(String orderId, int orderStatus, int orderStatusCode, LatLng startPosition, LatLng explicitPosition, LatLng endPosition, String phoneNum, long toAddressTime) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setOrderProperties(orderId, orderStatus, orderStatusCode, MapConverter.toGoogleLatLng(startPosition),
                MapConverter.toGoogleLatLng(explicitPosition),MapConverter.toGoogleLatLng(endPosition), phoneNum, toAddressTime);
    }

    @Override
    public void setOrderProperty(String orderId, int orderStatus, int preOrderStatus, LatLng startPosition, LatLng explicitPosition, LatLng endPosition, String token, long toAddressTime, String driverPropBusinessId, String driverPropProductId) {
    }

    @Override
    public void setOrderRouteResponse(byte[] response) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.handleRouteResponse(response);
    }

    @Override
    public void setOrderRouteResponse(byte[] response, boolean checkRouteId) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.handleRouteResponseWithFlag(response, checkRouteId);
    }

    @Override
    public byte[] getOrderRouteRequest() {
        if (mSctxPassenger == null) {
            // An empty request is returned instead of null when there is no controller.
            return new byte[0];
        }
        return mSctxPassenger.buildOrderRouteRequest();
    }

    @Override
    public long getCurrentRouteId() {
        if (mSctxPassenger == null) {
            return 0;
        }
        return mSctxPassenger.getCurrentRouteId();
    }

    @Override
    public int getOrderRouteParseRet() {
        return 0;
    }

    @Override
    public void setPsgBizType(int bizType) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setBizType(bizType);
    }

    @Override
    public void setClientVersion(String version) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setAppVersion(version);
    }

    @Override
    public void setGlobal(boolean isGlobal) {
    }

    @Override
    public void setCarAnimateDuration(int type) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setMapType(type);
    }

    @Override
    public CarMarker getCarMarker() {
        CarMarker carMarker = null;
        // Without a controller or an icon there is nothing to wrap, so null is returned.
        if (mSctxPassenger == null || mCommonBitmap == null) {
            return carMarker;
        }
        Marker marker = mSctxPassenger.getRouteMarker();
        if (mMarkerMap != null && marker != null) {
            // A cache hit returns the same CarMarker for the same Google Marker. That is why
            // repeated calls, such as the two in destroy, see one instance.
            carMarker = mMarkerMap.get(marker);

            if (carMarker == null) {
                // The Google marker's float z-index is truncated to an int for the adapter.
                GoogleMarkerAdapter markerAdapter = new GoogleMarkerAdapter(marker, (int)marker.getZIndex(),  mGoogleMap);
                MarkerOptions3 originOptions = new MarkerOptions3();
                originOptions.setIcon(mCommonBitmap);
                originOptions.setAnchor(0.5f, 0.5f);
                // A new CarMarker starts from the Google marker's current position and rotation,
                // centered with a 0.5/0.5 anchor.
                originOptions.setPosition(MapConverter.toMapLatLng(marker.getPosition()));
                originOptions.setRotation(marker.getRotation());

                // Any element already carrying the car tag is removed first, so that only this
                // marker holds the tag on the map.
                mMap.removeElementsByTag("CAR_SLIDING_MARKER_TAG");
                carMarker = mMap.addMarkerWithIconAndTag("CAR_SLIDING_MARKER_TAG", markerAdapter, originOptions);
                // The cache is keyed by the Google Marker. A different route marker therefore gets
                // its own entry on the next call.
                mMarkerMap.put(marker, carMarker);
            }
        }
        return carMarker;
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor2 bitmap) {
        if (mSctxPassenger == null) {
            return;
        }
        mCommonBitmap = bitmap;
        mSctxPassenger.setMarkerIcon(MapConverter.toBitmapDescriptor(bitmap));
    }

    @Override
    public LatLng getCurrentDriverPosition() {
        if (mSctxPassenger == null) {
            return null;
        }
        // The driver position is converted back to the app's LatLng type.
        return MapConverter.toMapLatLng(mSctxPassenger.getDriverLatLng());
    }

    @Override
    public int getLeftDistance() {
        if (mSctxPassenger == null) {
            return 0;
        }
        return mSctxPassenger.getDistance();
    }

    @Override
    public int getLeftEta() {
        if (mSctxPassenger == null) {
            return 0;
        }
        return mSctxPassenger.getEta();
    }

    @Override
    public boolean isShown() {
        if (mSctxPassenger == null) {
            return false;
        }
        return mSctxPassenger.isTrackVisible();
    }

    @Override
    public int getOrderStage() {
        if (mSctxPassenger == null) {
            return 0;
        }
        return mSctxPassenger.getScene();
    }

    @Override
    public void setDebugUrls(boolean isDebug) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setNoOpFlag(isDebug);
    }

    @Override
    public void setTrafficDownloaderEnabled(boolean enabled) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setNoOpFlagAlt(enabled);
    }

    @Override
    public void setGlobalOmegaHashMapParams(Map<String, Object> params) {
    }

    @Override
    public void show() {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.showRoute();
    }

    @Override
    public void hide() {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.hideRoute();
    }

    @Override
    public void setNavLogger(MapCallback logger) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setStatusListener(MapModelConverter.toListener(logger));
    }

    @Override
    public void setAttachRouteCallback(PositionListener callback) {
        if (mSctxPassenger == null) {
            return;
        }
        // The caller's listener is wrapped so that each Google LatLng position is converted before
        // it is delivered. A null callback makes the events no-ops.
        mSctxPassenger.setNaviMessageListener(new app.map.geo.PositionListener() {
            @Override
            public void onPosition(float p, com.google.android.gms.maps.model.LatLng position, boolean withAnim) {
                if (callback != null) {
                    callback.onPositionChanged(p, MapConverter.toMapLatLng(position), withAnim);
                }
            }
        });
    }

    @Override
    public void setRoutePersonalCallback(ErrorListener callback) {
        if (mSctxPassenger == null) {
            return;
        }
        // The controller's result code and message are passed to the caller as an error unchanged.
        mSctxPassenger.setRouteCallback(new RouteCallback() {
            @Override
            public void onResult(int errno, String msg) {
                if (callback != null) {
                    callback.onError(errno, msg);
                }
            }
        });
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setMapPadding(left, top, right, bottom);
    }

    @Override
    public void setRoutePassPointInfoCallback(SegmentsListener callback) {

    }

    @Override
    public void zoomToNaviRoute(List<LatLng> pointList, List<PathOverlay> elements) {
        if (mSctxPassenger == null) {
            return;
        }
        // Only CarMarker elements with a non-null position add points to the zoom. Other overlays
        // in the list are skipped, and a null list adds none.
        ArrayList<com.google.android.gms.maps.model.LatLng> elementsLatLng = new ArrayList<>();
        if (elements != null) {
            for (PathOverlay element : elements) {
                if (element instanceof CarMarker) {
                    CarMarker carMarker = (CarMarker)element;
                    if (carMarker.getPosition() != null) {
                        elementsLatLng.add(MapConverter.toGoogleLatLng(carMarker.getPosition()));
                    }
                }
            }
        }
        mSctxPassenger.zoomToNaviRouteWithElements(MapConverter.toGoogleLatLngListFromDidi(pointList),
               elementsLatLng);
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> pointList) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.zoomToNaviRoute(MapConverter.toGoogleLatLngListFromDidi(pointList));
    }

    @Override
    public void zoomToNaviRoute() {
        if (mSctxPassenger == null) {
            return;
        }
        // Zooming without points delegates to the controller's resetLegacy.
        mSctxPassenger.resetLegacy();
    }

    @Override
    public void setZoomPoints(List<LatLng> pointList) {
        // Setting zoom points is the same as zooming to them immediately.
        zoomToNaviRoute(pointList);
    }

    @Override
    public void setZoomPointsElements(List<LatLng> pointList, List<PathOverlay> elements) {
        zoomToNaviRoute(pointList, elements);
    }

    @Override
    public void setRouteChangeCallback(PointsListener callback) {
        if (mSctxPassenger == null) {
            return;
        }
        // All three route points are converted to the app's LatLng before reaching the caller.
        mSctxPassenger.setNaviListener(new PassengerRouteController.NaviPointListener() {
            @Override
            public void onRoutePointsChanged(com.google.android.gms.maps.model.LatLng driverPoint, com.google.android.gms.maps.model.LatLng endPoint, com.google.android.gms.maps.model.LatLng busnissPoint) {
                if (callback != null) {
                    callback.onPointsReady(MapConverter.toMapLatLng(driverPoint),
                            MapConverter.toMapLatLng(endPoint), MapConverter.toMapLatLng(busnissPoint));
                }
            }
        });
    }

    @Override
    public void destroy() {
        if (mSctxPassenger == null) {
            return;
        }

        // When the cache is present, the first getCarMarker call caches the marker, and the second
        // returns the same cached instance to remove.
        if (getCarMarker() != null && mMap != null) {
            mMap.removeMarker(getCarMarker());
        }
        // The route is reset only after the marker has been looked up, since the lookup needs the
        // controller's current route marker.
        mSctxPassenger.resetRoute();

        if (mMarkerMap != null) {
            // The shared map is emptied, and the field is set to null. Later getCarMarker calls
            // then skip the cache lookup and return null.
            mMarkerMap.clear();
            mMarkerMap = null;
        }
    }

}
