/*
 * Turns location and GPS-state callbacks from a CameraController into events for one
 * GpsStatusListener observer. attachObserver registers this object on the controller; detach
 * unregisters it and sets exiting, which makes both callbacks return early. onLocationChanged
 * forwards accepted fixes and keeps a copy of the latest, while onGpsStatusChanged reduces raw
 * status codes to an enabled flag and a level and reports only changes. getInitialLocation
 * supplies a starting point from the controller or, failing that, from the route's first points.
 */
package app.navi.camera;

import com.didi.hawaii.log.HWLog;
import com.didi.map.core.point.GeoPoint;
import com.didi.util.NavLog;

import map.gesture.GeoUtils;
import app.map.point.MapPoint;
import app.navi.camera.model.route.RouteData;

import androidx.annotation.Nullable;

public class LocationProducer implements GpsStatusListener2, GpsStatusListener3 {
    public static boolean sDebug;
    public CameraController locationSource;
    public int sourceType;
    public GpsStatusListener observer;
    public boolean gpsStarted = false;
    public boolean hasGpsFix = false;
    public boolean lastGpsEnabled = true;
    public int lastGpsLevel = 2;
    public MapPoint lastLocation;
    public boolean filterEnabled;
    public boolean firstUnvalidReported = false;
    public boolean exiting = false;
    public int lastGpsStatus = 0;

    public LocationProducer(int type, CameraController source, boolean enableFilter) {
        this.sourceType = type;
        this.filterEnabled = enableFilter;
        this.locationSource = source;
    }

    @Nullable
    private MapPoint buildFirstLocation(RouteData routeInfo) {
        int size = routeInfo.points.size();
        GeoPoint firstPoint = null;
        if (size > 0) {
            firstPoint = routeInfo.points.get(0);
        }
        if (firstPoint == null) {
            return null;
        }
        MapPoint firstLocation = new MapPoint();
        // Route points hold integer microdegrees: 39904200 becomes 39.9042.
        firstLocation.latitude = ((double) firstPoint.getLatitudeE6()) / 1000000.0d;
        firstLocation.longitude = ((double) firstPoint.getLongitudeE6()) / 1000000.0d;
        // Heading points towards the first later point at a different position, so repeated copies
        // of the start point are skipped.
        GeoPoint nextFirstPoint = null;
        if (routeInfo.points.size() >= 2) {
            for (int i = 1; i < routeInfo.points.size(); i++) {
                GeoPoint point = routeInfo.points.get(i);
                if (point != null && (firstPoint.getLatitudeE6() != point.getLatitudeE6() || firstPoint.getLongitudeE6() != point.getLongitudeE6())) {
                    nextFirstPoint = point;
                    break;
                }
            }
        }
        float heading = 0.0f;
        if (nextFirstPoint != null) {
            heading = GeoUtils.bearingBetween(firstPoint, nextFirstPoint);
        }
        // A heading of 0, including when no such point exists, is stored as 360.
        if (heading == 0.0f) {
            heading = 360.0f;
        }
        firstLocation.heading = heading;
        // distance carries the controller's getRatio value, or 0 without a controller.
        firstLocation.distance = this.locationSource == null ? 0.0d : this.locationSource.getRatio();
        return firstLocation;
    }

    private boolean isValidFix(MapPoint p) {
        // With filtering enabled this is always false, so only type 2 locations are accepted;
        // otherwise type 0 fixes with speed under 300 also pass.
        return !this.filterEnabled && p.type == 0 && p.speed < 300.0d;
    }

    public CameraController getLocationSource() {
        return this.locationSource;
    }

    public MapPoint getInitialLocation(RouteData routeDataInfo) {
        // Routes with fewer than two points give null. locationSource is used without a null
        // check, and its current location is preferred over one built from the route.
        if (routeDataInfo == null || routeDataInfo.points.size() < 2) {
            return null;
        }
        MapPoint location = this.locationSource.getCurrentRoute();
        if (location != null) {
            HWLog.a(1, "LocProducer", "getLatestLocation=" + location);
            return location;
        }
        location = buildFirstLocation(routeDataInfo);
        HWLog.a(1, "LocProducer", "getFirstPoint=" + location);
        return location;
    }

