/*
 * Bundles one route update for the marker tracker and is filled through its Builder, not through a
 * constructor. Fields keep their defaults (null, false, 0) until a setter runs.
 */
package app.map.track.model;

import app.navigation.passenger2.route.model.RouteList;
import app.navigation.passenger2.route.model.SlideAction;

/**
 * One update of the tracked routes: their points, whether the marker follows the routes' angles,
 * the time the moves take (ms), when the update was made, and how the marker gets there.
 */
public class RouteUpdate {
  public RouteList routes;
  public boolean following;
  public long duration;
  public long timeStamp;
  public SlideAction slideAction;

  public RouteList getRoutes() {
    return routes;
  }

  public boolean isFollowing() {
    return following;
  }

  public long getDuration() {
    return duration;
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  public SlideAction getSlideAction() {
    return slideAction;
  }

  public static class Builder {
    /**
     * The builder fills a single RouteUpdate, so each build returns that same object, and setters
     * called after build change the update already handed out.
     */
    private final RouteUpdate update = new RouteUpdate();

    public Builder setSliding(boolean sliding) {
      // The sliding flag is stored in the following field.
      update.following = sliding;
      return this;
    }

    public Builder setRouteList(RouteList routes) {
      update.routes = routes;
      return this;
    }

    public Builder setAction(SlideAction action) {
      update.slideAction = action;
      return this;
    }

    public Builder setDuration(long duration) {
      update.duration = duration;
      return this;
    }

    public Builder setTimestamp(long timeStamp) {
      update.timeStamp = timeStamp;
      return this;
    }

    public RouteUpdate build() {
      return update;
    }
  }
}
