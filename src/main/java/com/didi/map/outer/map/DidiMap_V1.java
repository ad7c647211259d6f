/*
 * Routes map calls from callers to one NaviMapController and to delegate/control pairs that are
 * built on first use. Each overlay entry point follows the same path: check the destroyed flag,
 * build a delegate around the view from viewWrapper, wrap that delegate in a control, and hand the
 * options to the control. Camera, lifecycle and listener calls go through a MapControlProxy, which
 * is also created on first use. The constructor that takes a MapView sets up the UI controller,
 * the day/night flag and the label marker callback, and it posts traffic observer registration.
 * onDestroy tears down controls, then delegates, then sets the destroyed flag; after that, many
 * methods return null, 0, -1, false or an empty string instead of doing work.
 */
package com.didi.map.outer.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.BubblesControl;
import com.didi.map.alpha.maps.internal.CircleControl;
import com.didi.map.alpha.maps.internal.HeatOverlayControl;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v1;
import com.didi.map.alpha.maps.internal.LocationControl;
import com.didi.map.alpha.maps.internal.MarkerControl;
import com.didi.map.alpha.maps.internal.MarkerGroupControl;
import com.didi.map.alpha.maps.internal.MaskLayerControl;
import com.didi.map.alpha.maps.internal.PolygonControl;
import com.didi.map.alpha.maps.internal.PolylineControl;
import com.didi.map.alpha.maps.internal.UiSettingControl;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.DayNight;
import com.didi.map.common.StatisticsManager;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.common.TrafficEventObserver;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.base.impl.MapSurfaceView;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.map.overlay.MapOverlayView;
import com.didi.util.NavLog;

import sdk.map.common.log.AppLog;
import app.map.control.BezierLayer;
import app.map.control.BitmapTileOverlayImpl;
import app.map.control.BubblesDelegate;
import app.map.control.CircleLayer;
import app.map.control.CompassControlImpl;
import app.map.control.HeatOverlayProxy;
import app.map.control.InfoWindowMarkerDelegate;
import app.map.control.MapControlProxy;
import app.map.control.MapUiController;
import app.map.control.MapWrapper;
import app.map.control.MarkerDelegate;
import app.map.control.MarkerGroupDelegate;
import app.map.control.MarkerRegistry;
import app.map.control.MaskLayerDelegateImpl;
import app.map.control.MyLocationOverlay;
import app.map.control.NaviMapController;
import app.map.control.OverlayDelegate2;
import app.map.control.PolygonDelegateImpl;
import app.map.control.PolylineLayer;
import app.map.control.ViewWrapper;
import app.map.control2.CameraUpdate2;
import app.map.control2.CameraUpdateFactory2;
import app.map.control2.LocationSource2;
import app.map.control2.MarkerAccessHelper;
import app.map.control2.NaviMap;
import app.map.control2.Projection2;
import app.map.control2.UiSettings2;
import app.map.overlay3.BezierCurve;
import app.map.overlay3.BezierCurveOptions;
import app.map.overlay3.BubbleGroup;
import app.map.overlay3.BubbleOptions;
import app.map.overlay3.CircleOptions2;
import app.map.overlay3.CircleOverlay;
import app.map.overlay3.HeatMapOptions;
import app.map.overlay3.HeatOverlay;
import app.map.overlay3.LatLngBounds2;
import app.map.overlay.MapElement;
import app.map.overlay3.MapGestureListener;
import app.map.overlay3.MapUiSettings;
import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerGroup;
import app.map.overlay3.MarkerOptions2;
import app.map.overlay3.MarkerRequest;
import app.map.overlay3.MarkerResult;
import app.map.overlay3.MaskLayer;
import app.map.overlay3.MaskLayerOptions;
import app.map.overlay3.Polygon2;
import app.map.overlay3.PolygonOptions2;
import app.map.overlay3.Polyline2;
import app.map.overlay3.PolylineOptions2;
import app.map.overlay3.TouchGestureListener;
import map.control.FrameCallback;
import map.control.MapController;
import app.map.line.LineEvents;
import navi.camera.CameraExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Every delegate and control is a public field that can be null. Fields are filled lazily by the
 * first method that needs them and set back to null during destroy, so any code that reads them
 * directly must check for null.
 */
public final class DidiMap_V1 implements TrafficEventObserver, DidiMapExt {
    public static final int MASK_LAYER_UNDER_MARKER = 0;
    public static final int MASK_LAYER_UNDER_LINE = 1;
    public static final int MASK_LAYER_NONE = -1;
    /**
     * 正常地图时图案
     */
    public final static int MAP_MODE_NORMAL = 1;
    /**
     * 带交通图的正常地图
     */
    public final static int MAP_MODE_NORMAL_TRAFFIC = 6;
    /**
     * 导航时图案
     */
    public final static int MAP_MODE_NAV = 3;
    /**
     * 带交通图的导航地图
     */
    public final static int MAP_MODE_NAV_TRAFFIC = 8;
    /**
     * 黑夜地图
     */
    public final static int MAP_MODE_DARK = 9;

    /**
     * 外置统一配置文件样式
     */
    public static final int MAP_CONFIG_NORMAL = 1;

    /**
     * This field is static, so setMapConfig changes it for every instance in the process, not just
     * one map.
     */
    public static int mapConfigStyle = MAP_CONFIG_NORMAL;

    /**
     * This field has no initializer, so it starts at Java's default of 0. That gives the three
     * language values 0, 1 and 2. None of the three is final, so they can be reassigned at
     * runtime.
     */
    public static int MAP_LANGUAGE_CHINESE;
    public static int MAP_LANGUAGE_ENGLISH = 1;
    public static int MAP_LANGUAGE_CHINESE_FON = 2;

    /**
     * This is the central engine handle, and most getters and setters reach the map through it.
     * releaseDelegates releases it and sets it to null, which is why so many methods check it for
     * null instead of checking destroyed.
     */
    public NaviMapController naviMapController = null;
    public HeatOverlayProxy heatOverlayProxy = null;
    public MarkerDelegate markerDelegate = null;
    public OverlayDelegate2 overlayDelegate2 = null;
    public CircleLayer circleLayer = null;
    public PolylineLayer polylineLayer = null;
    public PolygonDelegateImpl polygonDelegate = null;
    public InfoWindowMarkerDelegate infoWindowMarkerDelegate = null;
    public MarkerGroupDelegate markerGroupDelegate = null;
    public MyLocationOverlay myLocationOverlay = null;
    public MapUiController mapUiController = null;
    public ViewWrapper viewWrapper = null;
    public Projection2 projection2 = null;

    /**
     * Dozens of methods create this proxy from naviMapController on first use. The proxy keeps
     * whatever controller reference it was built with. releaseControls detaches it and sets it to
     * null.
     */
    public MapControlProxy mapControlProxy = null;
    public CircleControl circleControl = null;
    public PolylineControl polylineControl = null;
    public PolygonControl polygonControl = null;
    public MarkerControl markerControl = null;
    public MarkerGroupControl markerGroupControl = null;
    public LocationControl locationControl = null;
    public UiSettingControl uiSettingControl = null;

    public HeatOverlayControl heatOverlayControl = null;
    public BitmapTileOverlayImpl bitmapTileOverlay = null;
    public BezierLayer bezierLayer = null;

    /**
     * This delegate and bubblesControl are created together. They are shared by addBubble,
     * addBubbleGroup and addBubbles, so all bubbles live in the same control.
     */
    public BubblesDelegate bubblesDelegate;
    public BubblesControl bubblesControl;
    public UiSettings2 uiSettings2;
    /**
     * The mask delegate is built in addMaskLayer with the current uiSettingControl. It is released
     * in releaseDelegates.
     */
    public MaskLayerDelegateImpl maskLayerDelegate;
    public MaskLayerControl maskLayerControl;
    /**
     * This helper is always created right after infoWindowMarkerDelegate and wraps it. Until a
     * marker delegate exists, getAccessManager returns null.
     */
    public MarkerAccessHelper markerAccessHelper;
    public CompassControlImpl compassControlImpl;
    public MapWrapper mapWrapper;

