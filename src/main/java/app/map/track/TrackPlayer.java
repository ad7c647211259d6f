/*
 * Moves one map marker through a queue of points on its own HandlerThread. The public methods only
 * post messages to TrackHandler, so they do nothing until start has created workHandler.
 * MSG_ADD_POINTS queues points and, when idle, posts MSG_NEXT_POINT. Each MSG_NEXT_POINT takes one
 * point and starts an animation whose finish callback posts the next MSG_NEXT_POINT, so the steps
 * run one after another until the queue is empty. MSG_ADD_POINT jumps the marker straight to a
 * point, and MSG_STOP clears the queue and quits the thread; the animating flag and the
 * handlerLock-guarded workHandler are shared between the handler and the callbacks.
 */
package app.map.track;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.didi.map.outer.model.LatLng;

import app.map.animation.AlphaAnimator;
import app.map.animation.BaseAnimator;
import app.map.animation.GroupAnimator;
import app.map.animation.RotateAnimator;
import app.map.animation.TranslateAnimator;
import app.map.control2.NaviMap;
import app.map.overlay3.Marker2;
import app.navigation.passenger2.route.model.GpsPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 在独立线程中按顺序播放 Marker 的移动动画
 */
public class TrackPlayer implements TrackController {
  public NaviMap mapContext;
  public Marker2 mapController;

  public TrackPoint config;

  public Handler workHandler;
  public HandlerThread workThread;
  /**
   * Set by start, by a jump and by each animated step; its angle flag decides whether a step
   * rotates.
   */
  public DepartureManager currentPoint;
  public List<DepartureManager> pointQueue = new ArrayList<>();

  /**
   * Held while a finish callback changes the marker's angle or position.
   */
  public final Object moveLock = new Object();
  /**
   * Guards the callbacks' read of workHandler against MSG_STOP clearing it, so a stopped player
   * posts no further steps.
   */
  public final Object handlerLock = new Object();
  /**
   * True from the start of a step until the queue runs dry, a jump, or a stop; MSG_ADD_POINTS
   * reads it to decide whether a chain is already running.
   */
  public boolean animating;

  public TrackPlayer(NaviMap mapContext, Marker2 mapController) {
    // Each single call on the wrapper is synchronized, and removing the head in MSG_NEXT_POINT is
    // cheap on a linked list.
    pointQueue = Collections.synchronizedList(new LinkedList<DepartureManager>());
    this.mapContext = mapContext;
    this.mapController = mapController;
  }

  @Override
  public void start(TrackPoint config, DepartureManager departurePoint) {
    this.config = config;
    this.currentPoint = departurePoint;

    // 销毁老的线程
    if (workThread != null) {
      // The old looper is quit and workHandler is replaced below, so the old handler no longer
      // receives messages from this player.
      workThread.quit();
    }

    workThread = new HandlerThread("Thread_" + config.pointId);
    workThread.start();

    // getLooper waits until the new thread has prepared its looper, so the handler is bound to a
    // live looper.
    Looper loop = workThread.getLooper();
    workHandler = new TrackHandler(loop);
  }

  @Override
  public void addPoint(DepartureManager point, boolean first) {
    if (workHandler != null) {
      // arg1 carries the first flag as 1 or 0, and MSG_ADD_POINT reads it back from there.
      workHandler.obtainMessage(TrackHandler.MSG_ADD_POINT, first ? 1 : 0, 0, point).sendToTarget();
    }
  }

  @Override
  public void addPoints(List<DepartureManager> points) {
    if (workHandler != null) {
      workHandler.obtainMessage(TrackHandler.MSG_ADD_POINTS, points).sendToTarget();
    }
  }

  @Override
  public void destroy() {
    if (workHandler != null) {
      // The stop message is handled after any messages already queued before it.
      workHandler.obtainMessage(TrackHandler.MSG_STOP).sendToTarget();
    }
  }

  @Override
  public Marker2 get() {
    return mapController;
  }

  /**
   * Runs every message on the work thread, so queue edits and marker updates made by messages
   * never overlap each other.
   */
  public class TrackHandler extends Handler {
    public static final int MSG_ADD_POINTS = 0x01;
    public static final int MSG_NEXT_POINT = 0x02;
    public static final int MSG_ADD_POINT = 0x03;
    public static final int MSG_STOP = 0x06;

