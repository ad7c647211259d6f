/*
 * Keeps the passenger-side view of one order's route. buildOrderRequest turns the order fields
 * into a protobuf request. setOrderResponse2 parses the reply into eta, distance, route id, drawn
 * route, pass points and driver position. Between replies, the listener installed on the
 * NavLinePresenter adjusts the shown eta and distance by simulated deltas, and isMockValid decides
 * whether GPS updates may use that simulation. The presenter and the best-view timer are built
 * once in the constructor and shared by every method. setOrderProperty2 must supply the order id,
 * stage and positions before requests are built; show2, hide2, onPause2, onResume2 and onDestroy2
 * drive visibility and the timer.
 */
package app.passenger.route.order;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.outer.map.MapView;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didi.map.sctxcommonlib.proto.MapPassengeOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.OdPoint;
import com.didi.map.sctxcommonlib.proto.PassengerOrderRouteReq;
import com.didi.map.sctxcommonlib.proto.RouteMsg;
import com.squareup.wire.Wire;

import app.sdk.core.map.MapController;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.map.overlay.PathOverlay;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.NavigationGlobal;
import app.navi.overlay.listener.MessageListener;
import app.sharetrack.entity.PassPointInfo;
import navigation.route.MapConverter;
import e.g.j.u.d.h.b.g.util.UrlUtils;
import app.navigation.passenger.NetworkConfig;
import app.nav.line.NavLinePresenter;
import app.nav.line.NavLineView;
import app.nav.callback.NavLineListener;
import app.nav.callback.PointsListener;
import app.nav.callback.RoutesListener;
import app.nav.bestview.AutoBestViewTimer;
import app.nav.bestview.InertiaSimulateConfig;
import app.nav.bestview.ShareTrackLog;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PassengerOrderRoute {

	/**
	 * Stage values compared with orderStage; only ORDER_STAGE_ONE changes behaviour here, enabling
	 * the driver-arrived, en-route and shown-eta logic.
	 */
	public static final int ORDER_STAGE_ONE = 3;
	public static final int ORDER_STAGE_TWO = 4;

	public Context context;
	public String orderId;
	public String lastOrderId = null;
	public String travelId = null;
	public int bizType;
	public String didiVersion = "";
	/**
	 * Compared with each response's routeId to decide whether the drawn route must be replaced,
	 * and sent back as curRouteId in every request.
	 */
	public long routeId = 0L;// 当前乘客端的路下发id
	/**
	 * Sent in the request only for carpool orders (travelId set) and only when non-zero.
	 */
	public long routeDbId = 0L;// 数据库记录id
	public int orderStage;
	public boolean driverArrived;

	/**
	 * Volatile because the timer's runnable reads it through isShowing as well as show2 and hide2.
	 */
	public volatile boolean showing = false;
	public boolean enabled = true;
	public boolean googleMap = false;

	public AutoBestViewTimer ticker;
	public LatLng startPosition = null;
	public LatLng pickupPosition = null;
	public LatLng destPosition = null;
	public LatLng driverPosition;// 司机最新一帧的位置
	/**
	 * Kept so setOrderProperty2 can add the marker again once a pickup position is known and the
	 * presenter still has no marker.
	 */
	public BitmapDescriptor2 pendingCarMarker;// marker在没有图层前的处理
	public volatile String token;
	public volatile long driverId;

	public String phoneNum = "";
	public String guideCopywriting = "";
	public int eta; // 预计到达分钟数
	public int distance; // 预计距离

	/**
	 * 展示用的eta、距离及惯导累加值
	 */
	public int showEta;
	public int showEtaSeconds; // 秒为单位，不能用showEta来换算，因为被除过了
	public int showDistance;
	/**
	 * Simulated distance and time summed since the last real match; reset to zero on the first
	 * non-simulated match and checked against configured limits in isMockValid.
	 */
	public int accMockDistance;
	public long accMockTime;

	public List<PathOverlay> routeExtras = null;

	/**
	 * Stays -1 until a parsed response carries a ret value, so -1 also means the last bytes failed
	 * to parse.
	 */
	public int retCode = -1;

	/**
	 * -1 means unset; buildOrderRequest then copies bizType into it and keeps that value.
	 */
	public int psgBizType = -1;
	/**
	 * Rewritten on every buildOrderRequest: "0" when googleMap is set, "1" otherwise.
	 */
	public String mapType = "0";

	public PointsListener matchListener = null;
	public RoutesListener routeListener = null;
	public MessageListener naviMsgListener = null;

	public String countryId;
	public String productId; // product id

	public NavLineView routePresenter;
	public MapController mapHost;

	/**
	 * Copy of the latest route used by the best-view timer and updateRouteData.
	 */
	public List<LatLng> routePoints = null;

	/**
	 * The timer is created before routePresenter, so its runnable must null-check the presenter.
	 * The runnable fits the view only while showing and while there are route points or extras.
	 * registerMatchListener runs last because it needs the presenter.
	 */
	public PassengerOrderRoute(Context context, MapController mapHost, String phoneNum) {
		this.context = context;
		this.mapHost = mapHost;
		this.phoneNum = phoneNum;

		MapView mapView = (MapView) mapHost.getView();
		ticker = new AutoBestViewTimer(mapView, new Runnable() {
			@Override
			public void run() {
				if (routePresenter != null
						&& (UrlUtils.sizeOf(routePoints) > 0 || UrlUtils.sizeOf(routeExtras) > 0)
						&& isShowing()) {
					ShareTrackLog.logInfo("DDGlobalSctxPassenger doBestView()");
					routePresenter.showBestView(routePoints, routeExtras);
				}
			}
		});

		ticker.registerGestureListener();

		routePresenter = new NavLinePresenter(context, mapHost);

		registerMatchListener();

		ShareTrackLog.logInfo("DDGlobalSctxPassenger init success");
	}

	/**
	 * Turns the response's od points into PassPointInfo and hands them to routeListener. The loop
	 * stops at size() - 1, so the last od point is not included: with three points only indexes 0
	 * and 1 are read. Entries whose point is null are skipped. Null fields are left unset, and
	 * lat/lng are copied only when both are present. The listener is called even when the list
	 * ends up empty.
	 */
	private void dispatchRoutePoints(MapPassengeOrderRouteRes response) {
		if (response == null || UrlUtils.isEmptyCollection(response.odPoints)) {
			return;
		}

		List<PassPointInfo> passList = new ArrayList<PassPointInfo>();
		List<OdPoint> passPoints = response.odPoints;
		for (int i = 0; i < passPoints.size() - 1; i++) {
			OdPoint odPoint = passPoints.get(i);
			if (odPoint == null) {
				continue;
			}

			if (odPoint.point == null) {
				continue;
			}

			PassPointInfo point = new PassPointInfo();
			if (odPoint.orderId != null) {
				point.setOrderId(odPoint.orderId);
			}
			if (odPoint.odType != null) {
				point.setOdType(odPoint.odType);
			}
			if (odPoint.point.lat != null && odPoint.point.lng != null) {
				point.setLat(odPoint.point.lat);
				point.setLng(odPoint.point.lng);
			}
			if (odPoint.pointType != null) {
				point.setPointType(odPoint.pointType);
			}
			passList.add(point);
		}

		if (routeListener != null) {
			routeListener.onRoutesChanged(passList);
		}
	}

	/**
	 * Builds a LocationInfo from the single driver point with fixed speed 3, accuracy 10, provider
	 * "gps" and the local clock as its timestamp. driverPosition is kept for getDriverPosition.
	 */
	private void handleDriverLocation(MapPassengeOrderRouteRes response) {
		// 设置司机端最新一帧的位置关系
		final LocationInfo locationInfo = new LocationInfo();
		if (response == null || response.driverPoint == null) {
			return;
		}

		// 单点定位到有效定位的转换
		locationInfo.latitude = response.driverPoint.lat;
		locationInfo.longitude = response.driverPoint.lng;
		locationInfo.bearing = response.direction;
		locationInfo.timestamp = System.currentTimeMillis();
		locationInfo.speed = 3;
		locationInfo.accuracy = 10;
		locationInfo.provider = "gps";
		// 保存一帧的位置信息
		driverPosition = MapConverter.fromDoublePoint(response.driverPoint);
		ShareTrackLog.logInfo("handleLocation() mCurrDriverPosition:" + driverPosition);

		// After arrival the car marker is moved straight to the point. Before that the point goes
		// through the presenter, with isMockValid telling it whether simulated movement may be
		// used.
		if (isDriverArrived()) {
			// 司机已到达时，车标跟随司机位置
			if (getCarMarker() != null) {
				getCarMarker().setPosition(driverPosition);
			}
		} else {
			// 给当前的车标刷新最新的GPS信息
			routePresenter.updateGpsPoint(MapConverter.toGpsPoint(locationInfo, response.driverPoint),
					isMockValid());
		}
	}

	public void setRoutePoints(List<LatLng> list) {
		setRouteData(list, null);
	}

	/**
	 * 设置路线的坐标点及附加图层数据
	 * 
	 * @param list
	 * @param extras
	 */
	public void setRouteData(List<LatLng> list, List<PathOverlay> extras) {
		// Copies the lists, so later changes to the caller's lists do not reach the timer's best
		// view; unlike updateRouteData this does not refit the view.
		routePoints = list == null ? null : new ArrayList<LatLng>(list);
		routeExtras = extras == null ? null : new ArrayList<PathOverlay>(extras);
	}

	public int getBizType() {
		return bizType;
	}

	public void setZoomLevel(int zoomLevel) {
		routePresenter.setCarMarkerStyle(zoomLevel);
	}

	public void setLineMargin(int extraLeft, int extraRight, int extraTop, int extraBottom) {
		// Adds 20 to left and right only, and passes the values in left, top, right, bottom order:
		// (5, 5, 10, 10) becomes (25, 10, 25, 10).
		routePresenter.setNavigationLineMargin(20 + extraLeft, extraTop, 20 + extraRight, extraBottom);
	}
	
	/**
	 * Adds a marker only when the presenter has none, placing it at startPosition, which may still
	 * be null at this point; the descriptor is kept in pendingCarMarker either way.
	 */
	public void setCarMarker(BitmapDescriptor2 carMarker) {
		if (routePresenter.getCarMarker() == null) {
			pendingCarMarker = carMarker;
			routePresenter.addSlidingCarMarker(carMarker, startPosition);
		}
	}

	public void setNaviMsgListener(MessageListener naviMsgListener) {
		this.naviMsgListener = naviMsgListener;
	}

	public void setRouteListener(RoutesListener naviRouteListener) {
		this.routeListener = naviRouteListener;
	}

	public void setMatchListener(PointsListener matchListener) {
		this.matchListener = matchListener;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setDidiVersion(String didiVersion) {
		this.didiVersion = didiVersion;
	}

	/**
	 * An empty orderId leaves every field unchanged. Otherwise all order fields are replaced and
	 * the presenter is told the new order, stage and arrival state.
	 */
	public void setOrderProperty2(String orderId,
			int bizType, int orderStage, LatLng orderStartPosition, LatLng orderPickupPosition,
			LatLng orderDestPosition, String token, long oriver) {
		if (TextUtils.isEmpty(orderId)) {
			return;
		}

		ShareTrackLog.logInfo("DDGlobalSctxPassenger setOrderProperty() orderId:" + orderId + "\norderStage:"
				+ orderStage + "\norderStartPosition:" + orderStartPosition + "\norderPickupPosition:"
				+ orderPickupPosition + "\norderDestPosition:" + orderDestPosition);

		this.orderId = orderId;
		this.bizType = bizType;
		this.orderStage = orderStage;
		this.startPosition = orderStartPosition;
		this.pickupPosition = orderPickupPosition;
		this.destPosition = orderDestPosition;
		this.token = token;
		this.driverId = oriver;

		if (routePresenter != null) {
			routePresenter.updateRouteState(this.orderId, this.orderStage, this.driverArrived);
		}

		// A marker requested earlier is added here once the pickup position is known and no marker
		// exists yet.
		if (getCarMarker() == null && pendingCarMarker != null) {
			if (pickupPosition != null) {
				setCarMarker(pendingCarMarker);
			}
		}
	}
	
	/**
	 * travelId and lastOrderId are stored only when orderId is non-empty; a non-empty travelId
	 * makes buildOrderRequest mark the request as carpool.
	 */
	public void setOrderPropertyCarpool(String orderId,
	int bizType, int orderStage, LatLng orderStartPosition, LatLng orderPickupPosition,
	LatLng orderDestPosition, String token, long oriver, String travelId, String lastOrderId) {
		if (!TextUtils.isEmpty(orderId)) {
			setOrderProperty2(orderId, bizType, orderStage, orderStartPosition, orderPickupPosition,
					orderDestPosition, token, oriver);
			this.travelId = travelId;
			this.lastOrderId = lastOrderId;
		}
	}

	/**
	 * 解析后台下发的路线数据，并更新路线、车标及eta、距离
	 * 
	 * @param byteResponse
	 */
	public void setOrderResponse2(byte[] byteResponse) {
		if (byteResponse == null || byteResponse.length == 0) {
			ShareTrackLog.logInfo("DDGlobalSctxPassenger setOrderResponse() error: data == null || data.length == 0");
			return;
		}

		// Reset before parsing, so a parse failure returns with retCode still -1.
		retCode = -1;
		MapPassengeOrderRouteRes response = null;
		try {
			Wire serializer = new Wire();
			response = serializer.parseFrom(byteResponse, MapPassengeOrderRouteRes.class);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// Any non-zero ret is recorded in retCode but stops processing below, so eta, route and
		// driver position keep their previous values.
		if (response != null && response.ret != null) {
			retCode = response.ret;
		}

		if (response == null || response.ret == null || response.ret != 0) {
			ShareTrackLog
					.logInfo("DDGlobalSctxPassenger setOrderResponse() failed: response == null || response.ret == null || response.ret != 0");
			return;
		}

		if (response.routeDbId != null) {
			routeDbId = response.routeDbId;
		}

		// Null or negative eta and distance keep the previous values rather than overwriting them.
		if (response.eta != null && response.eta >= 0) {
			eta = response.eta;
		}

		if (response.distance != null && response.distance >= 0) {
			distance = response.distance;
		}

		if (response.guidePointCopywriting != null) {
			guideCopywriting = response.guidePointCopywriting.utf8();
		}

		ShareTrackLog.logInfo("setOrderResponse() eta:" + response.eta + " distance:" + response.distance
				+ " mOrderStage:" + orderStage + " mIsDriverArrived:" + driverArrived);

		// Pass points are dispatched even when the driver has arrived; only the drawn route is
		// cleared then.
		dispatchRoutePoints(response);

		// 如果司机已经到起点，清空路线
		if (isDriverArrived()) {
			routePresenter.clearRoute();
		}
		// 路线id变化时更新路线
		if (response.routeId != null && response.routeId != 0 && response.routeId != routeId) {
			if (!isDriverArrived()) {
				routePresenter.setRoutePoints(MapConverter.decodeDiffPoints(response.routePoints));
			}

			if (ticker != null) {
				ticker.startTimer();
			}

			// Only the first message of type 1 or 2 is forwarded, and only when the route id
			// changed.
			if (!UrlUtils.isEmptyCollection(response.naviMsgs) && naviMsgListener != null) {
				for (int i = 0; i < response.naviMsgs.size(); i++) {
					RouteMsg msg = response.naviMsgs.get(i);
					if (msg != null && (msg.type == 1 || msg.type == 2)) {
						naviMsgListener.onMessage(msg.type, msg.msgStr);
						break;
					}
				}
			}
		}

		// Stored after the comparison above. Moving it earlier would make every reply look
		// unchanged, so no new route would be drawn. A 0 id is stored too.
		if (response.routeId != null) {
			routeId = response.routeId;
		}

		// Runs last, so the driver point is applied after any new route has been set on the
		// presenter.
		handleDriverLocation(response);
	}

	public CarMarker getCarMarker() {
		if (routePresenter != null) {
			return routePresenter.getCarMarker();
		}
		return null;
	}

	public void setPsgBizType(int psgBizType) {
		this.psgBizType = psgBizType;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public void updateRoutePoints(List<LatLng> points) {
		updateRouteData(points, null);
	}

	/**
	 * setRouteData keeps copies of the caller's lists, so this clears and refills those copies
	 * and the caller's own lists stay as they were.
	 */
	public void updateRouteData(List<LatLng> points, List<PathOverlay> extras) {
		if (routePoints == null) {
			routePoints = new ArrayList<LatLng>();
		} else {
			routePoints.clear();
		}

		if (points != null) {
			routePoints.addAll(points);
		}

		if (routeExtras == null) {
			routeExtras = new ArrayList<PathOverlay>();
		} else {
			routeExtras.clear();
		}

		if (extras != null) {
			routeExtras.addAll(extras);
		}

		routePresenter.showBestView(routePoints, routeExtras);
	}

	public void setGoogleMap(boolean toGoogleMap) {
		googleMap = toGoogleMap;
	}

	public LatLng getDriverPosition() {
		return driverPosition;
	}

	public void setProductId(String productId) {// passenger product id
		this.productId = productId;
	}

	public long getRouteId() {
		return routeId;
	}

	public int getDisplayDistance() {
		// In ORDER_STAGE_ONE this returns the simulated showDistance, which stays 0 until the
		// match listener first fires; in other stages it returns the server value.
		return getOrderStage() == ORDER_STAGE_ONE ? showDistance : distance;
	}

	public int getDisplayEta() {
		return getOrderStage() == ORDER_STAGE_ONE ? showEta : eta;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Builds the request from current fields and also writes psgBizType and mapType as side
	 * effects.
	 */
	public byte[] buildOrderRequest() {
		PassengerOrderRouteReq.Builder requestBuilder = new PassengerOrderRouteReq.Builder().orderId(orderId)
				.phoneNum(phoneNum).driverId(driverId).curRouteId(routeId).bizType(bizType)
				.orderStage(orderStage).imei(NavigationGlobal.getDeviceId());
		// Sets the version: "2" with trajectory or "4" without. A carpool order forces "4", and
		// Google map forces "6" last, so carpool with Google sends "6".
		if (NetworkConfig.enabled) {
			requestBuilder.version("4").isNeedTraj(false);
		} else {
			requestBuilder.version("2").isNeedTraj(true);
		}
		if (!TextUtils.isEmpty(travelId)) {
			requestBuilder.version("4");
			if (routeDbId != 0) {
				requestBuilder.routeDbId(routeDbId);
			}
			requestBuilder.travelId(travelId);
			requestBuilder.isCarpool(true);
		} else {
			requestBuilder.isCarpool(false);
		}
		
		if(!TextUtils.isEmpty(lastOrderId)){
			requestBuilder.lastOrderId(lastOrderId);
		}

		requestBuilder.timestamp(System.currentTimeMillis());
		// Coordinates are narrowed to float precision before being sent.
		if (pickupPosition != null) {
			DoublePoint.Builder dpBuilder = new DoublePoint.Builder();
			dpBuilder.lat((float) pickupPosition.latitude);
			dpBuilder.lng((float) pickupPosition.longitude);
			requestBuilder.pickupEndPoint(dpBuilder.build());
		}
		if (destPosition != null) {
			DoublePoint.Builder dpBuilder = new DoublePoint.Builder();
			dpBuilder.lat((float) destPosition.latitude);
			dpBuilder.lng((float) destPosition.longitude);
			requestBuilder.orderEndPoint(dpBuilder.build());
		}

		if (token != null) {
			requestBuilder.token(token);
		}
		// 上报version信息
		requestBuilder.didiVersion(this.didiVersion == null ? "" : this.didiVersion);

		// 未设置时使用bizType
		if (psgBizType < 0) {
			psgBizType = bizType;
		}

		requestBuilder.psgBizType(psgBizType);

		if (googleMap) {
			mapType = "0";
			requestBuilder.version("6").sdkmaptype("google").productId(productId).countryId(countryId);
		} else {
			mapType = "1";
			requestBuilder.sdkmaptype("didi");
		}

		// After arrival the request asks the server not to send route geometry.
		if (isDriverArrived()) {
			ShareTrackLog
					.logInfo("DDGlobalSctxPassenger getOrderRequest() mIsDriverArrived == true, noNeedGeo = true, do not show route");
			requestBuilder.noNeedGeo(true);
		}
		PassengerOrderRouteReq req = requestBuilder.build();

		return req.toByteArray();
	}

	public int getOrderStage() {
		return orderStage;
	}

	public int getRetCode() {
		return retCode;
	}

	public String getGuideCopywriting() {
		return guideCopywriting;
	}

	/**
	 * Does nothing unless showing; otherwise clears the flag and cancels the timer.
	 */
	public void hide2() {
		if (!showing) {
			return;
		}
		showing = false;
		ShareTrackLog.logInfo("DDGlobalSctxPassenger hide()");
		routePresenter.setRouteVisible(true);

		if (ticker != null) {
			ticker.cancelTimer();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isDriverArrived() {
		// Needs both ORDER_STAGE_ONE and the arrived flag, so in any other stage this is false
		// even after onDriverArrived2.
		return orderStage == ORDER_STAGE_ONE && driverArrived;
	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * hide2 returns early when not showing, so the timer is cancelled there only if the route was
	 * shown; release runs in every case.
	 */
	public void onDestroy2() {
		ShareTrackLog.logInfo("DDGlobalSctxPassenger onDestroy()");
		routePresenter.setRouteVisible(true);
		hide2();
		routePresenter.destroy();
		if (ticker != null) {
			ticker.release();
		}
	}

	public void onDriverArrived2() {
		// Nothing in this class sets the flag back to false.
		driverArrived = true;
		ShareTrackLog.logInfo("onDriverArrived() mIsDriverArrived = true");
		if (routePresenter != null) {
			routePresenter.setRouteVisible(true);
			routePresenter.clearRoute();
			// 更新路线状态
			routePresenter.updateRouteState(orderId, orderStage, driverArrived);
		}
	}

	public void onPause2() {
		ShareTrackLog.logInfo("DDGlobalSctxPassenger onPause()");
		routePresenter.setRouteVisible(true);
	}

	/**
	 * Starts the timer whether or not the route is showing; the runnable checks isShowing itself.
	 */
	public void onResume2() {
		ShareTrackLog.logInfo("DDGlobalSctxPassenger onResume()");
		routePresenter.setRouteVisible(false);
		if (ticker != null) {
			ticker.startTimer();
		}
	}

	public void show2() {
		if (showing) {
			return;
		}
		showing = true;
		ShareTrackLog.logInfo("DDGlobalSctxPassenger show()");
		routePresenter.setRouteVisible(false);
		if(ticker != null){
			ticker.restartTimer();
		}

	}

	/**
	 * The presenter calls this on each matched location. A real match resets the shown values to
	 * the server values. A simulated match subtracts its time and distance from them. Example: eta
	 * 10, distance 3000, no shown values, mockTime 30, mockDistance 200 gives showEtaSeconds 570,
	 * showEta 9 and showDistance 2800.
	 */
	private void registerMatchListener() {
		routePresenter.setNavLineListener(new NavLineListener() {
			@Override
			public void onLocationUpdate(LatLng latLng, int gHashIndex, int gHashHit, int mockDistance,
					int mockTime, boolean isMocked) {
				ShareTrackLog.logFormatted("绑线回调:onMatched - point:%s, "
						+ "segmentIndex:%d, distanceOffset:%d, timeOffset:%d, "
						+ "isSimulate:%s", latLng != null ? latLng.toString() : "",
						gHashIndex, mockDistance, mockTime, isMocked);

				if (!isMocked) {
					resetMockEtaState();

					ShareTrackLog.logFormatted("绑线回调:onMatched - 非惯导, mShowEta:%d / "
							+ "mShowDistance:%d 显示的均为后台下发值", showEta, showDistance);

					return;
				}

				// 累加惯导的距离和时间
				accMockDistance += mockDistance;
				accMockTime += mockTime;

				ShareTrackLog.logFormatted("绑线回调:onMatched - 惯导累积, mACCMockDistance:%d, "
						+ "mACCMockTime:%d", accMockDistance, accMockTime);

				// Both shown values at or below zero count as unset, so they are seeded from the
				// server values before subtracting.
				if (showEta <= 0 && showDistance <= 0) {
					// 展示值无效时，使用后台下发的eta和距离
					showEta = eta;
					showEtaSeconds = eta * 60; // 秒
					showDistance = distance;
				}

				showEtaSeconds -= mockTime;
				// showEta is derived from the seconds counter so that small time deltas are not
				// lost to integer minutes.
				showEta = showEtaSeconds / 60;
				showDistance -= mockDistance;

				ShareTrackLog.logFormatted("绑线回调:onMatched - 惯导, mShowEta:%d mShowEtaSeconds:%d / "
						+ "mShowDistance:%d 显示的与后台下发值不一定一样: mEta:%d / mDistance:%d",
						showEta, showEtaSeconds, showDistance, eta, distance);
			}

		});
	}

	/**
	 * 惯导eda值的变化是否合理
	 * 
	 * @return
	 */
	private boolean isMockValid() {
		// Simulation is allowed only while heading to pickup, while the accumulated totals are
		// below their configured limits, and while the remaining distance and eta both exceed the
		// allowed thresholds.
		boolean ret = true;

		if (!isDriverEnRoute()) {
			// 不是去上车点
			return false;
		}

		// 惯导累加的距离或时间达到配置上限时无效
		int cfgAccDistance = InertiaSimulateConfig.getMaxMockDistance();
		// The configured limit is divided by 1000 to match the units of accMockTime.
		long cfgAccTime = InertiaSimulateConfig.getMaxMockTime() / 1000;
		if (accMockDistance >= cfgAccDistance || accMockTime >= cfgAccTime) {
			ret = false;
		}

		ShareTrackLog.logFormatted("1.累积惯导距离：%d, 累积惯导时间：%d [距离上限：%d, 时间上限:%d]",
				accMockDistance, accMockTime, cfgAccDistance, cfgAccTime);

		if (ret) {
			int cfgDistance = InertiaSimulateConfig.getAllowDistance();
			// The allowed time is divided by 1000 and 60 to compare with minute-based eta: a
			// configured 120000 gives 2.
			int cfgEta = (int) (InertiaSimulateConfig.getAllowTime() / 1000 / 60);
			// 没有展示值时与后台下发值比较，否则与展示值比较，不大于配置阈值时无效
			if (showEta <= 0 && showDistance <= 0) {
				// Uses server values when nothing is shown yet. Either side at or under its
				// threshold disables simulation, as with distance 500 against a threshold of 500.
				if (distance <= cfgDistance || eta <= cfgEta) {
					ret = false;
				}
				ShareTrackLog.logFormatted("2.mDistance：%d, mEta：%d [惯导eda上限：%d, 惯导eta上限:%d]",
						distance, eta, cfgDistance, cfgEta);
			} else {
				if (showDistance <= cfgDistance || showEta <= cfgEta) {
					ret = false;
				}
				ShareTrackLog.logFormatted("2.mShowDistance：%d, mShowEta：%d [惯导eda上限：%d, 惯导eta上限:%d]",
						showDistance, showEta, cfgDistance, cfgEta);
			}
		}

		return ret;
	}

	/**
	 * 是否是去上车点的路上
	 * 
	 * @return
	 */
	private boolean isDriverEnRoute() {
		return orderStage == ORDER_STAGE_ONE && !driverArrived;
	}

	/**
	 * 重置当次时间、距离等eda值，包括惯导累加值
	 */
	private void resetMockEtaState() {
		ShareTrackLog.logInfo("resetEtaEda");
		// 重置惯导累加的时间、距离
		accMockDistance = 0;
		accMockTime = 0;

		// showEta takes eta first, then the seconds counter is derived from it: eta 7 gives
		// showEtaSeconds 420.
		showEtaSeconds = (showEta = eta) * 60;
		showDistance = distance;
	}

}
