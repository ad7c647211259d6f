/*
 * Reports navigation and shared-trip events to the Omega analytics SDK. Each public track method
 * takes an enum value, turns it into an event label through its toString, and passes it to
 * trackEvent with a fixed event id. trackEvent fills a common set of fields into one parameter map
 * and sends it: map name and detail, consume time, platform and success. The enums carry string
 * labels equal to their constant names, and these labels become the map_name value. Failures
 * inside createWayoutParams and trackEvent are printed and swallowed, so they never reach the
 * caller.
 */
package navigation.route;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据埋点
 */
public class NavTracker {
	public static final String naviParamsOp = "NAVI_PARAMS_OP";
	public static final String sctxDriverParamsOp = "SCTX_DRIVER_PARAMS_OP";
	public static final String sctxPassengerParamsOp = "SCTX_PASSENGER_PARAMS_OP";
	public static final String routeSearchOp = "ROUTE_SEARCH_OP";
	public static final String sameRouteSearchOp = "SAMEROUTE_SEARCH_OP";
	public static final String sctxSearchDriverOp = "SCTX_SEARCH_DRIVER_OP";
	public static final String realNaviDauOp = "REAL_NAVI_DAU_OP";
	public static final String mapNameKey = "map_name";
	public static final String mapDetailKey = "map_detail";
	/**
	 * Public and mutable; getInstance creates it on the first call and returns the same object
	 * after that.
	 */
	public static NavTracker instance = null;

	public static NavTracker getInstance() {
		if (instance == null) {
			instance = new NavTracker();
		}

		return instance;
	}

	/**
	 * Builds a one-entry map with map_iswayout set to "true" or "false". On failure it returns
	 * null, and trackEvent then starts from an empty map instead.
	 */
	private Map<String, String> createWayoutParams(boolean iswayout) {
		Map<String, String> params = null;

		try {
			params = new HashMap<String, String>();
			params.put("map_iswayout", Boolean.toString(iswayout));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} catch (Error err) {
			err.printStackTrace();
			return null;
		}

		return params;
	}

	/**
	 * A null eventId drops the event. A null params map is replaced with a new one, and the
	 * standard keys below overwrite any same-named keys the caller put in.
	 */
	private void trackEvent(String eventId, String mapName, String mapDetail, boolean success,
			long consumeTime, Map<String, String> params) {
		if (null == eventId) {
			return;
		}

		try {
			if (null == params) {
				params = new HashMap<String, String>();
			}
			if(null != mapName){
				params.put(mapNameKey, mapName);
			}
			if(null != mapDetail){
				params.put(mapDetailKey, mapDetail);
			}
			// Times above 300000 or not positive are sent as 0, so the -1 passed by the operation
			// trackers always becomes 0.
			if(consumeTime > 5 * 60 * 1000 || consumeTime <= 0) {
				consumeTime = 0;
			}
			((Map) params).put("consume_time", consumeTime);
			params.put("platform", "Android");
			((Map) params).put("success", (Boolean)success);

			Omega.trackEvent(eventId, (Map) params);
		} catch (Exception ex) {
		ex.printStackTrace();
		} catch (Error err) {
		err.printStackTrace();
		}
	}

	

	public void trackSameRouteSearch(NavTracker.SearchStatus status,
			String mapDetail, boolean isWayout, long consumeTime) {
		if (null != status) {
			// success is true only for CAR_ONLINE_SEARCH_SUCCESS. The comparison is on the label
			// strings, ignoring case, and every other status is sent as a failure.
			boolean success = status.toString().equalsIgnoreCase(
					NavTracker.SearchStatus.CAR_ONLINE_SEARCH_SUCCESS
							.toString());
			trackEvent(sameRouteSearchOp, status.toString(), mapDetail,
					success, consumeTime, createWayoutParams(isWayout));
		}
	}

