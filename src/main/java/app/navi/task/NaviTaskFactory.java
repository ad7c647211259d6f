/*
 * Builds NaviTask objects by wrapping one of four route requesters, chosen by the factory method,
 * in an anonymous adapter. Each requester is created from the driver, the navigation parameters
 * and the listener when the factory method runs, before start. start and cancel forward straight
 * to it.
 */
package app.navi.task;

import app.navi.camera.MultiRouteRequester;
import app.navi.camera.ParallelRouteRequester;
import app.navi.camera.ParallelRouteRequester2;
import app.navi.camera.RerouteRequester;
import app.navi.params.DriverParams;
import app.navi.params.NaviParams;
import navi.route.dynamic.NaviService;

public class NaviTaskFactory {

  /**
   * Wraps RerouteRequester with an off-route listener.
   */
  public static NaviTask newRouteTask(DriverParams aDriver, NaviParams aNaviParams,
      NaviService.OffRouteListener aListener){
    // Captured by the anonymous task, so start and cancel act on the same requester instance.
    final RerouteRequester requester = new RerouteRequester(aDriver,aNaviParams,aListener);
    return new NaviTask() {
      @Override
      public void start() {
        requester.start();
      }

      @Override
      public void cancel() {
        requester.cancel();
      }
    };
  }

  /**
   * The only factory method that takes an ExtraRouteListener; it wraps MultiRouteRequester.
   */
  public static NaviTask newCallbackRouteTask(DriverParams aDriver, NaviParams aNaviParams,
      NaviService.ExtraRouteListener aListener){
    final MultiRouteRequester requester = new MultiRouteRequester(aDriver,aNaviParams,aListener);
    return new NaviTask() {
      @Override
      public void start() {
        requester.start();
      }

      @Override
      public void cancel() {
        requester.cancel();
      }
    };
  }
  /**
   * Wraps ParallelRouteRequester with an off-route listener; RerouteRequester is reached through
   * newRouteTask instead.
   */
  public static NaviTask newRerouteTask(DriverParams aDriver, NaviParams aNaviParams,
      NaviService.OffRouteListener aListener){
    final ParallelRouteRequester requester = new ParallelRouteRequester(aDriver,aNaviParams,aListener);
    return new NaviTask() {
      @Override
      public void start() {
        requester.start();
      }

      @Override
      public void cancel() {
        requester.cancel();
      }
    };
  }
  /**
   * Wraps ParallelRouteRequester2 and takes the same arguments as newRerouteTask.
   */
  public static NaviTask newPlanTask(DriverParams aDriver, NaviParams aNaviParams,
      NaviService.OffRouteListener aListener){
    final ParallelRouteRequester2 requester = new ParallelRouteRequester2(aDriver,aNaviParams,aListener);
    return new NaviTask() {
      @Override
      public void start() {
        requester.start();
      }

      @Override
      public void cancel() {
        requester.cancel();
      }
    };
  }
}
