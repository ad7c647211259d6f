/*
 * Mutable bag of route-request state with no logic beyond accessors. It holds the start, end and
 * intermediate points, and the current and last bound positions with their indexes and GPS time.
 * It also holds route count and scene, history points, and request metadata: device, OS, version,
 * sequence, session and trace identifiers, plus several integer flags. The route requesters built
 * in NaviTaskFactory and NaviTaskImpl receive it. currentPoint starts as an empty LocationInfo,
 * while lastBindPoint, passPoints and historyPoints start null, so readers must check those for
 * null.
 */
package app.navi.params;

import com.didi.map.outer.model.LatLng;

import navi.route.dynamic.LocationInfo;

import java.util.List;

public class NaviParams {
  public LatLng startPoint;
  public LatLng endPoint;
  /**
   * Null unless set by the three-argument constructor. The caller's list reference is stored as
   * is, so later changes to that list are visible here.
   */
  public List<LatLng> passPoints = null;
  public int eventType = 0;
  /**
   * Non-null by default, so getCurrentPoint can be used before any setter runs;
   * setCurrentPoint(null) still clears it.
   */
  public LocationInfo currentPoint = new LocationInfo();
  public int currentIndex = 0;
  public long lastRouteId = 0;
  public LocationInfo lastBindPoint = null;
  public int lastBindIndex = 0;
  public int routeCnt = 0;
  public String routeScene = "";
  /**
   * Set by reference through setHistoryPoints; null until then.
   */
  public List<LocationInfo> historyPoints = null;
  public int lastBindGpsTime = 0;
  public int phoneTime = 0;
  public String imei = "";
  public String os = "";
  public long reqTime = 0;
  public String version = "";
  public long seq = 0;
  public String sessionId = "";
  /**
   * The integer fields from cameraDisplay to ngVersion are plain values set by callers; this class
   * never reads or checks them.
   */
  public int cameraDisplay = 0;
  public int diaUpgrade = 0;
  public int fbRoadname = 0;
  public int fishbone = 0;
  public int multi = 0;
  public int ngFlag = 0;
  public int ngVersion = 0;
  public String traceId = "";

  /**
   * Leaves startPoint and endPoint null. There are no setters for them, so callers must assign the
   * public fields directly.
   */
  public NaviParams()  {

  }
  /**
   * The third argument becomes passPoints; null is accepted and kept.
   */
  public NaviParams(LatLng aStartPoint, LatLng aEndPoint, List<LatLng> aExtraDstPoints) {
    startPoint = aStartPoint;
    endPoint = aEndPoint;
    passPoints = aExtraDstPoints;
  }

  public String getTraceId() {
    return traceId;
  }

  public String getVersion() {
    return version;
  }

  public LocationInfo getCurrentPoint() {
    return currentPoint;
  }

  public void setHistoryPoints(List<LocationInfo> aInfo) {
    historyPoints = aInfo;
  }

  public void setRouteScene(String aScene) {routeScene = aScene;}

  public void setCurrentIndex(int aIndex) {currentIndex = aIndex;}

  public void setCurrentPoint(LocationInfo aPoint) {currentPoint = aPoint;}

  public void setLastRouteId(long aRouteId) {lastRouteId = aRouteId;}

  public LocationInfo getLastBindPoint() {
    return lastBindPoint;
  }

  public void setImei(String aImei) {imei = aImei;}

  public void setLastBindIndex(int aIndex) {lastBindIndex =aIndex;}

  public void setLastBindPoint(LocationInfo aPoint) {
    lastBindPoint = aPoint;
  }

  public void setReqTime(long aTime){reqTime = aTime;}

  public int getLastBindIndex() {
    return lastBindIndex;
  }

  public void setOs(String aOs) {os = aOs;}

  public void setRouteCnt(int aCnt) {routeCnt = aCnt;}

  public void setSeq(long aSeq) {seq = aSeq;}

  public int getRouteCnt() {
    return routeCnt;
  }

  public void setVersion(String aVersion) {version = aVersion;}

  public void setLastBindGpsTime(int aTime) {lastBindGpsTime = aTime;}

  public String getRouteScene() {
    return routeScene;
  }

  public void setSessionId(String aSessionId) {sessionId = aSessionId;}

  public void setPhoneTime(int aTime) {phoneTime = aTime;}

  public List<LocationInfo> getHistoryPoints() {return historyPoints;}

  public void setTraceId(String aId) {traceId = aId;}

  public void setCameraDisplay(int aFlag) {cameraDisplay = aFlag;}

  public int getLastBindGpsTime() {
    return lastBindGpsTime;
  }

  public void setDiaUpgrade(int aFlag) {diaUpgrade = aFlag;}

  public int getPhoneTime() {
    return phoneTime;
  }

  public void setFbRoadname(int aFlag) {fbRoadname = aFlag;}

  public String getOs() {
    return os;
  }

  public void setFishbone(int aFlag) {fishbone = aFlag;}

  public int getCameraDisplay() {
    return cameraDisplay;
  }

  public void setMulti(int aFlag) {multi = aFlag;}

  public int getDiaUpgrade() {
    return diaUpgrade;
  }

  public void setNgFlag(int aFlag) {ngFlag = aFlag;}

  public int getFbRoadname() {
    return fbRoadname;
  }

  public void setNgVersion(int aVersion) {ngVersion = aVersion;}

  public int getFishbone() {
    return fishbone;
  }

  public void setEventType(int aType) {eventType = aType;}

  public int getMulti() {
    return multi;
  }

  public List<LatLng> getPassPoints() {
    return passPoints;
  }

  public int getNgFlag() {
    return ngFlag;
  }

  public int getCurrentIndex() {
    return currentIndex;
  }

  public LatLng getEndPoint() {
    return endPoint;
  }

  public int getEventType() {
    return eventType;
  }

  public String getImei() {
    return imei;
  }

  public long getLastRouteId() {
    return lastRouteId;
  }

  public int getNgVersion() {
    return ngVersion;
  }

  public long getReqTime() {
    return reqTime;
  }

  public long getSeq() {
    return seq;
  }

  public String getSessionId() {
    return sessionId;
  }

  public LatLng getStartPoint() {
    return startPoint;
  }


  /**
   * Nested values are printed through the toString methods of LatLng, List and LocationInfo, so
   * null fields print as null.
   */
  @Override
  public String toString() {
    return "NaviParams{" +
        "startPoint=" + startPoint +
        ", endPoint=" + endPoint +
        ", passPoints=" + passPoints +
        ", eventType=" + eventType +
        ", currentPoint=" + currentPoint +
        ", currentIndex=" + currentIndex +
        ", lastRouteId=" + lastRouteId +
        ", lastBindPoint=" + lastBindPoint +
        ", lastBindIndex=" + lastBindIndex +
        ", routeCnt=" + routeCnt +
        ", routeScene='" + routeScene + '\'' +
        ", histroyPoint=" + historyPoints +
        ", lastBindGpsTime=" + lastBindGpsTime +
        ", phoneTime=" + phoneTime +
        ", imei='" + imei + '\'' +
        ", os='" + os + '\'' +
        ", reqTime=" + reqTime +
        ", version='" + version + '\'' +
        ", seq=" + seq +
        ", sessionId='" + sessionId + '\'' +
        ", cameraDisplay=" + cameraDisplay +
        ", diaUpgrade=" + diaUpgrade +
        ", fbRoadname=" + fbRoadname +
        ", fishbone=" + fishbone +
        ", multi=" + multi +
        ", ngFlag=" + ngFlag +
        ", ngVersion=" + ngVersion +
        ", traceId='" + traceId + '\'' +
        '}';
  }
}