	/**
	 * Operation events carry no timing or outcome: success is always false and consume time ends
	 * up 0. A null operation sends nothing.
	 */
	public void trackSctxDriver(NavTracker.SctxDriverOp operation,
			String mapDetail) {
		if (null != operation) {
			trackEvent(sctxDriverParamsOp, operation.toString(), mapDetail,
					false, -1, null);
		}
	}

	

	public void trackSctxPassenger(NavTracker.SctxPassengerOp operation,
			String mapDetail) {
		if (null != operation) {
			trackEvent(sctxPassengerParamsOp, operation.toString(), mapDetail,
					false, -1, null);
		}
	}

	

	/**
	 * Sends the same fields as trackSameRouteSearch, but under the SCTX_SEARCH_DRIVER_OP event id.
	 */
	public void trackSctxSearchDriver(NavTracker.SearchStatus status,
			String mapDetail, boolean isWayout, long consumeTime) {
		if (null != status) {
			boolean success = status.toString().equalsIgnoreCase(
					NavTracker.SearchStatus.CAR_ONLINE_SEARCH_SUCCESS
							.toString());
			trackEvent(sctxSearchDriverOp, status.toString(), mapDetail,
					success, consumeTime, createWayoutParams(isWayout));
		}
	}

	

	
	/**
	 * Labels for map operations; toString returns the label, which matches the constant name.
	 */
	public static enum MapOperation {
		setMapView("setMapView"),
		startNavi("startNavi"),
		stopNavi("stopNavi"),
		setStartPoint("setStartPoint"),
		setEndPoint("setEndPoint"),
		setWayPoints("setWayPoints"),
		setOrder("setOrder"),
		setTraverId("setTraverId"),
		noLoc("noLoc"),
		noGpsLoc("noGpsLoc");
		;
		public final String type;

		private MapOperation(String type) {
			this.type = type;
		}

		public String toString() {
			return type;
		}
	}

	public static enum RouteMode {
		normal("normal"), sctx("sctx"), same("same");

		public final String type;

		private RouteMode(String type) {
			this.type = type;
		}

		public String toString() {
			return type;
		}
	}

	public static enum ErrorType {
		didi_res_null("didi_res_null"), didi_ret_error("didi_ret_error"), pb_parse_fail(
				"pb_parse_fail");

		public final String type;

		private ErrorType(String type) {
			this.type = type;
		}

		public String toString() {
			return type;
		}
	}

	/**
	 * Outcome of a route search; the success flag of a search event depends on this value alone.
	 */
	public static enum SearchStatus {
		CAR_ONLINE_SEARCH_SUCCESS("CAR_ONLINE_SEARCH_SUCCESS"), CAR_ONLINE_SEARCH_DATAFAILED(
				"CAR_ONLINE_SEARCH_DATAFAILED"), CAR_ONLINE_SEARCH_NETFAILED(
				"CAR_ONLINE_SEARCH_NETFAILED"), CAR_ONLINE_SEARCH_NETUNABLE(
				"CAR_ONLINE_SEARCH_NETUNABLE"), CAR_ONLINE_SEARCH_EXCEPTION(
				"CAR_ONLINE_SEARCH_EXCEPTION");

		public final String type;

		private SearchStatus(String type) {
			this.type = type;
		}

		public String toString() {
			return type;
		}
	}

	public static enum SctxDriverOp {
		init("init"), setDriverProperty("setDriverProperty"), setStartEnd(
				"setStartEnd"), start("start"), stop("stop"), pause4Navi(
				"pause4Navi"), resume4Sctx("resume4Sctx"), startSctxNavi(
				"startSctxNavi");

		public final String type;

		private SctxDriverOp(String type) {
			this.type = type;
		}

		public String toString() {
			return type;
		}
	}

	public static enum SctxPassengerOp {
		init("init"), setOrderProperty("setOrderProperty"), show("show"), hide(
				"hide"), getOrderReq("getOrderReq"), setOrderRes("setOrderRes");

		public final String type;

		private SctxPassengerOp(String type) {
			this.type = type;
		}

		public String toString() {
			return type;
		}
	}
}