    /**
     * The view constructor assigns a LableMarkerManager_v1 here. The field also receives day/night
     * changes from setModDark and is destroyed in releaseDelegates.
     */
    public NaviMap.LabelMarkerCallback lableMarkerCallback;

    /**
     * Static setter for the shared config style. It affects every instance, including ones that
     * already exist.
     */
    public static void setMapConfig(final int mapConfig) {
        DidiMap_V1.mapConfigStyle = mapConfig;
    }

    public static int getMapConfigStyle() {
        return DidiMap_V1.mapConfigStyle;
    }

    /**
     * 设置地图缓存文件夹名称
     */
    public static void setMapDataCachFolderName(final String folderName) {
    }

    /**
     * Builds the wrapper lazily around whatever naviMapController holds at the time of the first
     * call. Many add methods read viewWrapper directly rather than calling this getter, so they
     * see null until this has run once. In practice, only the MapView constructor and
     * getUiSettings call it.
     */
    public ViewWrapper getViewWrapper() {
        if (viewWrapper == null) {
            viewWrapper = new ViewWrapper(naviMapController);
        }
        return viewWrapper;
    }

    /**
     * Set to true only at the end of onDestroy and never reset, so a destroyed instance cannot be
     * used again.
     */
    public boolean destroyed = false;

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }


    /**
     * Returns null when destroyed, or when mapView or viewWrapper is missing on the first call.
     * The OverlayDelegate2 needs both the map view and the wrapped overlay view. BezierLayer is
     * built on top of it once and reused for every later curve.
     */
    @Override
    public BezierCurve addBezierCurve(final BezierCurveOptions options) {
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }
        if (overlayDelegate2 == null) {
            if (mapView == null) {
                return null;
            }
            if (viewWrapper == null) {
               return null;
            }
            overlayDelegate2 = new OverlayDelegate2(mapView, viewWrapper.getView());
        }
        if (bezierLayer == null) {
            bezierLayer = new BezierLayer(overlayDelegate2);
        }
        return bezierLayer.addCurve(options);

    }


    /**
     * Uses its own MarkerDelegate, which is separate from infoWindowMarkerDelegate. Tile overlays
     * therefore do not share state with markers added through addMarker. Unlike addMarker, this
     * method does not check the main thread.
     */
    @Override
    public final MarkerResult addBitmapTileOverlay(final MarkerRequest markerRequest) {
        if (destroyed) {
            return null;
        }

        if (markerDelegate == null) {
            if (viewWrapper == null) {
                return null;
            }
            markerDelegate = new MarkerDelegate(viewWrapper.getView());
        }

        if (bitmapTileOverlay == null) {
            bitmapTileOverlay = new BitmapTileOverlayImpl(markerDelegate);
        }

        return bitmapTileOverlay.addTileOverlay(markerRequest);
    }

    /**
     * Builds the HeatOverlayProxy around the wrapped view, then a HeatOverlayControl around that
     * proxy, and reuses both for later heat overlays. Returns null when destroyed or before a
     * viewWrapper exists.
     */
    @Override
    public final HeatOverlay addHeatOverlay(HeatMapOptions heatMapOptions) {
        if (destroyed) {
            return null;
        }
        if (heatOverlayProxy == null) {
            if (viewWrapper == null) {
                return null;
            }
            heatOverlayProxy = new HeatOverlayProxy(viewWrapper.getView());
        }
        if (heatOverlayControl == null) {
            heatOverlayControl = new HeatOverlayControl(heatOverlayProxy);
        }
        return heatOverlayControl.addHeatOverlay(heatMapOptions);
    }


    /**
     * Both traffic event flags default to true. setShowTrafficEvent and setShowFakeTrafficEvent
     * change them. showLocalTrafficIcon checks only showTrafficEvent.
     */
    public boolean showTrafficEvent = true;
    public boolean showFakeTrafficEvent = true;

    /**
     * This stays null with the no-argument constructor. Builders that require mapView (bezier
     * curves, markers, marker groups, locator) then return null.
     */
    public MapView mapView = null;

    private void initDefaults(){

    }

    /**
     * Builds a controller with a null view and null context, and sets only the day/night flag. No
     * UI controller, viewWrapper or traffic observer is created, so the add methods that check
     * viewWrapper return null.
     */
    public DidiMap_V1() {
        naviMapController = new NaviMapController(null, null);
        setModDark(DayNight.isNight());
    }

    public DidiMap_V1(MapView view, Context context) {

        // The screen type and basic info are stored in MapUtil statics before the controller is
        // created, so they are ready for the code that follows.
        MapUtil.getScreenType(context);
        MapUtil.initBasicInfo(context);

        mapView = view;

        // The controller is created before anything else that needs it: getViewWrapper and the UI
        // controller below both depend on it.
        naviMapController = new NaviMapController(mapView, context);



        // The field initializers have already set these fields to null, so during construction
        // this branch always runs and creates the UI controller and uiSettingControl.
        if (uiSettingControl == null) {
            if (mapUiController == null) {
                // Calling getViewWrapper here creates viewWrapper, which the lazily built overlay
                // delegates later read directly.
                View v = getViewWrapper().getView();
                mapUiController = new MapUiController(mapView, v);
                // myLocationCallback is a field initializer, so it is already assigned before the
                // constructor body runs and is not null here.
                mapUiController.setCameraChangeListener(myLocationCallback);
            }
            uiSettingControl = new UiSettingControl(mapUiController);
        }


        // At this point lableMarkerCallback has not been created yet, so this call sets only the
        // controller's dark flag.
        setModDark(DayNight.isNight());

        initDefaults();

        // The label marker manager receives this map instance. setOnlableMarkerCallback then
        // passes it to the MapControlProxy, creating the proxy as a side effect.
        lableMarkerCallback = new LableMarkerManager_v1(this);
        setOnlableMarkerCallback(lableMarkerCallback);
        // Registration with TrafficEventManager is deferred to a posted runnable and is removed
        // again in onDestroy through delObserver.
        registerTrafficObserver();
    }

    /**
     * View.post queues the runnable on the view's UI thread, so registration and the first local
     * traffic icon display happen after the constructor returns. Without a mapView, this instance
     * is never registered as an observer.
     */
    private void registerTrafficObserver(){
        if (mapView != null) {
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    TrafficEventManager.getInstance().addObserver(DidiMap_V1.this);
                    TrafficEventManager.getInstance().showTrafficLocalIcon(DidiMap_V1.this);
                }
            });
        }
    }

    // Enables my location and moves the camera onto it.
    public final MapUiController.Callback myLocationCallback = new MapUiController.Callback() {
        @Override
        public void onLocate() {

            // setMyLocationEnabled runs ensureControls, so the location marker and circle controls
            // exist before the location is read.
            setMyLocationEnabled(true);
            // This can be null when there is no fix yet; in that case the camera is not moved.
            Location location = getMyLocation();
            if (location != null) {
                final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Uses the overload with the default 500 ms duration and no listener.
                animateCamera(CameraUpdateFactory2.createCenter(latLng));
            }
        }
    };

    /**
     * Logs the code and stores it on the controller. There is no destroyed check.
     */
    @Override
    public void setLanguage(int code){
        HWLog.log(1,"keepnv","didimap setLanguage :"+code);
        naviMapController.setLanguageCode(code);
    }

    @Override
    public int getLanguage(){
        return naviMapController.getLanguageCode();
    }

    /**
     * Builds the location chain in dependency order. First infoWindowMarkerDelegate and
     * markerControl, then circleLayer and circleControl, then the MyLocationOverlay that uses both
     * controls, and finally the LocationControl that wraps the overlay. The marker and circle
     * controls are the same objects that addMarker and addCircle use. This method reads
     * viewWrapper without a null check.
     */
    private void ensureControls() {
        if (markerControl == null) {
            if (infoWindowMarkerDelegate == null) {
                infoWindowMarkerDelegate = new InfoWindowMarkerDelegate(mapView, viewWrapper.getView());
                markerAccessHelper = new MarkerAccessHelper(infoWindowMarkerDelegate);
            }
            markerControl = new MarkerControl(infoWindowMarkerDelegate);
        }

        if (circleLayer == null) {
            circleLayer = new CircleLayer(viewWrapper.getView());
        }

        if (circleControl == null) {
            circleControl = new CircleControl(circleLayer);
        }

        if (myLocationOverlay == null) {
            myLocationOverlay = new MyLocationOverlay(markerControl, circleControl, naviMapController.getContext());
        }

        if (locationControl == null) {
            locationControl = new LocationControl(myLocationOverlay);
        }
    }

    /**
     * Releases the view-side objects that the controls wrapped. Each one is released and most are
     * set to null. The naviMapController is released here too, so methods that only guard against
     * a null controller become no-ops afterwards.
     */
    private void releaseDelegates() {
        if (mapUiController != null) {
            mapUiController.release();
            mapUiController = null;
        }
        if (myLocationOverlay != null) {
            myLocationOverlay.destroy();
            myLocationOverlay = null;
        }
        if (infoWindowMarkerDelegate != null) {
            infoWindowMarkerDelegate.release();
            infoWindowMarkerDelegate = null;
        }
        if (markerAccessHelper != null) {
            markerAccessHelper = null;
        }
        if (polygonDelegate != null) {
            polygonDelegate.detachView();
            polygonDelegate = null;
        }

        if (polylineLayer != null) {
            polylineLayer.release();
            polylineLayer = null;
        }
        if (circleLayer != null) {
            circleLayer.release();
            circleLayer = null;
        }

        // The bezier layer shares this delegate. clear() still calls bezierLayer.clear()
        // afterwards, because bezierLayer itself is not nulled here.
        if (overlayDelegate2 != null) {
            overlayDelegate2.detach();
            overlayDelegate2 = null;
        }
        if (naviMapController != null) {
            naviMapController.releaseResources();
            naviMapController = null;
        }
        if (bubblesDelegate != null) {
            bubblesDelegate.detach();
            bubblesDelegate = null;
        }
        if (markerGroupDelegate != null) {
            markerGroupDelegate.release();
            markerGroupDelegate = null;
        }
        if (maskLayerDelegate != null) {
            maskLayerDelegate.release();
        }
        if (lableMarkerCallback != null) {
            lableMarkerCallback.destroy();
        }

    }

    /**
     * Runs before releaseDelegates so that each control exits while the delegate it wraps is still
     * alive. The proxy, projection and viewWrapper are cleared last, after every overlay control.
     */
    private void releaseControls() {
        if (uiSettingControl != null) {
            uiSettingControl.exit();
            uiSettingControl = null;
        }
        if (locationControl != null) {
            locationControl.exit();
            locationControl = null;
        }
        if (markerControl != null) {
            markerControl.exit();
            markerControl = null;
        }
        if (polygonControl != null) {
            polygonControl.exit();
            polygonControl = null;
        }
        if (polylineControl != null) {
            polylineControl.exit();
            polylineControl = null;
        }
        if (circleControl != null) {
            circleControl.exit();
            circleControl = null;
        }
        if (bubblesControl != null) {
            bubblesControl.destroy();
            bubblesControl = null;
        }
        if (markerGroupControl != null) {
            markerGroupControl.destroy();
            markerGroupControl = null;
        }
        if (maskLayerControl != null) {
            maskLayerControl.destroy();
            maskLayerControl = null;
        }
        if (mapControlProxy != null) {
            mapControlProxy.detach();
            mapControlProxy = null;
        }
        if (projection2 != null) {
            projection2.release();
            projection2 = null;
        }
        if (viewWrapper != null) {
            viewWrapper.clear();
            viewWrapper = null;
        }
    }

    /**
     * 添加线
     *
     * @param polylineOptions
     * @return 成功加入Map中的polyline
     */
    @Override
    public final Polyline2 addPolyline(PolylineOptions2 polylineOptions) {
        // Throws or logs through MainThreadChecker when called off the main thread. The destroyed
        // check comes after this, so the thread rule applies even after destroy.
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }
        // The polyline layer is built only when a viewWrapper exists. Otherwise the call returns
        // null and nothing is created.
        if (polylineLayer == null) {
            if (viewWrapper == null) {
                return null;
            }
            polylineLayer = new PolylineLayer(viewWrapper.getView());
        }
        if (polylineControl == null) {
            polylineControl = new PolylineControl(polylineLayer);
        }

        // The options object is mutated in place before it is handed to the control. A caller
        // reusing the same options will see the custom layer set on it.
        int lineType = polylineOptions.getLineType();
        // line type 5 gets a custom color head layer
        if (lineType == 5) {
            // Concatenating with an empty string turns the id into its decimal text. For example,
            // line id 42 gives the layer name CUSTOM_COLOR_LINE_HEAD42, with an empty second
            // argument and style id 1.
            String lineId = "" + polylineOptions.getLineId();
            int routeStyleId = 1;
            polylineOptions.setCustomLayer("CUSTOM_COLOR_LINE_HEAD" + lineId,
                    "", routeStyleId);
        }
        return polylineControl.addPolyline(polylineOptions);
    }
    @Override
    public final Polygon2 addPolygon(PolygonOptions2 polygonOptions) {
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }
        if (polygonDelegate == null) {
            polygonDelegate = new PolygonDelegateImpl(viewWrapper.getView());
        }
        if (polygonControl == null) {
            polygonControl = new PolygonControl(polygonDelegate);
        }
        return polygonControl.addPolygon(polygonOptions);
    }

    /**
     * 添加气泡。
     *
     * @param options
     *            选项
     * @return 对象ID
     */
    @Override
    public final int addBubble(BubbleOptions options) {
        if (destroyed) {
            return -1;
        }
        if (options == null) {
            return -1;
        }
        if (bubblesDelegate == null) {
            bubblesDelegate = new BubblesDelegate(viewWrapper.getView());
        }
        if (bubblesControl == null) {
            bubblesControl = new BubblesControl(bubblesDelegate);
        }
        return bubblesControl.addBubble(options);

    }
    /**
     * @param options
     *            气泡选项列表
     */
    @Override
    public final BubbleGroup addBubbleGroup(List<BubbleOptions> options) {
        if (destroyed) {
            return null;
        }
        if (options == null || options.isEmpty()) {
            return null;
        }

        if (bubblesDelegate == null) {
            bubblesDelegate = new BubblesDelegate(viewWrapper.getView());
        }
        if (bubblesControl == null) {
            bubblesControl = new BubblesControl(bubblesDelegate);
        }
        return bubblesControl.addBubbleGroup(options);
    }
    /**
     * 批量加入泡泡
     *
     * @param options
     *            选项列表
     * @return 显示ID
     */
    @Override
    public final List<Integer> addBubbles(List<BubbleOptions> options) {
        if (destroyed) {
            return null;
        }
        if (options == null || options.isEmpty()) {
            return null;
        }
        if (bubblesDelegate == null) {
            bubblesDelegate = new BubblesDelegate(viewWrapper.getView());
        }
        if (bubblesControl == null) {
            bubblesControl = new BubblesControl(bubblesDelegate);
        }
        return bubblesControl.addBubbles(options);
    }
    /**
     * 移除气泡
     *
     * @param id
     *            显示ID
     * @return true表示成功
     */
    @Override
    public final boolean removeBubble(int id) {
        if (destroyed) {
            return false;
        }
        if (bubblesControl == null) {
            return false;
        }
        return bubblesControl.removeBubble(id);
    }

    /**
     * 添加圆。
     */
    @Override
    public final CircleOverlay addCircle(CircleOptions2 circleOptions) {
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }
        if (circleLayer == null) {
            circleLayer = new CircleLayer(viewWrapper.getView());
        }
        if (circleControl == null) {
            circleControl = new CircleControl(circleLayer);
        }
        return circleControl.addCircle(circleOptions);
    }



    @Override
    public final Marker2 addMarker(final MarkerOptions2 markerOptions) {
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }

        // The marker delegate and the access helper are created as a pair, so getAccessManager
        // starts returning a helper once the first marker is added.
        if (infoWindowMarkerDelegate == null) {
            if (mapView == null) {
                return null;
            }
            if (viewWrapper == null) {
               return null;
            }
            infoWindowMarkerDelegate = new InfoWindowMarkerDelegate(mapView, viewWrapper.getView());
            markerAccessHelper = new MarkerAccessHelper(infoWindowMarkerDelegate);
        }
        if (markerControl == null) {
            markerControl = new MarkerControl(infoWindowMarkerDelegate);
        }
        // The control is passed both as the receiver and as an argument, so the returned marker
        // can refer back to the control that owns it.
        Marker2 marker2 = markerControl.addMarker(markerOptions, markerControl);
        // Every marker returned here is also recorded in the static MarkerRegistry as an "other"
        // marker.
        MarkerRegistry.addOtherMarker(marker2);
        return marker2;
    }

    @Override
    public List<LatLng> getBounderPoints(Marker2 marker) {
        List<LatLng> list = new ArrayList<LatLng>();
        if (marker == null) {
            return null;
        }
        return infoWindowMarkerDelegate.getBounderPoints(marker.getId());
    }

    /**
     * Border points come from the controller's getRoutePoints for this marker. Returns null after
     * destroy or for a null marker.
     */
    @Override
    public List<LatLng> getInfoWindowBoderPoints(Marker2 marker) {
        if (naviMapController != null) {
            if (marker != null) {
                return naviMapController.getRoutePoints(marker);
            }
        }
        return null;
    }

    /**
     * Gets the marker's geo point from the controller. Returns null for a null marker or once the
     * controller has been released.
     */
    @Override
    public GeoPoint getMarkerGeoPoint(Marker2 marker) {
        if (naviMapController != null) {
            if (marker != null) {
                return naviMapController.getRouteGeoPoint(marker);
            }
        }
        return null;
    }

    /**
     * Screen-space counterpart of getMarkerGeoPoint. It uses double precision, and the null rules
     * are the same.
     */
    public DoublePoint getMarkerScreenPoint(Marker2 marker) {
        if (naviMapController != null) {
            if (marker != null) {
                return naviMapController.getRouteDoublePoint(marker);
            }
        }
        return null;
    }



    @Override
    public final MarkerGroup addMarkerGroup() {
        if (destroyed) {
            return null;
        }
        if (markerGroupDelegate == null) {
            if (mapView == null) {
                return null;
            }
            if (viewWrapper == null) {
                return null;
            }
            markerGroupDelegate = new MarkerGroupDelegate(viewWrapper.getView());
        }
        if (markerGroupControl == null) {
            markerGroupControl = new MarkerGroupControl(markerGroupDelegate);
        }
        return markerGroupControl.addMarkerGroup(markerGroupControl);
    }

    /**
     * 此方法已失效
     *
     * @param listener
     */
    @Override
    public void addOnCameraChangeListener(final NaviMap.CameraChangeListener listener) {

    }

    @Override
    public void removeOnCameraChangedListener(NaviMap.CameraChangeListener listener) {
    }

    /**
     * Registers the listener directly on the engine map, skipping the MapControlProxy that
     * setOnMapClickListener uses.
     */
    @Override
    @Deprecated
    public void addMapClickListener(NaviMap.OverlayListener listener) {
        naviMapController.getMapViewInstance().getMap().addMapClickListener(listener);
    }

    @Override
    public void animateCamera(CameraUpdate2 cameraUpdate, long duration, final NaviMap.MapAnimationListener listener) {
        if (destroyed) {
            return;
        }

        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.animateCamera(cameraUpdate, duration, listener);
    }

    @Override
    public void animateCamera(CameraUpdate2 cameraUpdate, final NaviMap.MapAnimationListener listener) {
        if (destroyed) {
            return;
        }

        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.animateCamera(cameraUpdate, 500L, listener);
    }

    @Override
    public final void animateCamera(CameraUpdate2 cameraUpdate2) {
        if (destroyed) {
            return;
        }

        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.animateCamera(cameraUpdate2, 500L, null);
    }

    @Override
    public final void animateToNaviPosition(LatLng cameraTarget, float skew, float mapTime) {
        if (destroyed) {
            return;
        }

        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.animateToNaviPositionZoom(cameraTarget, skew, mapTime, true);
    }


    @Override
    public final void animateToNaviPosition(LatLng cameraTarget, float zoom, float skew, float mapTime) {
        if (destroyed) {
            return;
        }

        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.animateToNaviPositionAngle(cameraTarget, zoom, skew, mapTime, true);
    }

    @Override
    public final void animateToNaviPosition(LatLng cameraTarget, float zoom, float skew, float rotate, float mapTime, boolean effectByPadding, boolean isLandscape) {
        if (destroyed) {
            return;
        }

        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.animateToNaviPosition(cameraTarget, zoom, skew, rotate, mapTime, effectByPadding, isLandscape);
    }

    @Override
    public final void animateToNaviPosition(LatLng cameraTarget, float zoom, float skew, float mapTime, boolean effectByPadding) {
        if (destroyed) {
            return;
        }

        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.animateToNaviPositionAngle(cameraTarget, zoom, skew, mapTime, effectByPadding);
    }

    @Override
    public final void animateToNaviPosition2(LatLng cameraTarget, float zoom, float skew, float mapTime, boolean effectByPadding) {
        if (destroyed) {
            return;
        }

        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.animateToNaviPosition2(cameraTarget, zoom, skew, mapTime, effectByPadding);
    }

    // this method can be call many times
    @Override
    public void onDestroy() {
        // The destroyed flag makes repeated calls return immediately, so teardown runs once.
        if (destroyed) {
            return;
        }
        // The proxy's own shutdown runs first, because releaseControls detaches the proxy and sets
        // it to null.
        if (mapControlProxy != null) {
            mapControlProxy.onDestroy();
        }
        // release objects that hold mapView
        releaseControls();
        // release mapView related objects
        releaseDelegates();
        if (naviMapController != null) {
            naviMapController.refreshMapView();
        }
        // Removes this instance from the TrafficEventManager singleton so it stops receiving
        // traffic events.
        TrafficEventManager.getInstance().delObserver(this);
        // The flag is set only after teardown finishes, so methods called during teardown still
        // see the map as live.
        destroyed = true;
    }

    @Override
    public float calNaviLevel(final LatLngBounds2 bounds, final float skew, final int padding, final boolean isLandscape) {
        if (destroyed) {
            return 0;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        return mapControlProxy.calcNaviLevel(bounds, skew, padding, isLandscape);
    }

    @Override
    public float calNaviLevel2(final LatLng start, final LatLng end, final float skew, final float rotate, final int width, final int height, final boolean isLandscape) {
        if (destroyed) {
            return 0f;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        return mapControlProxy.calcNaviLevel2(start, end, skew, rotate, width, height, isLandscape);
    }

    @Override
    public float calNaviLevel3(final LatLng start, final LatLng end, final float skew, final float rotate, final int width, final int height, final boolean isLandscape, final float maxLevel) {
        if (destroyed) {
            return 0f;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        return mapControlProxy.calcNaviLevel3(start, end, skew, rotate, width, height, isLandscape, maxLevel);
    }

    @Override
    public CameraPosition calculateZoomToSpanLevel(List<MapElement> elements, List<LatLng> points, int left, int right,
            int top, int bottom) {
        if (destroyed) {
            return null;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        return mapControlProxy.calculateZoomToSpanLevel(elements, points, left, right, top, bottom);
    }

    @Override
    public CameraPosition calculateZoomToSpanLevel(List<MapElement> elements, List<LatLng> points, int left, int right,
            int top, int bottom, LatLng center) {
        if (destroyed) {
            return null;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        return mapControlProxy.calculateZoomToSpanLevelWithCenter(elements, points, left, right, top, bottom, center);
    }

    @Override
    public float calcuteZoomToSpanLevel(int left, int right, int top, int bottom, LatLng center, LatLng from, LatLng to) {
        if (destroyed) {
            return 0f;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        return mapControlProxy.calcZoomToSpanLevel(left, right, top, bottom, center, from, to);
    }


    @Override
    public final void clear() {
        if (polylineControl != null) {
            polylineControl.clearPolylines();
        }
        if (polygonControl != null) {
            polygonControl.clearPolygons();
        }
        if (circleControl != null) {
            circleControl.clearCircles();
        }
        if (markerControl != null) {
            markerControl.clearMarkers();
        }
        if (bubblesControl != null) {
            bubblesControl.clearBubbles();
        }
        if (bezierLayer != null) {
            bezierLayer.clear();
        }
    }

    @Override
    public void clearActions() {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                naviMapController.stopMotion();
            }
        }
    }

    /**
     * 清理气泡
     */
    @Override
    public void clearBubbles() {
        // Does nothing if the map is destroyed or no bubble was ever added.
        if (destroyed) {
            return;
        }
        if (bubblesControl == null) {
            return;
        }
        bubblesControl.clearBubbles();
    }
    @Override
    public void clearRealTrafficIcon() {
        if (naviMapController != null) {
            naviMapController.setTrafficData((byte[]) null);
        }
    }

    @Override
    public void clearRouteNameSegments() {
        if (naviMapController == null) {
            return;
        }
        naviMapController.clearRouteNameSegments();
    }

    @Override
    public final float getMaxZoomLevel() {
        if (destroyed) {
            return 0f;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        return mapControlProxy.getMaxZoomLevel();
    }
    @Override
    public final float getMinZoomLevel() {
        if (destroyed) {
            return 0f;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        return mapControlProxy.getMinZoomLevel();
    }


    @Override
    public void deleteBlockBubble() {
        if (destroyed) {
            return;
        }
        if (naviMapController != null) {
            naviMapController.stopMapDrawing();
        }

    }

    @Override
    public void deleteRouteNameSegments(long routeId) {
        if (naviMapController == null) {
            return;
        }
        naviMapController.setMapTimeout(routeId);
    }

    @Override
    public MapAccessManager getAccessManager() {
        return markerAccessHelper;
    }

    @Override
    public final InfoWindowAnimationManager getInfoWindowAnimationManager() {
        if (destroyed) {
            return null;
        }
        if (infoWindowMarkerDelegate == null) {
            infoWindowMarkerDelegate = new InfoWindowMarkerDelegate(mapView, viewWrapper.getView());
            markerAccessHelper = new MarkerAccessHelper(infoWindowMarkerDelegate);
        }
        if (markerControl == null) {
            markerControl = new MarkerControl(infoWindowMarkerDelegate);
        }
         return markerControl.getInfoWindowAnimationManager();
    }


    /**
     * 获取当前地图中心点的地图坐标
     */
    @Override
    public GeoPoint getCenter() {
        // Walks controller, view instance and map, and returns null if any link is missing.
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                if (naviMapController.getMapViewInstance().getMap() != null) {
                   return naviMapController.getMapViewInstance().getMap().getTargetPoint();
                }
            }
        }
        return null;
    }


    @Override
    public final CameraPosition getCameraPosition() {
        if (destroyed) {
            return null;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        return mapControlProxy.getCameraPosition();
    }
    @Override
    public final String getCityName(final LatLng latLng) {
        if (destroyed) {
            return "";
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        return mapControlProxy.getCityName(latLng);
    }


    @Override
    public int getCurScaleLevel() {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                return naviMapController.getMapViewInstance().getMap().getMapLevelCount();
            }
        }
        return 0;
    }

    @Override
    public List<Rect> getElementScreenBound(final List<String> elementNames) {
        if (destroyed) {
            return null;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        return mapControlProxy.getElementScreenBounds(elementNames);
    }



    @Override
    public int getHeight() {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                return naviMapController.getMapViewInstance().mapHeight;
            }
        }

        return 0;

    }



    @Override
    public Rect getMarkerBound(Marker2 marker) {
        if (marker != null && naviMapController != null && MapUtil.m_Context != null) {
            return marker.computeScreenRect(naviMapController.getMapViewInstance().getMap().getProjectionTransformer(),
                    MapUtil.m_Context);

        }
        return null;
    }

    @Override
    public int getMapMode() {
        if (naviMapController == null) {
            return MAP_MODE_NORMAL;
        } else {
            return naviMapController.getMapType();
        }
    }

    @Override
    public Rect getMapPadding() {
        if (naviMapController == null) {
            return new Rect(0, 0, 0, 0);
        }
        return naviMapController.getMapViewInstance().getMap().getPaddingRect();
    }

    /**
     * 地图View
     */
    @Override
    public MapView getMapView() {
        return mapView;
    }

    @Override
    public final int getMapType() {
        if (destroyed) {
            return -1;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        return mapControlProxy.getMapType();
    }

    @Override
    public List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo() {

        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                if (naviMapController.getMapViewInstance().getMap() != null) {
                    return naviMapController.getMapViewInstance().getMap().getRoutePoints();
                }
            }
        }
        return null;

    }

    @Override
    public List<TrafficEventRoutePoint> getTrafficEventsPointInfo() {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                if (naviMapController.getMapViewInstance().getMap() != null) {
                    return naviMapController.getMapViewInstance().getMap().getAllRoutePoints();
                }
            }
        }

        return null;
    }

    @Override
    public final Projection2 getProjection() {
        if (destroyed) {
            return null;
        }
        if (projection2 == null) {
            projection2 = new Projection2(naviMapController);
        }
        return projection2;
    }

    @Override
    public final CameraExecutor getNavAutoMapActionExecutor() {
        if (!destroyed) {
            if (naviMapController != null) {
                MapSurfaceView view = (MapOverlayView) naviMapController.getView();
                return new CameraExecutor(view.getMap());
            }
        }
        return null;
    }

    /**
     * 获取路线箭头最远点经纬度
     */
    @Override
    public LatLng getRouteArrowFurthestPoint(){
        // Returns the map's getCenterLatLng when the chain is present. Otherwise it returns the
        // sentinel (-1, -1) instead of null.
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                if (naviMapController.getMapViewInstance().getMap() != null) {
                   return naviMapController.getMapViewInstance().getMap().getCenterLatLng();
                }
            }
        }
        return new LatLng(-1.0, -1.0);

    }
    /**
     * 获取地图SDK版本号
     */
    @Override
    public int getSDKVersion() {
        // Constant 1 for this implementation.
        return 1;
    }

    @Override
    public float getScreenCenterX() {
        float factor = 0.5f;
        float value;
        if (naviMapController != null && naviMapController.getMapViewInstance() != null) {
            value = naviMapController.getMapViewInstance().getMap().getMapParam().getScreenCenterOffset().getX() + 0.5f;
            factor = getWidth();
        } else {
            value = getWidth();
        }
        return value * factor;
    }


    @Override
    public float getScreenCenterY() {
        float factor = 0.5f;
        float value;
        if (naviMapController != null && naviMapController.getMapViewInstance() != null) {
            value = naviMapController.getMapViewInstance().getMap().getMapParam().getScreenCenterOffset().getY() + 0.5f;
            factor = getHeight();
        } else {
            value = getHeight();
        }
        return value * factor;
    }

    @Override
    public void getScreenShot(Handler handler, Bitmap.Config config) {
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.getScreenShot(handler, config);
    }


    @Override
    public final float getZoomToSpanLevel(final LatLng from, final LatLng to) {
        if (destroyed) {
            return 0f;
        }

        if (from == null || to == null) {
            return -1f;
        }

        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        return mapControlProxy.getZoomToSpan(from, to);
    }

    @Override
    public int getmPaddingBottom() {
        if (naviMapController == null) {
            return 0;
        }
        return naviMapController.getPaddingBottom();
    }

    @Override
    public int getmPaddingLeft() {
        if (naviMapController == null) {
            return 0;
        }
        return naviMapController.getPaddingLeft();
    }

    @Override
    public int getmPaddingRight() {
        if (naviMapController == null) {
            return 0;
        }
        return naviMapController.getPaddingRight();
    }

    @Override
    public int getmPaddingTop() {
        if (naviMapController == null) {
            return 0;
        }
        return naviMapController.getPaddingTop();
    }

    @Override
    public float getLocationRadius(double radius, LatLng latLng) {
        if (latLng == null) {
            return 0;
        }

        return naviMapController.getScaleForLatLng(radius, latLng);

    }


    @Override
    public float getLogoMarginRate(int type) {
        return -1.0f;
    }

    @Override
    public float getMapRotate() {
        if (!destroyed) {
            if (naviMapController != null) {
                return naviMapController.getBearingAnim();
            }
        }
        return 0f;

    }

    @Override
    public float getMapScaleLevel() {
        if (!destroyed) {
            if (naviMapController != null) {
                return naviMapController.getAnimationScale();
            }
        }
        return 0f;

    }
    @Override
    public float getMapSkew() {
        if (!destroyed) {

            if (naviMapController != null) {
                return naviMapController.getTiltAnim();
            }
        }
        return 0f;

    }

    @Override
    public final Location getMyLocation() {
        if (destroyed) {
            return null;
        }
        ensureControls();
        return locationControl.getMyLocation();
    }

    @Override
    public boolean isShowFakeTrafficEvent() {
        return showFakeTrafficEvent;
    }

    @Override
    public boolean isShowTrafficEvent() {
        return showTrafficEvent;
    }

    @Override
    public void onPause() {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.onPause();
    }

    @Override
    public void onRestart() {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.onRestart();
    }


    @Override
    public void onResume() {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.onResume();
    }



    @Override
    public void onStart() {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.onStart();
    }



    @Override
    public void onStop() {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.onStop();
    }

    @Override
    public final void moveCamera(CameraUpdate2 cameraUpdate2) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.moveCamera(cameraUpdate2);
    }


    @Override
    public final void setLogoAnchorWithMargin(int anchor, int xLeft, int xRight, int yTop, int yBottom) {
        if (destroyed) {
            return;
        }

        if (uiSettingControl != null) {
            uiSettingControl.setLogoAnchorWithMargin(anchor, xLeft, xRight, yTop, yBottom);
        }
    }

    @Override
    public final void setLogoBottomMargin(int margin) {

    }
    @Override
    public final void setLogoLeftMargin(int margin) {

    }

    @Override
    public final void setLogoMarginRate(int type, float rate) {


    }

    @Override
    public final void setLogoVisible(boolean visible) {

    }

    @Override
    public void setCenter(LatLng point) {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                if (naviMapController.getMapViewInstance().getMap() != null) {
                    naviMapController.getMapViewInstance().getMap().moveToLatLng(point);
                }
            }
        }
    }

    @Override
    public void setCompassMarkerHidden(boolean visible) {
        if (naviMapController == null) {
            return;
        }
        naviMapController.setCompassHidden(visible);
    }

    @Override
    public void setCenter(GeoPoint centerGeoPoint) {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                if (naviMapController.getMapViewInstance().getMap() != null) {
                    naviMapController.getMapViewInstance().getMap().moveToCenter(centerGeoPoint);
                }
            }
        }
    }

    @Override
    public LatLng getVehicleMarkerLocation() {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                if (naviMapController.getMapViewInstance().getMap() != null) {
                    return naviMapController.getMapViewInstance().getMap().getCameraLatLng();
                }
            }
        }
        return null;
    }

    @Override
    public void setMapCenterAndScale(final float x, final float y, final float scale) {
        if (!destroyed) {
            if (naviMapController != null) {
                naviMapController.setMapBounds(x, y, scale);
            }
        }

    }

    /**
     * 指南针额外偏移量
     */
    @Override
    public void setCompassExtraPadding(int extraPadding) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setCompassExtraPadding(extraPadding);
    }

    /**
     * 修改指南针显示位置
     * @param extraPaddingX 正右偏离
     * @param extraPaddingY 正下偏离
     */
    @Override
    public void setCompassExtraPadding(int extraPaddingX, int extraPaddingY) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setCompassExtraPaddingXY(extraPaddingX, extraPaddingY);
    }

    @Override
    public void setDrawPillarWith2DStyle(boolean draw2D) {
        if (!destroyed) {
            if (naviMapController != null && draw2D) {
                naviMapController.setDrawPillarWith2DStyle(draw2D);
            }
        }
    }


    @Override
    public void setNaviFixingProportion(float x, float y) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setNaviFixingProportion(x, y);
    }

    @Override
    public void setNaviFixingProportion2D(float x, float y) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setNaviFixingProportion2D(x,y);
    }

    @Override
    public void setNavigationLineMargin(float left, float right, float top, float bottom) {
        if (naviMapController == null) {
            return;
        }

        naviMapController.setMapPadding(left, right, top, bottom);

    }

    @Override
    public  DoublePoint toScreentLocation(GeoPoint point) {
        if (!destroyed) {
            if (naviMapController != null) {
                return naviMapController.toScreentLocation(point);
            }
        }
        return new DoublePoint(0.0, 0.0);
    }

    @Override
    public Point toScreenLocation(@NonNull LatLng latLng) {
        if (projection2 == null) {
            return null;
        }
        return projection2.toScreenLocation(latLng);
    }


    @Override
    public void updateBlockBubbleInfo(final int first, final int second) {
        if (!destroyed) {
            if (naviMapController != null) {
                naviMapController.setMapOffset(first, second);
            }
        }

    }

    @Override
    public void updateLocalTrafficIcon(final TrafficEventModel[] models) {
        if (!destroyed) {
            if (naviMapController != null) {
                naviMapController.setTrafficEvents(models);
            }
        }

    }

    @Override
    public void updateTrafficItemShowState(long itemId, int type, boolean show) {
        if (naviMapController != null && naviMapController.getMapViewInstance() != null) {
            naviMapController.getMapViewInstance().getMap().updateTrafficItemShowState(itemId, type, show);
        }
    }


    @Override

    public void setAnnotationShowLight(boolean showLight) {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                if (naviMapController.getMapViewInstance().getMap() != null) {
                    if (mapView != null) {
                       naviMapController.setAnnotationShowLight(showLight);
                    }
                }
            }
        }

    }

    @Override
    public void setAboardPointJson(String json) {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                if (naviMapController.getMapViewInstance().getMap() != null) {
                    if (mapView != null) {
                        naviMapController.setMapStyle(json);
                    }
                }
            }
        }

    }

    @Override
    public void setFPS(final int fps) {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                if (naviMapController.getMapViewInstance().getMap() != null) {
                    // Only fps 2 selects setLevel(30). Any other value, including 30 or 60,
                    // selects setLevel(60).
                    if (fps == 2) {
                        naviMapController.getMapViewInstance().getMap().setLevel(30);
                    } else {
                        naviMapController.getMapViewInstance().getMap().setLevel(60);
                    }
                }
            }
        }
    }

    @Override
    public void setFrameCallback(FrameCallback callback) {
        if (naviMapController != null && naviMapController.getMapViewInstance() != null) {
            naviMapController.getMapViewInstance().getMap().setFrameCallback(callback);
        }
    }

    @Override
    public void setVioParkingRegionData(final byte[] data, final int type) {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                if (naviMapController.getMapViewInstance().getMap() != null) {
                    if (mapView != null) {
                        naviMapController.setMapData(data, type);
                    }
                }
            }
        }
    }

    @Override
    public String getVersion() {
        if (destroyed) {
            return "";
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        return mapControlProxy.getVersion();
    }

    @Override
    public int getWidth() {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                return naviMapController.getMapViewInstance().mapWidth;
            }
        }
        return 0;

    }

    @Override
    public void setInfoWindowUnique(boolean placeAtMost) {
        if (destroyed) {
            return;
        }
        if (infoWindowMarkerDelegate == null) {
            if (mapView == null) {
                return;
            }
            if (viewWrapper == null) {
                return;
            }
            infoWindowMarkerDelegate = new InfoWindowMarkerDelegate(mapView, viewWrapper.getView());
            markerAccessHelper = new MarkerAccessHelper(infoWindowMarkerDelegate);
        }
        if (markerControl == null) {
            markerControl = new MarkerControl(infoWindowMarkerDelegate);
        }
         markerControl.setInfoWindowUnique(placeAtMost);
    }

    @Override
    public void setIsInternationalWMS(final boolean international) {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                if (naviMapController.getMapViewInstance().getMap() != null) {
                    if (mapView != null) {
                        // The controller derives a level from the flag, and the level is then
                        // handed to the map view.
                        int level = naviMapController.getMapLevel(international);
                        mapView.a(level);
                    }
                }
            }
        }

    }

    @Override
    public void setLocationInfo(GeoPoint point, float direction, float accuracy, boolean animate) {
        if (naviMapController == null) {
            return;
        }
        naviMapController.setLocationInfo(point, direction, accuracy, animate);
    }

    @Override
    public final void setLogoAnchor(int anchor) {
        if (destroyed) {
            return;
        }

        if (uiSettingControl != null) {
            uiSettingControl.setLogoAnchor(anchor);
        }

    }

    @Override
    public void setMapElementClickListener(LineEvents listener) {
        if (naviMapController != null) {
         if (naviMapController.getMapViewInstance() != null) {
        naviMapController.getMapViewInstance().getMap().setMapElementClickListener(listener);
        }
        }
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
        if (naviMapController != null) {
            NavLog.log("navsdk", "setMapPadding() called with: left = [" + left + "], top = [" + top + "], right = [" + right +
                    "], bottom = [" + bottom + "]");
            naviMapController.setNaviPadding(left, top, right, bottom, false);
        }

    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom, boolean isLandscape) {
        if (naviMapController != null) {
            NavLog.log("navsdk", "setMapPadding() called with: left = [" + left + "], top = [" + top + "], right = [" + right +
                    "], bottom = [" + bottom + "]");

            naviMapController.setNaviPadding(left, top, right, bottom, isLandscape);
        }

    }

    @Override
    public void setMapScreenCenterProportion(float x, float y) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setMapScreenCenterProportion(x, y, true);
    }

    @Override
    public void setMapScreenCenterProportion(float x, float y, final boolean effectByPadding) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setMapScreenCenterProportion(x, y, effectByPadding);
    }

    @Override
    public void setModDark(boolean dark) {
        if (naviMapController == null) {
            return;
        }
        naviMapController.setMapFlagE(dark);

        if (lableMarkerCallback != null) {
            lableMarkerCallback.setDayNight(dark);
        }
    }

    @Override
    public void setModNav(boolean nav) {
        if (naviMapController == null) {
            return;
        }
        naviMapController.setMapFlagF(nav);

    }

    /**
     * 设置地图上的中心点
     */
    @Override
    public void setNaviCenter(int x, int y) {
        // Passes the integer pair to the view instance's setNaviCenterE6.
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                if (naviMapController.getMapViewInstance().getMap() != null) {
                    naviMapController.getMapViewInstance().setNaviCenterE6(x, y);
                }
            }
        }

    }

    @Override
    public void setOnCameraChangeListener(NaviMap.CameraChangeListener cameraChangeListener) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setOnCameraChangeListener(cameraChangeListener);
    }

    @Override
    public void setOnCompassClickedListener(final NaviMap.CompassListener listener) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setOnCompassClickedListener(listener);
    }

    @Override
    public void setOnMapChangeCallback(final DidiMapExt.OnMapChangeCallback callback) {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                MapController map = naviMapController.getMapViewInstance().getMap();
                map.setMapChangeCallback(callback);
            }
        }

    }

    @Override
    public void setOnMapClickListener(NaviMap.OverlayListener mapClickListener) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setOnMapClickListener(mapClickListener);
    }

    @Override
    public void setOnMapLoadedCallback(NaviMap.MapLoadedCallback onMapLoadedCallback) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setOnMapLoadedCallback(onMapLoadedCallback);
    }

    @Override
    public void setOnMapLongClickListener(NaviMap.MapLongClickListener mapLongClickListener) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setOnMapLongClickListener(mapLongClickListener);
    }

    @Override
    public void setNaviOnMapClickListener(final NaviMap.OverlayListener listener) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setNaviOnMapClickListener(listener);
    }

    @Override
    public void setNaviOnPolylineClickListener(final NaviMap.MultiRouteClickListener listener) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setNaviOnPolylineClickListener(listener);
    }

    @Override
    public void setOnMyLocationChangeListener(NaviMap.OnMyLocationChangeListener myLocationChangeListener) {
        if (destroyed) {
            return;
        }
        if (myLocationOverlay == null) {
            ensureControls();
        }
        myLocationOverlay.setOnMyLocationChangeListener(myLocationChangeListener);
    }

    @Override
    public final void setOnTapMapViewInfoWindowHidden(boolean hidden) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        ((MapOverlayView) viewWrapper.getView()).setOnTapMapViewInfoWindowHidden(hidden);
    }

    @Override
    public void setPillarVisible(final boolean visible) {
        setDrawPillarWith2DStyle(!visible);
    }

    @Override
    public void setPoiMarkerRect(final Rect[] rects) {
        if (naviMapController != null && naviMapController.getMapViewInstance() != null
                && naviMapController.getMapViewInstance().getMap() != null) {
            if (mapView == null) {
                return;
            }

            naviMapController.setBlockedRects(rects);
        }


    }

    @Override
    public void setRotateAngle(float angle) {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                if (naviMapController.getMapViewInstance().getMap() != null) {
                   naviMapController.getMapViewInstance().getMap().setRotate(angle);
                }
            }
        }

    }

    @Override
    public void setRouteNameVisible(final boolean visible) {
        if (naviMapController == null) {
            return;
        }
        naviMapController.setMapFlagI(visible);
    }

    @Override
    public void setScaleCenter(final float x, final float y) {
        if (!destroyed) {
            if (naviMapController != null) {
                naviMapController.setMapPosition(x, y);
            }
        }

    }

    @Override
    public void setSkewAngle(float angle) {
        if (naviMapController != null) {
            if (naviMapController.getMapViewInstance() != null) {
                if (naviMapController.getMapViewInstance().getMap() != null) {
                    naviMapController.getMapViewInstance().getMap().setSkew(angle);
                }
            }
        }

    }

    @Override
    public void setSuid(String suid) {
        MapUtil.suid = suid;
    }

    @Override
    public final void setInfoWindowStillVisible(final boolean stillVisible) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setInfoWindowStillVisible(stillVisible);
    }

    @Override
    public final void setLocationSource(LocationSource2 locationSource) {
        if (destroyed) {
            return;
        }
        ensureControls();
        locationControl.setLocationSource(locationSource);
    }

    @Override
    @Deprecated
    public final void setMapGestureListener(MapGestureListener mapGestureListener) {
        addMapGestureListener(mapGestureListener);
    }

    /**
     * 添加手势监听
     *
     * @param mapGestureListener
     */
    @Override
    public final void addMapGestureListener(MapGestureListener mapGestureListener) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.addMapGestureListener(mapGestureListener);
    }

    /**
     * 移除手势监听
     *
     * @param mapGestureListener
     */
    @Override
    public final void removeMapGestureListener(MapGestureListener mapGestureListener) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.removeMapGestureListener(mapGestureListener);
    }

    /**
     * 添加手势监听
     *
     * @param mapGestureListener
     */
    @Override
    public final void addMapAllGestureListener(TouchGestureListener mapGestureListener) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.addMapAllGestureListener(mapGestureListener);
    }

    /**
     * 移除手势监听
     *
     * @param mapGestureListener
     */
    @Override
    public final void removeMapGestureListener(TouchGestureListener mapGestureListener) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.removeMapAllGestureListener(mapGestureListener);
    }

    /**
     * 设置是否开启地图事件统计
     *
     * @param isOpen 是否开启
     */
    @Override
    public void setMapEventApollo(boolean isOpen) {
        StatisticsManager.isOpen = isOpen;
    }

    @Override
    public void setTrafficColor(int dtop ,int dmid , int ntop , int nmid) {
    }




    @Override
    public void setTrafficEventData(final byte[] data) {
        if (naviMapController == null) {
            return;
        }
        naviMapController.setTrafficData(data);
    }


    @Override
    public final void setMyLocationEnabled(boolean myLocationStyleList) {
        if (destroyed) {
            return;
        }
        ensureControls();
        if (!myLocationStyleList) {
            locationControl.disableMylocation();
        } else {
            if (isMyLocationEnabled()) {
                return;
            }
            locationControl.enableMylocation();
        }
    }

    @Override
    public final boolean isMyLocationEnabled() {
        if (destroyed) {
            return false;
        }
        ensureControls();
        return locationControl.isProviderEnable();
    }

    @Override
    public void setOnTop(final boolean onTop) {
        if (!destroyed) {
            if (naviMapController != null) {
                naviMapController.setZOrderMediaOverlay(onTop);
            }
        }

    }

    @Override
    public void setRenderPerformance(final RenderPerformance performance) {
        if (destroyed) {
            return;
        }
        ((MapOverlayView) naviMapController.getView()).setRenderPerformance(performance);
    }

    @Override
    public final void setSatelliteEnabled(final boolean enabled) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setSatelliteEnabled(enabled);
    }


    @Override
    public final void setScaleAnchor(int anchor) {
        if (destroyed) {
            return;
        }
        if (uiSettingControl != null) {
            uiSettingControl.setScaleAnchor(anchor);
        }
    }

    @Override
    public final void setScaleAnchorWithMargin(int anchor, int xLeft, int xRight, int yTop, int yBottom) {
        if (destroyed) {
            return;
        }
        if (uiSettingControl != null) {
            uiSettingControl.setScaleAnchorWithMargin(anchor, xLeft, xRight, yTop, yBottom);
        }
    }

    @Override
    public void setShowFakeTrafficEvent(boolean b) {
        showFakeTrafficEvent = b;
        if (showFakeTrafficEvent) {
            TrafficEventManager.getInstance().showTrafficLocalIcon(this);
        } else {
            TrafficEventManager.getInstance().clearLocalTrafficIcon(this);
        }
    }

    @Override
    public void setShowTrafficEvent(boolean b) {
        showTrafficEvent = b;
        if (naviMapController != null) {
            naviMapController.setMapDataFlag(showTrafficEvent);
            if (!showTrafficEvent) {
                naviMapController.refreshMapView();
            }
        }
    }


    @Override
    public final void setTrafficEnabled(boolean trafficEnabled) {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setTrafficEnabled(trafficEnabled);
        AppLog.log("底图路况开关打开", "" + trafficEnabled);

    }

    @Override
    public void showLocalTrafficIcon() {
        if (showTrafficEvent) {
            TrafficEventManager.getInstance().showTrafficLocalIcon(this);
        }
    }

    @Override
    public final void stopAnimation() {
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.stopAnimation();
    }

    @Override
    public MapUiSettings getLocator() {
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }
        if (compassControlImpl == null) {
            if (mapView == null) {
                return null;
            }

            if (viewWrapper == null) {
                return null;
            }


            compassControlImpl = new CompassControlImpl(this);
           mapWrapper = new MapWrapper(compassControlImpl);

        }
       return mapWrapper.getMapStatus();
    }


    @Override
    public void addModeListener(OnMapModeListener modeListener){
       if (modeListener != null){
           mapControlProxy.addModeListener(modeListener);
       }
    }

    /**
     * 获取ui控制类
     */
    public MapUiController getUiSettingManager() {
        // Returns the UI controller built by the constructor or getUiSettings. It is null after
        // destroy.
        return mapUiController;
    }

    @Override
    public final UiSettings2 getUiSettings() {
        if (destroyed) {
            return null;
        }
        if (uiSettings2 == null) {
            if (uiSettingControl == null) {
                if (mapUiController == null) {
                    View v = getViewWrapper().getView();
                    mapUiController = new MapUiController(mapView, v);
                }
                uiSettingControl = new UiSettingControl(mapUiController);
            }
            uiSettings2 = new UiSettings2(uiSettingControl);
        }
        return uiSettings2;
    }

    @Override
    public MaskLayer addMaskLayer(MaskLayerOptions options) {
        if (destroyed) {
            return null;
        }
        if (maskLayerDelegate == null) {
            maskLayerDelegate = new MaskLayerDelegateImpl((MapOverlayView) viewWrapper.getView(), uiSettingControl);
        }
        if (maskLayerControl == null) {
            maskLayerControl = new MaskLayerControl(maskLayerDelegate);
        }
        return maskLayerControl.addMaskLayer(options);
    }

    @Override
    public void addBlockBubble(List<RouteSectionWithName> routeSections, List<GeoPoint> pointsWGS84, int opMode, int direction) {
        if (!destroyed) {
            if (naviMapController != null) {
                naviMapController.setRoutePoints(routeSections, pointsWGS84, opMode, direction);
            }
        }
    }

    @Override
    public void setZoomInTapCenterSwitch(boolean b) {
        naviMapController.getMapViewInstance().getMap().setIndoorEnabled(b);
    }

    @Override
    public void setZoomOutTapCenterSwitch(boolean b) {
        naviMapController.getMapViewInstance().getMap().setZoomEnabled(b);
    }

    @Override
	public NaviMap.LabelMarkerCallback getLableMarkerCallback(){
    	return lableMarkerCallback;
    }
    @Override
    public void addMapGestureListener2(TouchGestureListener listener) {
        if (naviMapController != null && naviMapController.getMapViewInstance() != null) {
            naviMapController.getMapViewInstance().addTouchListener(listener);
        }
        if (getUiSettingManager() != null) {
            getUiSettingManager().addTouchListener(listener);
        }
    }


    public final void setOnlableMarkerCallback(NaviMap.LabelMarkerCallback callback) {
        // Ignored after destroy. Otherwise it hands the callback to the proxy, creating the proxy
        // if needed.
        if (destroyed) {
            return;
        }
        if (mapControlProxy == null) {
            mapControlProxy = new MapControlProxy(naviMapController);
        }
        mapControlProxy.setOnLabelMarkerCallback(callback);
    }

    /**
     * 显示多路线气泡
     * @param routeId 路线id
     * @param polylinePoints 线点
     * @param routeSections 泡泡信息
     * @param opMode
     * @param direction
     * @param baseOverlayTag 标记
     */
    @Override
    public void addRouteNameSegmentsForMultiRouteBubble(List<com.didi.map.base.RouteSectionWithName> routeSections, long routeId, List<GeoPoint> polylinePoints,
                                                    int opMode, int direction, String baseOverlayTag){
        // Ignored after destroy, and also when the sections list is null. All arguments go
        // unchanged to setRouteSections.
        if(destroyed){
            return;
        }
        if(naviMapController != null && routeSections != null){
            naviMapController.setRouteSections(routeSections, routeId, polylinePoints, opMode, direction, baseOverlayTag);
        }
    }

    /**
     * 添加缩放等级变化监听接口
     * @param onMapScaleChangedListener
     */
    @Override
    public void addScaleChangeListener(OnMapScaleChangedListener onMapScaleChangedListener){
        // Casts the controller's view to MapOverlayView and adds the scale listener there.
        if (!destroyed && naviMapController != null){
            ((MapOverlayView)naviMapController.getView()).addScaleListener(onMapScaleChangedListener);
        }
    }

    /**
     * 移除缩放等级变化监听接口
     * @param onMapScaleChangedListener
     */
    @Override
    public void removeScaleChangeListener(OnMapScaleChangedListener onMapScaleChangedListener){
        // Mirrors addScaleChangeListener, removing the listener from the same view.
        if (!destroyed && naviMapController != null){
            ((MapOverlayView)naviMapController.getView()).removeScaleListener(onMapScaleChangedListener);
        }
    }

    /**
     * 设置地图模式
     */
    @Override
    public void setMapMode(){
        // Asks the controller to apply its map type. It has no effect once the controller is
        // released.
        if (naviMapController == null){
            return;
        }
        naviMapController.setMapType();
    }

    @Override
    public void updateScaleView() {
        // Copies the controller's current zoom into the UI controller's scale factor. It needs
        // both objects.
        if (mapUiController != null && naviMapController != null) {
            mapUiController.setScaleFactor(naviMapController.getCurrentZoom());
        }
    }

    @Override
    public void setDisplayFishBoneGrayBubbleOnly(boolean b)
    {
        // Forwards the flag to the controller. It is ignored once the controller is released.
        if(naviMapController == null)
        {
            return;
        }

        naviMapController.setDisplayFishBoneGrayBubbleOnly(b);
    }


}
