/*
 * Declares the contract of a navigation engine. Callers configure it with map, option, listener
 * and position setters, start route calculation or navigation through the remaining methods, and
 * receive progress through the nested callback interfaces. Every method of the interface is
 * annotated @MainThread, so AndroidX lint expects callers to stay on the main thread. NaviCallback
 * carries per-navigation events such as arrival, reroute, speed, traffic and car position.
 * OffRouteListener reports off-route searches, and ExtraRouteListener reports searches begun by
 * startExtraRouteSearch. NaviOption is a standalone mutable settings bean whose field defaults
 * hold until its setters are called.
 */
package navi.route.dynamic;

import androidx.annotation.MainThread;

import android.graphics.drawable.Drawable;

import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import navi.model.NameHolder;
import navi.route.data.RouteDownloader;
import navi.route.request.RouteRequest2;
import app.map.callback.ui.DynamicRouteListener;

import java.util.ArrayList;
import java.util.List;

public interface NaviService {
    public static final int STATE_IDLE = 1;
    public static final int TYPE_LIMIT = 3;
    public static final int TYPE_NONE = 0;

    /**
     * Receives onExtraSearchStart and onExtraSearchResult, the result being a list of NaviRoute
     * plus a string. An instance can be registered with setSearchRouteCallbck or passed directly
     * to startExtraRouteSearch.
     */
    public interface ExtraRouteListener {
        void onExtraSearchResult(ArrayList<NaviRoute> routes, String str);

        void onExtraSearchStart();
    }

    /**
     * Sink for navigation events, installed through setNaviCallback. No method has a default body,
     * so every implementer must supply all of them, including the deprecated onLegacyEvent.
     */
    public interface NaviCallback {
        void onArriveText(String str);

        void onArrived(NavArrivedEventBackInfo navArrivedEventBackInfo);

        void onArrivedWithId(String str, NavArrivedEventBackInfo navArrivedEventBackInfo);

        void onCarPositionChanged(LatLng latLng);

        void onCountChanged(int i);

        void onDayNightChanged(boolean value);

        void onDistanceChanged(int i);

        void onDynamicFlagChanged(boolean value);

        void onErrorText(String str);

        void onFlagChanged(boolean value);

        void onIconEvent(String str, Drawable drawable);

        void onIndexChanged(int index);

        @Deprecated
        void onLegacyEvent();

        void onLocationUpdated(int zoomLevel, int index, float bearing);

        void onMapModeChanged(boolean value);

        void onNaviDestroyed();

        void onNaviEvent(CarPositionEvent carPositionEvent);

        void onNaviPaused();

        void onNaviResumed();

        void onNaviStarted();

        void onNaviStopped();

        void onNoticeText(String str);

        void onParallelRoadChanged(ParallelRoadInfo parallelRoadInfo);

        void onPointsList(String str, ArrayList<RoutePoint> points);

        void onRerouteEnd();

        void onRerouteStart();

        void onRerouteText(String str);

        void onRouteCleared();

        void onRouteFailed();

        void onRouteInfo(String str, LaneEvent laneEvent);

        void onRouteLoaded();

        void onRouteLoadedFlag(boolean value);

        void onRouteNodesUpdated(ArrayList<Integer> indices, ArrayList<LatLng> points);

        void onRouteReady();

        void onRouteRecalculated();

        void onRouteRejected();

        void onRouteRejectedFlag(boolean value);

        void onRouteSegment(String str, RouteParams routeParams, RouteCounters routeCounters);

        void onRouteSwitched();

        void onSoundFlagChanged(boolean value);

        void onSpeedChanged(NavSpeedInfo navSpeedInfo);

        void onStatusChanged(int i);

        void onStopFlagChanged(boolean value);

        void onStringEvent(String str);

        void onTextEvent(int priority, String text);

        void onTimeArrayEvent(int i, long[] times);

        void onTimestampsUpdated(List<Long> timestamps);

        void onTipIcon(String str, Drawable drawable);

        void onTipText(String str);

        void onTrafficFlagChanged(boolean value);

        void onTrafficResult(NavigationTrafficResult navigationTrafficResult);

        void onWayPointsUpdated(String str, List<LatLng> coords);

