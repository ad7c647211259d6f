/*
 * Turns gesture callbacks into camera calls on the MapController2 returned by engine.c(), each
 * gated by a GestureConfig flag, and records an event name through EventLogger and
 * StatisticsManager. A fling runs as a MapTask2 whose progress is tracked by the shared animating
 * flag; onDown and onTouchStop call controller.k() and clear that flag. savedZoom is captured in
 * onTwoFingerDown and scaled in onTwoFingerMove, so the down callback must come first. Most
 * callbacks return false even after acting.
 */
package app.map.render.overlay;

import android.graphics.PointF;

import com.didi.map.common.StatisticsManager;

import app.map.overlay2.EaseMath;
import app.map.overlay2.MapTask2;
import map.control.GestureConfig;
import map.camera.MapContext;
import map.gesture.EventLogger;

public class MapGestureHandler extends GestureAdapter {
  public MapContext engine;
  public GestureConfig gestures;

  public boolean moved = false;

  /**
   * Value of controller.u() captured by onTwoFingerDown; onTwoFingerMove multiplies it by the
   * factor from scaleCurve.
   */
  public float savedZoom;
  /**
   * True while a fling task runs; startFling ignores new flings until isReady finishes,
   * notifyCancel runs, or onDown or onTouchStop clears it.
   */
  public boolean animating;

  /**
   * 构造方法，构造后会自动添加为手势的监听处理实例。
   *
   * @param engine 内核上下文
   */
  public MapGestureHandler(MapContext engine) {
    this.engine = engine;

    // Passes this handler to engine.d().a, the same call setGestureConfig makes when gestures.f()
    // is false.
    this.engine.d().a(this);
    gestures = new GestureConfig();
  }

  /**
   * Piecewise linear: below 5 it rises from 0.2 at 0.16 per unit, from 5 on it rises by 0.8 per
   * unit, so v=2.5 gives 0.6, v=5 gives 1.0 and v=10 gives 5.0; both pieces meet at 1.0.
   */
  public static float scaleCurve(float v) {
    final float MAX_DISTANCE = 5f;
    if (v < MAX_DISTANCE) {
      float before = 1 / 5f;
      float after = 4 / 5f;
      return before + (v * after) / MAX_DISTANCE;
    } else {
      float before = MAX_DISTANCE / 5f;
      float after = 4 * MAX_DISTANCE / 5f;
      v -= MAX_DISTANCE;
      return 1 * before + (v * after) / MAX_DISTANCE;
    }
  }

  private void startFling(float mVelocityX, float mVelocityY) {
    moved = true;
    if (animating) {
      return;
    }

    final float t1 = 64f;
    // Duration is the larger absolute velocity shifted right by 3, floored at 512 ms: 8000 gives
    // 1000 ms, while 2000 gives 250 and so 512.
    long duration = (long) Math.max(Math.abs(mVelocityX), Math.abs(mVelocityY));
    duration = Math.max(512, duration >> 3);
    final long flingDuration = duration;
    // Each velocity component is divided by 64 to form the starting offsets written into params.
    final PointF v = new PointF(mVelocityX / t1, mVelocityY / t1);

    // A zero velocity returns before animating is set, so no task is queued; moved has still been
    // set to true.
    if (v.x == 0 && v.y == 0) {
      return;
    }
    final long timeStamp = System.currentTimeMillis();
    animating = true;

    MapTask2 task = new MapTask2(3,
        new double[]{0, 0}) {
      @Override
      public boolean isReady() {
        long time = System.currentTimeMillis() - timeStamp;
        // Once elapsed time passes flingDuration the task reports ready and clears animating,
        // allowing the next fling.
        if (time > flingDuration) {
          animating = false;
          return true;
        } else {
          // Each nonzero axis is passed to interpolateLinear with v as start and -v as change over
          // flingDuration; an axis with zero velocity keeps its initial 0 in params.
          if (v.x != 0) {
            double x = EaseMath
                .interpolateLinear(time, v.x, -v.x, flingDuration);
            params[0] = x;
          }
          if (v.y != 0) {
            double y = EaseMath
                .interpolateLinear(time, v.y, -v.y, flingDuration);
            params[1] = y;
          }
          return false;
        }
      }

      @Override
      public void notifyCancel() {
        animating = false;
      }
    };

    engine.c().c(task);
  }

  private boolean pickPoint(final float x, final float y) {
    return engine.e().a(engine.getProjection(), x, y, true);
  }

  public void setGestureConfig(GestureConfig gestures) {
    this.gestures = gestures;
    // When gestures.f() is true the handler is passed to engine.d().b instead of a.
    if (gestures.f()) {
      engine.d().b(this);
    } else {
      engine.d().a(this);
    }
  }

  @Override public boolean onTouchStop() {
    EventLogger.b(null);
    com.didi.map.common.StatisticsManager.setCurTapEvent(null);
    if (animating) {
      final MapController2 controller = engine.c();
      controller.k();
      animating = false;
    }
    return false;
  }

  @Override public boolean onScaleSpan(float factor) {
    if (gestures.d()) {
      MapController2 controller = engine.c();
      if (!controller.j()) {
        return false;
      }
      EventLogger.b("map_moveskew_two_finger");
      com.didi.map.common.StatisticsManager.setCurTapEvent("map_moveskew_two_finger");
      // The factor is divided by four before reaching controller.h, so 2 becomes 0.5; the gesture
      // is consumed only when gestures.d() and controller.j() both pass.
      controller.h(factor / 8.0f * 2);
      return true;
    }
    return false;
  }