    public TrackHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      Object obj = msg.obj;
      switch (msg.what) {
        case MSG_ADD_POINTS: {
          List<DepartureManager> points = (List<DepartureManager>) obj;
          if (points == null || points.isEmpty()) {
            return;
          }
          // This is checked before addAll. A new MSG_NEXT_POINT is posted only if nothing was
          // queued and no step is running; otherwise the running chain reaches the new points when
          // its current step finishes.
          boolean needStart = pointQueue.isEmpty() && !animating;
          pointQueue.addAll(points);
          if (needStart && workHandler != null) {
            workHandler.obtainMessage(MSG_NEXT_POINT).sendToTarget();
          }
        }
        break;

        case MSG_ADD_POINT: {
          DepartureManager addPoint = (DepartureManager) obj;
          boolean first = msg.arg1 == 1;

          // A jump. Queued points are discarded and the marker is placed directly. The listener of a
          // step still in flight is detached, so the next non-empty addPoints restarts the chain.
          pointQueue.clear();
          mapController.setAnimationListener(null);
          animating = false;

          currentPoint = addPoint;
          GpsPoint gpsPoint = addPoint.getGpsPoint();
          LatLng curPosition = new LatLng(gpsPoint.getLat(), gpsPoint.getLng());
          mapController.setPosition(curPosition);
          if (addPoint.isAngleValid()) {
            float rotation = gpsPoint.getAngle();
            mapController.setRotateAngle(rotation);
          }
          // The first placement fades the marker in from transparent over 500 ms.
          if (first) {
            // 设置透明度
            AlphaAnimator alphaAnimator = new AlphaAnimator(0f, 1f);
            alphaAnimator.setDuration(first ? 500 : 0);
            mapController.setAnimation(alphaAnimator);
            mapController.startAnimation();
          }
        }
        break;

        case MSG_NEXT_POINT: {
          DepartureManager futurePoint;
          // An empty queue ends the chain; the next non-empty addPoints starts it again.
          if (!pointQueue.isEmpty()) {
            futurePoint = pointQueue.remove(0);
          } else {
            animating = false;
            return;
          }
          GpsPoint gpsPoint = futurePoint.getGpsPoint();
          LatLng toLatLng = new LatLng(gpsPoint.getLat(), gpsPoint.getLng());

          LatLng fromLatLng = mapController.getPosition();
          // With no current position, or no movement, the point is dropped without an animation
          // and the next one is requested at once.
          if (fromLatLng == null || fromLatLng.equals(toLatLng)) {
            if (workHandler != null) {
              workHandler.obtainMessage(MSG_NEXT_POINT).sendToTarget();
            }
            return;
          }

          currentPoint = futurePoint;
          animating = true;
          mapController.setVisible(true);

          float fromAngle = mapController.getRotateAngle();
          // Example: the marker is at 350 and the bearing is 10. unwrapAngle raises the bearing to
          // 370, and angleDiff(350, 370) gives -20, a 20-degree turn rather than 340.
          float endAngle = AngleUtils.bearingBetween(fromLatLng, toLatLng);

          // 如果我从 270度开始移动，终点为35度，按照旋转计算，思路应该以最小距离为准，要么直接从 270 到 35
          // 要么从 270 加一圈，然后到 35 度，中途多选转 360 度
          endAngle = AngleUtils.unwrapAngle(fromAngle, endAngle);
          float angleDistance = AngleUtils.angleDiff(fromAngle, endAngle);

          // With no valid angle the marker moves at rotation 0. angleDistance was already
          // computed, so it still picks the branch below.
          if (!currentPoint.isAngleValid()) {
            fromAngle = endAngle = 0f;
          }

          int duration = futurePoint.getDuration();
          // The cast truncates, so 9.8 degrees counts as 9. Under 10 degrees the marker turns and
          // moves together over the full duration; otherwise it turns first and then moves.
          if (Math.abs((int) angleDistance) < 10) {
            animateToWithBearing(toLatLng, fromAngle, endAngle, duration);
          } else {
            animateRotateOn(toLatLng, fromAngle, endAngle, duration);
          }
        }
        break;
        // Pending messages of every kind are dropped before the looper quits, so no later step
        // runs on this player.
        case MSG_STOP:
          pointQueue.clear();
          animating = false;
          removeMessages(MSG_ADD_POINTS);
          removeMessages(MSG_NEXT_POINT);
          removeMessages(MSG_ADD_POINT);
          removeMessages(MSG_STOP);
          getLooper().quit();
          // The fields are cleared only while they still hold this thread and this handler, so a
          // newer start is not undone.
          if (workThread == Thread.currentThread()) {
            workThread = null;
          }
          synchronized (handlerLock) {
            if (workHandler == this) {
              workHandler = null;
            }
          }
          mapController.setAnimationListener(null);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Turns first, at 4 ms per degree, then moves for the rest of the point's duration. Example: a
   * 90-degree turn takes 360 ms, and with a 1000 ms point the move gets the remaining 640 ms.
   */
  private void animateRotateOn(final LatLng to, final float start, final float angle, final int duration) {
    if (to == null || mapController == null) {
      return;
    }

    // Both angles are zero when the point's angle is invalid; the angle is set to 0 and the marker
    // moves for the full duration.
    if (start == 0 && angle == 0) {
      mapController.setRotateAngle(angle);
      animateToOn(to, duration);
    } else {
      // 旋转
      final int rotateDuration = Math.abs((int) AngleUtils.angleDiff(start, angle)) * 4;
      RotateAnimator rotateAnimator = new RotateAnimator(start, angle, 0.0f, 0.0f, -1f);
      rotateAnimator.setDuration(rotateDuration);
      // 透明度回去
      AlphaAnimator alphaAnimator = new AlphaAnimator(1f, 1f);
      alphaAnimator.setDuration(rotateDuration);

      GroupAnimator groupAnimator = new GroupAnimator(true);
      groupAnimator.addChild(rotateAnimator);
      groupAnimator.addChild(alphaAnimator);
      groupAnimator.setDuration(rotateDuration);
      mapController.setAnimation(groupAnimator);
      mapController.setAnimationListener(new BaseAnimator.AnimationCallback() {
        @Override
        public void onAnimationStart() {
        }

        @Override
        public void onFinish() {
          // The final angle is committed before the move starts. The next step is then posted by
          // the move's own listener, not by this one.
          synchronized (moveLock) {
            if (mapController != null) {
              mapController.setRotateAngle(angle);
              animateToOn(to, duration - rotateDuration);
            }
          }
        }
      });
      mapController.startAnimation();
    }
  }

  /**
   * Moves at full opacity. On finish it pins the marker to the exact target and posts the next
   * step, unless MSG_STOP has already cleared workHandler.
   */
  private void animateToOn(final LatLng to, final int duration) {
    if (mapController == null) {
      return;
    }
    // 移动
    TranslateAnimator translateAnimator = new TranslateAnimator(to);
    translateAnimator.setDuration(duration);
    // 透明度回去
    AlphaAnimator alphaAnimator = new AlphaAnimator(1f, 1f);
    alphaAnimator.setDuration(duration);

    GroupAnimator groupAnimator = new GroupAnimator(true);
    groupAnimator.addChild(translateAnimator);
    groupAnimator.addChild(alphaAnimator);
    groupAnimator.setDuration(duration);
    mapController.setAnimation(groupAnimator);
    mapController.setAnimationListener(new BaseAnimator.AnimationCallback() {
      @Override
      public void onAnimationStart() {
      }

      @Override
      public void onFinish() {
        synchronized (moveLock) {
          if (mapController != null) {
            mapController.setPosition(to);
          }
        }
        synchronized (handlerLock) {
          if (workHandler != null) {
            workHandler.obtainMessage(TrackHandler.MSG_NEXT_POINT).sendToTarget();
          }
        }
      }
    });
    mapController.startAnimation();
  }

  /**
   * Turns and moves in one group over the same duration. On finish it commits both the end angle
   * and the target position, then posts the next step.
   */
  private void animateToWithBearing(final LatLng to, final float start, final float end, final int duration) {
    if (to == null || mapController == null) {
      return;
    }

    RotateAnimator rotateAnimator = new RotateAnimator(start, end, 0.0f, 0.0f, -1);
    rotateAnimator.setDuration(duration);

    TranslateAnimator translateAnimator = new TranslateAnimator(to);
    translateAnimator.setDuration(duration);

    AlphaAnimator alphaAnimator = new AlphaAnimator(1f, 1f);
    alphaAnimator.setDuration(duration);

    GroupAnimator groupAnimator = new GroupAnimator(true);
    groupAnimator.addChild(rotateAnimator);
    groupAnimator.addChild(translateAnimator);
    groupAnimator.addChild(alphaAnimator);
    groupAnimator.setDuration(duration);
    mapController.setAnimation(groupAnimator);
    mapController.setAnimationListener(new BaseAnimator.AnimationCallback() {
      @Override
      public void onAnimationStart() {
      }

      @Override
      public void onFinish() {
        synchronized (moveLock) {
          if (mapController != null) {
            mapController.setRotateAngle(end);
            mapController.setPosition(to);
          }
        }
        synchronized (handlerLock) {
          if (workHandler != null) {
            workHandler.obtainMessage(TrackHandler.MSG_NEXT_POINT).sendToTarget();
          }
        }
      }
    });
    mapController.startAnimation();
  }

}
