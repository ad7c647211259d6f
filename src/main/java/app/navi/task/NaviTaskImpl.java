/*
 * NaviTask that requests a first route. The constructor packs the start, end and intermediate
 * points into a fresh NaviParams and builds a FirstRouteRequester from them; start and cancel then
 * forward to that requester.
 */
package app.navi.task;

import com.didi.map.outer.model.LatLng;

import app.navi.camera.FirstRouteRequester;
import app.navi.camera.RoutePollTask;
import app.navi.params.DriverParams;
import app.navi.params.NaviParams;
import navi.route.dynamic.NaviService;

import java.util.List;

public class NaviTaskImpl implements NaviTask {
  /**
   * Public and non-final, so replacing it changes which requester start and cancel reach.
   */
  public RoutePollTask runner;

  public NaviTaskImpl(DriverParams aDriver, LatLng aStart, LatLng aEnd, List<LatLng> aPoints,
      NaviService.ExtraRouteListener aListener) {
    NaviParams naviParams = new NaviParams(aStart, aEnd, aPoints);
    runner = new FirstRouteRequester(aDriver, naviParams, aListener);
  }

  @Override
  public void cancel() {
    runner.cancel();
  }

  @Override
  public void start() {
    runner.start();
  }
}