  @Override public boolean onTapUp(float x, float y) {
    EventLogger.a();

    com.didi.map.common.StatisticsManager.addMapTapEvent(engine.b().u());
    return false;
  }

  @Override public boolean onPinch(PointF focus1, PointF focus2, double d, double k) {
    if (gestures.b()) {
      // A k/d ratio below 1 is logged as pinch-in and anything else, including exactly 1, as
      // pinch-out; with d=0 and k>0 the double division gives Infinity, and with both 0 it gives
      // NaN, both logged as pinch-out.
      double value = k / d;
      String eventFlag = "";
      if (value < 1) {
        eventFlag = "map_pinchin_twoFinger";
      } else {
        eventFlag = "map_pinchout_twoFinger";
      }
      EventLogger.b(eventFlag);
      com.didi.map.common.StatisticsManager.setCurTapEvent(eventFlag);

      final MapController2 controller = engine.c();
      controller.a(value, focus1.x, focus1.y, focus2.x, focus2.y, new Runnable() {

        public void run() {
          controller.D();
        }
      });
    }
    return false;
  }

  @Override public boolean onRotate(PointF x, PointF y, float d) {
    if (gestures.e()) {
      MapController2 controller = engine.c();
      // The rotation is skipped when controller.j() is false, the same check onScaleSpan makes.
      if (!controller.j()) {
        return false;
      }
      EventLogger.b("map_fingerrotate_two_finger");
      com.didi.map.common.StatisticsManager.setCurTapEvent("map_fingerrotate_two_finger");
      controller.a(d, x.x, x.y, y.x, y.y);
    }
    return false;
  }

  @Override public boolean onGestureEnd() {
    return false;
  }

  @Override public boolean onScaleEnd(float zoom) {
    return false;
  }

  @Override public boolean onTwoFingerMove(float x, float y) {
    if (gestures.g()) {
      MapController2 controller = engine.c();
      // Finger height maps to the factor: y at mid-height gives 0.5, scaled to 5, so scaleCurve
      // returns 1.0 and savedZoom passes unchanged; y at 0.9 of the height gives 1, so 0.36 of
      // savedZoom.
      float delta = 1 - y / engine.a().height();
      delta = scaleCurve(delta * 10.0f);
      controller.j(delta * savedZoom);
      return true;
    }
    // Returns true whether or not gestures.g() allows the move.
    return true;
  }

  @Override public boolean onTwoFingerDown(float x, float y) {
    if (gestures.g()) {
      MapController2 controller = engine.c();
      savedZoom = controller.u();
      return false;
    }
    return false;
  }

  @Override public boolean onPinchIn(float x, float y) {
    if (gestures.a()) {
      com.didi.map.common.StatisticsManager.setCurTapEvent("map_pinchin_twoFinger_ck");
      final MapController2 controller = engine.c();
      controller.b(x, y, new Runnable() {

        public void run() {
          controller.D();
        }
      });
    }
    return false;
  }

  @Override public boolean onDoubleTap(float x, float y) {
    // Double tap shares gestures.g() with the two-finger zoom; pickPoint runs after controller.a
    // and its result is ignored.
    if (gestures.g()) {
      final MapController2 controller = engine.c();
      final Runnable zf = new Runnable() {

        public void run() {
          controller.D();
        }
      };
      EventLogger.b("map_pinchout_oneFinger_dbl_ck");
      com.didi.map.common.StatisticsManager.setCurTapEvent("map_pinchout_oneFinger_dbl_ck");
      controller.a(x, y, zf);
      pickPoint(x, y);
    }
    return false;
  }

  @Override public boolean onDown(float x, float y) {
    EventLogger.f();
    com.didi.map.common.StatisticsManager.setCurTapEvent(null);
    // A new touch calls controller.k() and clears animating, so the next startFling is not
    // skipped.
    if (animating) {
      final MapController2 controller = engine.c();
      controller.k();
      animating = false;
    }
    return false;
  }

  @Override public boolean onFling(float velocityX, float velocityY) {

    // Fling and scroll share gestures.c(); a fling also records the tap event before starting the
    // fling task.
    if (gestures.c()) {
      EventLogger.b("map_fling");
      EventLogger.a();
      com.didi.map.common.StatisticsManager.setCurTapEvent("map_fling");
      com.didi.map.common.StatisticsManager.addMapTapEvent(engine.b().u());

      startFling(velocityX, velocityY);
    }
    return false;
  }

  @Override public boolean onLongPress(float x, float y) {
    return false;
  }

  @Override public boolean onScroll(float x, float y) {
    if (gestures.c()) {
      EventLogger.b("map_scroll");
      com.didi.map.common.StatisticsManager.setCurTapEvent("map_scroll");

      engine.c().a(x, y);
    }
    return false;
  }

  @Override public boolean onSingleTap(float x, float y) {

    // Single taps are logged only when gestures.h() is true; no camera call is made.
    if (gestures.h()) {
      EventLogger.b("didimap_ck");
      com.didi.map.common.StatisticsManager.setCurTapEvent("didimap_ck");

      com.didi.map.common.StatisticsManager.addMapTapEvent(engine.b().u());
    }
    return false;
  }

  @Override public boolean onUp(float x, float y) {
    // Every up event records a tap event, whatever the GestureConfig flags are.
    EventLogger.a();
    com.didi.map.common.StatisticsManager.addMapTapEvent(engine.b().u());

    return false;
  }
}
