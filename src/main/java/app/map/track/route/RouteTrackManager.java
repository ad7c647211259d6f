/*
 * Keeps one TrackPlayer per route id and feeds it the points from route updates. update walks each
 * route in an update. A route not yet in cache.points gets a player started at the marker's
 * current position and angle, while a known one replaces its stored entry. The route's points then
 * go to its player, either as one jump to the last point when the slide action is SKIP, or as a
 * queued batch that shares the update's duration evenly. clear destroys every player and empties
 * both caches.
 */
package app.map.track.route;

import com.didi.map.outer.model.LatLng;

import app.map.control2.NaviMap;
import app.map.overlay3.Marker2;
import app.map.track.DepartureManager;
import app.map.track.TrackController;
import app.map.track.TrackPlayer;
import app.map.track.TrackPoint;
import app.navigation.passenger2.route.model.GpsPoint;
import app.navigation.passenger2.route.model.GpsPointList;
import app.navigation.passenger2.route.model.Route;
import app.navigation.passenger2.route.model.RouteList;
import app.map.track.model.RouteUpdate;
import app.navigation.passenger2.route.model.SlideAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RouteTrackManager implements RouteListener {
  public RouteCache cache = new RouteCache();
  public NaviMap mapContext;
  public String keyPrefix;

  public RouteTrackManager(NaviMap mapContext) {
    this.mapContext = mapContext;
    // The player thread names get this instance's hash code as a prefix.
    this.keyPrefix = String.valueOf(this.hashCode()) + "_";
  }

  private String prefixedKey(String rawKey) {
    return keyPrefix + rawKey;
  }

  /**
   * 把点列表下发给路径对应的 Worker，atOnce 时只下发最后一个点
   */
  private void dispatchPoints(Route route, long duration, boolean isFollowing, boolean atOnce, GpsPointList points) {
    // An empty list sends nothing, and a missing player for the route id also sends nothing.
    if (points == null || points.isEmpty()) {
      return;
    }

    if (atOnce) {
      final GpsPoint gpsPoint = points.get(points.size() - 1);
      String routeId = route.getRouteId();
      TrackController worker = cache.routes.get(routeId);
      // The duration is split evenly over all the points, not just the one sent; for example, 3000
      // ms over 4 points gives 750. The jump handler in TrackPlayer does not read it.
      int pointDuration = (int)duration / points.size();
      DepartureManager mPoint = new DepartureManager(gpsPoint, isFollowing, gpsPoint.getAngle(), pointDuration);
      if (worker != null) {
        // first is false, so the jump has no fade-in.
        worker.addPoint(mPoint, false);
      }
    } else {
      List<DepartureManager> departurePoints = new ArrayList<>();
      for (GpsPoint gpsPoint : points) {
        // Integer division: for example, 1000 ms over 3 points gives 333 ms for each point.
        int pointDuration = (int)duration / points.size();
        DepartureManager mPoint = new DepartureManager(gpsPoint, isFollowing, gpsPoint.getAngle(), pointDuration);
        departurePoints.add(mPoint);
      }
      String routeId = route.getRouteId();
      TrackController worker = cache.routes.get(routeId);
      if (worker != null) {
        worker.addPoints(departurePoints);
      }
    }
  }

  /**
   * 添加路径
   */
  private void addRoute(String routeId, Marker2 mapController, GpsPoint place, boolean isFollowing, DepartureManager departurePoint) {
    double latitude = place.getLat();
    double longitude = place.getLng();
    float angle = place.getAngle();

    TrackController worker = new TrackPlayer(mapContext, mapController);
    String pointId = prefixedKey(routeId);
    LatLng position = new LatLng(latitude, longitude);
    // The start bearing is the place's angle only when following; otherwise it is 0.
    float rotation = isFollowing ? angle : 0.0f;
    TrackPoint config = new TrackPoint();
    config.pointId = pointId;
    config.position = position;
    config.bearing = rotation;
    worker.start(config, departurePoint);
    // The player is stored under the raw route id, while its thread name uses the prefixed key.
    cache.routes.put(routeId, worker);
  }

  @Override
  public void clear() {
    clearCache();
  }

  @Override
  public void update(Marker2 motion, RouteUpdate update) {
    // Updates are serialized on this manager, so two updates cannot both treat a route as first
    // and start two players for it.
    synchronized (this) {
      if (motion == null || update == null) {
        return;
      }
      ArrayList<Route> routes = update.getRoutes();
      if (routes == null || routes.size() <= 0) {
        return;
      }
      for (Route route : routes) {
        if (route == null) {
          continue;
        }
        ArrayList<GpsPoint> directions = route.getCoordinates();
        if (directions == null || directions.isEmpty()) {
          continue;
        }
        GpsPointList points = new GpsPointList();
        points.addAll(directions);
        String routeId = route.getRouteId();
        // Membership in cache.points is tested through the route list's contains, so it decides
        // whether a new player is started.
        boolean first = !cache.points.contains(route);
        boolean isFollowing = update.isFollowing();
        long duration = update.getDuration();

        if (first) {
          // The route is recorded only once the marker has a position and a worker is made for it,
          // so an update that comes before that is retried as a first one.
          GpsPoint place = null;
          if (motion != null && motion.getPosition() != null) {
            place = new GpsPoint(motion.getPosition().latitude, motion.getPosition().longitude, motion.getRotateAngle(), update.getTimeStamp());
          }
          if (place == null) {
            continue;
          }
          // The route is recorded only after a start position exists, just before its player is
          // made.
          cache.points.add(route);

          float angle = motion.getRotateAngle();
          DepartureManager departurePoint = new DepartureManager(place, isFollowing, angle, 0);
          addRoute(routeId, motion, place, isFollowing, departurePoint);
        } else {
          int index = cache.points.indexOf(route);
          // The stored entry is replaced by this update's route object, at the position found for
          // it.
          cache.points.set(index, route);
        }

        // SKIP jumps the marker to the last point instead of animating through every point.
        boolean atOnce = SlideAction.SKIP.equals(update.getSlideAction());
        dispatchPoints(route, duration, isFollowing, atOnce, points);
      }
    }
  }

  /**
   * 清除缓存
   */
  private void clearCache() {
    if (cache == null || cache.isEmpty()) {
      return;
    }
    cache.points.clear();
    // Each player is destroyed before it is removed through the iterator, which keeps the key
    // iteration valid.
    for (Iterator<String> iterator = cache.routes.keySet().iterator(); iterator.hasNext(); ) {
      String routeId = iterator.next();
      TrackController worker = cache.routes.get(routeId);
      worker.destroy();
      iterator.remove();
    }
  }

  /**
   * 线路缓存
   */
  public class RouteCache {
    /**
     * The routes seen so far; a route missing here gets a new player on its next update.
     */
    public RouteList points;
    /**
     * The player for each raw route id.
     */
    public Map<String, TrackController> routes;

    RouteCache() {
      points = new RouteList();
      routes = new HashMap<>();
    }

    public boolean isEmpty() {
      return points.isEmpty() && routes.isEmpty();
    }
  }

}