        void onArriveDestination();

        void onStateFlagChanged(boolean value);

        void onNaviRefreshed();
    }

    /**
     * Off-route search events, installed with setSearchOffRouteCallback. onOffRouteResult,
     * onOffRouteResultFlag and onOffRouteFailed each carry a list of NaviRoute and a string, and
     * the flag variant adds a boolean.
     */
    public interface OffRouteListener {
        void onBeginToSearch(int i);

        void onOffRouteCancel();

        void onOffRouteDone();

        void onOffRouteEnd();

        void onOffRouteFailed(ArrayList<NaviRoute> routes, String str);

        void onOffRouteResult(ArrayList<NaviRoute> routes, String str);

        void onOffRouteResultFlag(ArrayList<NaviRoute> routes, String str, boolean value);

        void onOffRouteStart();
    }

    @MainThread
    boolean IsMandatoryLocalNav();

    @MainThread
    void arriveDestination();

    @MainThread
    boolean calculatePassengerRoute(RouteRequest2 routeRequest2);

    @MainThread
    boolean calculateRoute(int i);

    @MainThread
    void chooseNewRoute();

    @MainThread
    void chooseOldRoute();

    @MainThread
    boolean forcePassNext();

    @MainThread
    void fullScreen2D(int i);

    @MainThread
    Marker2 getCarMarker();

    @MainThread
    LatLng getCarPosition();

    @MainThread
    NaviRoute getCurrentRoute();

    @MainThread
    float getDrivedDistance();

    @MainThread
    NameHolder getMatchedRouteInfo();

    @MainThread
    long getNaviDestinationId();

    @MainThread
    NaviOption getOption();

    @MainThread
    int getRecentlyPassedIndex();

    @MainThread
    int getRemainingDistance(int i);

    @MainThread
    int getRemainingTime(int i);

    @MainThread
    RouteDownloader getRouteDownloader();

    @MainThread
    boolean isNight();

    @MainThread
    void onDestroy();

    @MainThread
    boolean playMannalVoice();

    @MainThread
    void removeFromMap();

    @MainThread
    void set3D(boolean enabled);

    @MainThread
    void setAutoDayNight(boolean auto, boolean night);

    @MainThread
    void setCarMarkerBitmap(CarBitmap carBitmap, CarBitmap otherBitmap);

    @MainThread
    void setDestinationPosition(LatLng latLng);

    @MainThread
    void setDidiMap(NaviMap naviMap);

    @MainThread
    void setDynamicRouteListener(DynamicRouteListener dynamicRouteListener);

    @MainThread
    void setGuidelineDest(LatLng latLng);

    /**
     * Deprecated but still abstract, so every implementation must still provide it.
     */
    @Deprecated
    @MainThread
    void setMapView(MapView mapView);

    @MainThread
    void setNaviCallback(NaviCallback naviCallback);

    /**
     * Both margin setters take their four edges in the same left, top, right, bottom order.
     */
    @MainThread
    void setNavigationLineMargin(int left, int top, int right, int bottom);