    public synchronized void attachObserver(GpsStatusListener observer) {
        this.observer = observer;
        this.exiting = false;
        if (this.locationSource != null) {
            this.locationSource.addStateListener(this);
            this.locationSource.addProgressListener(this);
        }
    }

    @Override
    public void onLocationChanged(MapPoint location) {
        if (this.exiting || location == null) {
            NavLog.log("mExit || location == null");
            return;
        }
        // Status changes are reported before the fix is judged, so even a rejected location
        // updates the status.
        if (this.lastGpsStatus != location.status) {
            this.lastGpsStatus = location.status;
            if (this.observer != null) {
                this.observer.onStateChanged(this.lastGpsStatus);
            }
        }
        if (location.type == 2 || isValidFix(location)) {
            this.hasGpsFix = true;
            // lastLocation is allocated once and then overwritten by copyFrom, so callers of
            // getLastLocation see the same object change.
            if (this.lastLocation == null) {
                this.lastLocation = new MapPoint();
            }
            this.lastLocation.copyFrom(location);
            if (this.observer != null) {
                this.observer.onRouteChanged(location);
                return;
            } else {
                NavLog.log("mObserver == null");
                return;
            }
        }
        // Before any fix is accepted, the first rejected location calls onStart once; neither flag
        // is reset in this class, so a later attachObserver does not report it again.
        if (!this.hasGpsFix && !this.firstUnvalidReported) {
            NavLog.log("!mHasGpsLocSuc && !mIsFirstUnvalidEventReported");
            if (this.observer != null) {
                this.observer.onStart();
            }
            this.firstUnvalidReported = true;
        }
    }

    public MapPoint getLastLocation() {
        return this.lastLocation;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public synchronized void detach() {
        this.exiting = true;
        this.observer = null;
        if (this.locationSource != null) {
            this.locationSource.removeStateListener(this);
            this.locationSource.removeProgressListener(this);
        }
    }

    @Override
    public void onGpsStatusChanged(int type) {
        if (this.exiting) {
            return;
        }
        boolean currentGpsEnabled;
        int currentGpsLevel;
        // Type 0 means disabled; types 0 and 4 map to level 1 and all others to level 2.
        if (type != 0) {
            currentGpsEnabled = true;
        } else {
            currentGpsEnabled = false;
        }
        if (type == 0 || type == 4) {
            currentGpsLevel = 1;
        } else {
            currentGpsLevel = 2;
        }
        // After the first call, a change of the enabled flag is reported through onMapModeChanged
        // alone, and a level change only when the flag is unchanged. Example: types 3, 4, 0 give
        // onGpsStatusChanged(2), onGpsStatusChanged(1), onMapModeChanged(false).
        if (this.gpsStarted) {
            if (this.lastGpsEnabled != currentGpsEnabled || this.lastGpsLevel != currentGpsLevel) {
                if (this.lastGpsEnabled == currentGpsEnabled) {
                    if (this.lastGpsLevel != currentGpsLevel && this.observer != null) {
                        this.observer.onGpsStatusChanged(currentGpsLevel);
                    }
                } else if (this.observer != null) {
                    this.observer.onMapModeChanged(currentGpsEnabled);
                }
            }
        } else {
            // The first call reports once: the level when enabled, otherwise map mode false.
            this.gpsStarted = true;
            if (currentGpsEnabled) {
                if (this.observer != null) {
                    this.observer.onGpsStatusChanged(currentGpsLevel);
                }
            } else if (this.observer != null) {
                this.observer.onMapModeChanged(currentGpsEnabled);
            }
        }
        // Stored even when no observer is attached, so later changes are measured against these
        // values.
        this.lastGpsEnabled = currentGpsEnabled;
        this.lastGpsLevel = currentGpsLevel;
    }

}
