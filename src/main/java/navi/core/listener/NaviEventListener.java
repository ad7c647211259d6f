/*
 * Callback contract with one method per navigation event: icon loads, arrival at way points and
 * destination, position, route, link and segment updates, voice and speed changes, GPS signal
 * state, off-route and recalculation notices, and message, toast and feedback display signals. No
 * method has a default body, so every implementer must supply all of them, even empty ones. The
 * interface defines no order in which the events arrive.
 */
package navi.core.listener;

import android.graphics.drawable.Drawable;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationTrafficResult;

import navi.route.dynamic.CarPositionEvent;
import navi.route.dynamic.LaneEvent;
import navi.route.dynamic.RouteCounters;
import navi.route.dynamic.RouteParams;
import navi.route.dynamic.RoutePoint;

import java.util.ArrayList;
import java.util.List;

public interface NaviEventListener {
    void onAlongGuideIconLoad(String icon, Drawable drawable);

    void onCallIconLoad(String icon, Drawable drawable);

    void onArrivedWayPoint(NavArrivedEventBackInfo info);

    void onRouteEventUpdate(CarPositionEvent event);

    void onCameraInfoUpdate(NavigationTrafficResult result);

    /**
     * Unlike onArriveDestination below, this carries a String id and a NavArrivedEventBackInfo
     * instead of a navigating flag.
     */
    void onNaviArrived(String id, NavArrivedEventBackInfo info);

    void onLocationUpdate(String id, RouteParams params, RouteCounters counters);

    void onDataUpdate(String id, LaneEvent event);

    void onRouteUpdate(String id, ArrayList<RoutePoint> points);

    void onAddressUpdate(String id, List<LatLng> points);

    /**
     * Receives Integer indexes and LatLng points as two separate lists.
     */
    void onSegmentsUpdate(ArrayList<Integer> indexes, ArrayList<LatLng> points);

    void onPositionUpdate(LatLng position);

    void onYawingRequest(boolean yawing);

    void onLinkUpdate(List<Long> linkIds);

    void onLockZoom(boolean enabled);

    void onNaviStart();

    void onNaviStop();

    void onArriveDestination(boolean navigating);

    void onVoiceUpdate(int volume);

    void onVoicePlay(int progress);

    void onSpeedUpdate(int speed);

    void onRemainDistanceUpdate(int distance);

    void onVoiceStop();

    void onBackAction();

    void onMsgShow();

    void onMsgHide();

    void onGpsWeak();

    void onGpsRecovered();

    void onOffRoute();

    void onRouteRecalculate();

    void onErrorShow(String msg);

    void onRoadNameUpdate(String roadName);

    void onSpeakText(String text);

    void onToastShow(String msg);

    void onRouteIdUpdate(String routeId);

    void onFeedbackShow();

    void onVoiceHintUpdate(int code, String hint);

    /**
     * Traffic payload arrives as an int type code and a raw long array.
     */
    void onTrafficUpdate(int type, long[] data);

    /**
     * Reports two ints, a progress value and a maximum, together with a float.
     */
    void onPeopleUpdate(int progress, int max, float power);

    void onNaviOpen(boolean opened);

    void onCarLockEvent(boolean locked);

    void onNightModeChanged(boolean night);

    void onGpsSignalChanged(boolean available);

    void onSaveOption();

    void onRestorePage();
}