    @MainThread
    void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom);

    @MainThread
    void setOption(NaviOption naviOption);

    @MainThread
    boolean setPassPointNavMode(int i);

    @MainThread
    void setRouteDownloader(RouteDownloader routeDownloader);

    @MainThread
    void setSearchOffRouteCallback(OffRouteListener offRouteListener);

    @MainThread
    void setSearchRouteCallbck(ExtraRouteListener extraRouteListener);

    @MainThread
    void setStartPosition(LocationInfo locationInfo);

    @MainThread
    void setTestData(byte[] data);

    @MainThread
    void setTrafficDataForPush(byte[] data);

    @MainThread
    void setTrafficForPushListener(TrafficPushListener trafficPushListener);

    @MainThread
    void setTtsListener(TtsListener ttsListener);

    @MainThread
    void setWayPoints(List<LatLng> list);

    /**
     * Takes a listener and a downloader as arguments, separate from setSearchRouteCallbck and
     * setRouteDownloader. Its four booleans, several ints and two floats are positional, so
     * swapping two arguments of the same type still compiles.
     */
    @MainThread
    void startExtraRouteSearch(String str, ExtraRouteListener extraRouteListener, RouteDownloader routeDownloader, LatLng start, LatLng end, float f, boolean flag1, boolean flag2, boolean flag3, boolean flag4, List<LatLng> points, int i, int j, float g, String extra, int k, int l);

    @MainThread
    void startNavi(NaviRoute naviRoute);

    @MainThread
    void stopNavi();

    @MainThread
    void switchToRoadType(int i);

    @MainThread
    void updateDefaultPosition(LatLng latLng, float f);

    @MainThread
    void zoomToLeftRoute(List<LatLng> points, List<MapPaddingProvider> paddings, int i);

    /**
     * Option bag with public fields plus setters. The setters store values unchecked, so zero or
     * negative limits, distances and counts are kept as given. The fields can also be written
     * directly, bypassing the setters.
     */
    public static class NaviOption {
        /**
         * Has no initializer, so it stays null until setDynamicRouteListener2 runs or the field is
         * assigned.
         */
        public NaviManager.RouteSettingsItem dynamicRouteListener;
        public int speedLimit = 10;
        /**
         * Final and initialized to false, so isVoiceEnabled returns false on every instance and no
         * call can change it.
         */
        public final boolean voiceEnabled = false;
        public boolean highwayMode = false;
        public boolean autoDayNight = false;
        public boolean dynamicRouteOn = true;
        /**
         * Starts as an empty string, but setExtraTag stores null as given, so getExtraTag can
         * return null.
         */
        public String extraTag = "";
        public boolean laneGuide = true;
        public boolean ignoreLimit = false;
        public boolean showTraffic = true;
        public boolean trafficEnabled = false;
        public int deviationDistance = 5000;
        public int deviationTimeMs = 5000;
        public int retryCount = 10;

        @Deprecated
        public void setVoiceEnabledLegacy(boolean b) {
        }

        public void setDynamicRouteListener2(NaviManager.RouteSettingsItem dynamicRouteListener) {
            this.dynamicRouteListener = dynamicRouteListener;
        }

        public NaviManager.RouteSettingsItem getDynamicRouteListener() {
            return this.dynamicRouteListener;
        }

        public void setSpeedLimit(int speedLimit) {
            this.speedLimit = speedLimit;
        }

        public boolean isHighwayMode() {
            return this.highwayMode;
        }

        public void setHighwayMode(boolean value) {
            this.highwayMode = value;
        }

        public void setAutoDayNight2(boolean value) {
            this.autoDayNight = value;
        }

        public void setDynamicRouteOn(boolean value) {
            this.dynamicRouteOn = value;
        }

        public void setExtraTag(String tag) {
            this.extraTag = tag;
        }

        public void setLaneGuide(boolean value) {
            this.laneGuide = value;
        }

        public void setIgnoreLimit(boolean value) {
            this.ignoreLimit = value;
        }

        public void setShowTraffic(boolean value) {
            this.showTraffic = value;
        }

        public void setTrafficEnabled(boolean value) {
            this.trafficEnabled = value;
        }

        public void setDeviationDistance(int value) {
            this.deviationDistance = value;
        }

        public void setDeviationTimeMs(int value) {
            this.deviationTimeMs = value;
        }

        public void setRetryCount(int value) {
            this.retryCount = value;
        }

        public boolean isAutoDayNight() {
            return this.autoDayNight;
        }

        public boolean isDynamicRouteOn() {
            return this.dynamicRouteOn;
        }

        public String getExtraTag() {
            return this.extraTag;
        }

        public boolean isLaneGuide() {
            return this.laneGuide;
        }

        public boolean isVoiceEnabled() {
            return this.voiceEnabled;
        }

        public boolean isIgnoreLimit() {
            return this.ignoreLimit;
        }

        public boolean isShowTraffic() {
            return this.showTraffic;
        }

        public boolean isTrafficEnabled() {
            return this.trafficEnabled;
        }

        public int getDeviationDistance() {
            return this.deviationDistance;
        }

        public int getDeviationTimeMs() {
            return this.deviationTimeMs;
        }

        public int getSpeedLimit() {
            return this.speedLimit;
        }

        public int getRetryCount() {
            return this.retryCount;
        }
    }
}
