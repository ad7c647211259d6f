/*
 * Moves a map marker along a stream of route points, one animation at a time, driven by messages
 * on a dedicated HandlerThread. start creates the thread and its MoveHandler and must come first,
 * because until then the other calls find no handler and do nothing. addPoints queues points and
 * posts MSG_NEXT_POINT when the animator is idle. Each finished animation posts MSG_NEXT_POINT
 * again, so points play in order until the queue is empty. updatePoint jumps straight to one point
 * and discards the queue, and destroy tears the thread down.
 */
package app.route.anim;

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
import app.route.location.RouteLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RouteAnimator implements RouteAnimatorContract {

    public HandlerThread workThread;
    public Handler workHandler;
    public NaviMap map;
    public Marker2 mapView;
    /**
     * The constructor replaces this list with a synchronized LinkedList, and in this class only
     * MoveHandler adds or removes entries, so points leave in the order they arrived.
     */
    public List<RoutePoint> pendingPoints = new ArrayList<>();

    public RoutePoint lastPoint;
    public RouteParams routeInfo;

    /**
     * Set true when a point's animation starts, and false when the queue runs dry or a jump or
     * teardown happens. Together with an empty queue it tells MSG_ADD_POINTS whether the chain
     * must be restarted.
     */
    public boolean animating;
    public final Object animLock = new Object();
    /**
     * Guards workHandler while MSG_RELEASE clears it and finish callbacks check it and post to it.
     */
    public final Object handlerLock = new Object();

    /**
     * Handles every state change on the work thread, so queue edits and chain steps never overlap.
     */
    public class MoveHandler extends Handler {
        public static final int MSG_ADD_POINTS = 1;
        public static final int MSG_NEXT_POINT = 2;
        public static final int MSG_MOVE_TO = 3;
        public static final int MSG_RELEASE = 6;

        public MoveHandler(Looper looper) {
            super(looper);
        }


        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            switch (msg.what) {
                case MSG_ADD_POINTS:
                    List<RoutePoint> addedPoints = (List<RoutePoint>) obj;
                    if (addedPoints == null || addedPoints.isEmpty()) return;
                    // Starts a chain only if nothing is queued and nothing is moving. Otherwise
                    // the running animation's finish will pull the new points, and a second
                    // MSG_NEXT_POINT would run two chains at once.
                    boolean needStart = pendingPoints.isEmpty() && !isAnimating();
                    pendingPoints.addAll(addedPoints);
                    if (needStart && workHandler != null) {
                        workHandler.obtainMessage(MSG_NEXT_POINT).sendToTarget();
                    }
                    break;
                case MSG_NEXT_POINT:
                    // The queue is drained, so the chain stops here, and the next addPoints starts
                    // it again.
                    if (pendingPoints.isEmpty()) {
                        setAnimating(false);
                        return;
                    }
                    RoutePoint nextPoint = pendingPoints.remove(0);
                    RouteLocation presumeLocation = nextPoint.getLocation();
                    LatLng targetPos = new LatLng(presumeLocation.getLatitude(), presumeLocation.getLongitude());
                    LatLng lastPos = mapView.getPosition();
                    // A marker with no position yet, or a point at the marker's current spot, is
                    // skipped without animation, and the chain moves on at once.
                    if (lastPos == null || lastPos.equals(targetPos)) {
                        if (workHandler != null) {
                            workHandler.obtainMessage(MSG_NEXT_POINT).sendToTarget();
                        }
                        return;
                    }
                    setLastPoint(nextPoint);

                    setAnimating(true);
                    mapView.setVisible4(true);
                    float startAngle = 0;
                    float endAngle = 0;
                    startAngle = mapView.getRotateAngle();
                    endAngle = AngleUtils.bearingBetween(lastPos, targetPos);
                    // E.g. a marker at 350 with a bearing of 10 wraps to 370, so the marker turns
                    // +20 rather than -340.
                    endAngle = AngleUtils.wrapAngle(startAngle, endAngle);
                    // Taken before the end angle is replaced, so the 10-degree split uses the real
                    // turn even for points without an angle.
                    float delta = AngleUtils.angleDelta(startAngle, endAngle);
                    // Equal angles keep the current heading, so the marker translates without
                    // rotating.
                    if (!nextPoint.hasAngle()) {
                        endAngle = startAngle;
                    }
                    // The whole duration of the point is passed on, and the heading path spends
                    // part of it turning before it moves.
                    int duration = nextPoint.getDuration();
                    // 角度旋转小于10度，使用平滑插值,以10度为阈值
                    if (Math.abs((int) delta) < 10) {
                        // smooth animation
                        runSmooth(targetPos, startAngle, endAngle, duration);
                    } else {
                        //  animate with heading
                        animateWithHeading(targetPos, startAngle, endAngle, duration);
                    }
                    break;
                case MSG_MOVE_TO:
                    RoutePoint targetPoint = (RoutePoint) obj;
                    // arg1 equal to 1 marks an entering marker, which then fades in.
                    boolean enter = (msg.arg1 == 1);
                    // A jump drops every queued point and detaches the running animation's
                    // callback, which ends the chain.
                    pendingPoints.clear();
                    mapView.setAnimationListener(null);
                    // Removes a step that a finish callback has already posted, so it cannot act
                    // after the jump.
                    removeMessages(MSG_NEXT_POINT);
                    setAnimating(false);
                    setLastPoint(targetPoint);
                    RouteLocation presumed = targetPoint.getLocation();
                    LatLng pos = new LatLng(presumed.getLatitude(), presumed.getLongitude());
                    // Position, and heading when the point has one, are set directly with no
                    // animation.
                    mapView.setPosition(pos);
                    if (targetPoint.hasAngle()) {
                        float angle = presumed.getAngle();
                        mapView.setRotateAngle(angle);
                    }
                    if (enter) {
                        AlphaAnimator alphaAnim = new AlphaAnimator(0, 1);
                        // Fades from fully transparent to opaque over 500.
                        alphaAnim.setDuration(enter ? 500 : 0);
                        mapView.setAnimation(alphaAnim);
                        mapView.startAnimation();
                    }
                    break;
                case MSG_RELEASE:
                    // Drops pending points and every queued message, including any further
                    // releases, then quits the looper so the thread ends after this message.
                    pendingPoints.clear();
                    removeMessages(MSG_ADD_POINTS);
                    removeMessages(MSG_NEXT_POINT);
                    removeMessages(MSG_MOVE_TO);
                    removeMessages(MSG_RELEASE);

                    workThread.quit();
                    workThread = null;
                    // Cleared under handlerLock, so a finish callback that holds the lock sees
                    // either the old handler or null for the whole check and post.
                    synchronized (handlerLock) {
                        workHandler = null;
                    }
                    // Detaches the callback so a running animation cannot post another step when
                    // it finishes.
                    mapView.setAnimationListener(null);
                    break;
            }
        }
    }

    /**
     * Rotates and moves together over the full duration. On finish it sets the exact end angle and
     * position, then asks for the next point.
     */
    private void runSmooth(LatLng target, float from, float to, int duration) {
        if (target == null || mapView == null) return;
        RotateAnimator rotateAnimator = new RotateAnimator(from, to, 0, 0, -1);
        rotateAnimator.setDuration((long) duration);

        TranslateAnimator posAnimator = new TranslateAnimator(target);
        posAnimator.setDuration(duration);

        // Holds opacity at 1 for the whole run.
        AlphaAnimator alphaAnim = new AlphaAnimator(1.0f, 1.0f);
        alphaAnim.setDuration(duration);

        GroupAnimator group = new GroupAnimator(true);
        group.addChild(rotateAnimator);
        group.addChild(posAnimator);
        group.addChild(alphaAnim);
        group.setDuration(duration);

        mapView.setAnimation(group);
        mapView.setAnimationListener(new BaseAnimator.AnimationCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onFinish() {
                synchronized (animLock) {
                    if (readMapView() != null) {
                        readMapView().setRotateAngle(to);
                        readMapView().setPosition(target);
                    }
                }
                synchronized (handlerLock) {
                    // The handler is null after MSG_RELEASE, and then the chain ends here.
                    if (getWorkHandler() != null) {
                        getWorkHandler().obtainMessage(MoveHandler.MSG_NEXT_POINT).sendToTarget();
                    }
                }
            }
        });
        mapView.startAnimation();
    }

    /**
     * Moves the marker without changing its heading, and its finish posts the next point in the
     * same way as runSmooth.
     */
    private void runToPoint(final LatLng target, int duration) {
        if (mapView == null) return;
        TranslateAnimator posAnimator = new TranslateAnimator(target);
        posAnimator.setDuration(duration);

        AlphaAnimator alphaAnim = new AlphaAnimator(1.0f, 1.0f);
        alphaAnim.setDuration(duration);

        GroupAnimator group = new GroupAnimator(true);
        group.addChild(posAnimator);
        group.addChild(alphaAnim);
        group.setDuration(duration);

        mapView.setAnimation(group);
        mapView.setAnimationListener(new BaseAnimator.AnimationCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onFinish() {
                synchronized (animLock) {
                    if (readMapView() != null) {
                        readMapView().setPosition(target);
                    }
                }
                synchronized (handlerLock) {
                    if (getWorkHandler() != null) {
                        getWorkHandler().obtainMessage(MoveHandler.MSG_NEXT_POINT).sendToTarget();
                    }
                }
            }
        });

        mapView.startAnimation();
    }


    /**
     * Turns first, spending 4 per degree, then moves in the time left, e.g. from 0 to 90 with
     * duration 1000 gives 360 of rotation and 640 of movement.
     */
    private void animateWithHeading(final LatLng target, final float from, final float to, final int duration) {

        if (target == null || mapView == null) return;


        // Both angles zero means no turn is needed, so the marker only moves.
        if (from == 0 && to == 0) {
            mapView.setRotateAngle(to);
            runToPoint(target, duration);
            return;
        }

        // The turn size in whole degrees, truncated, e.g. 47.9 counts as 47.
        int delta = Math.abs((int) AngleUtils.angleDelta(from, to));
        int angleSpeed = 4;
        final int rotateDuration = delta * angleSpeed;
        RotateAnimator rotateAnimator = new RotateAnimator(from, to, 0, 0, -1);
        rotateAnimator.setDuration((long) rotateDuration);

        AlphaAnimator alphaAnim = new AlphaAnimator(1.0f, 1.0f);
        alphaAnim.setDuration(rotateDuration);

        GroupAnimator group = new GroupAnimator(true);
        group.addChild(rotateAnimator);
        group.addChild(alphaAnim);
        group.setDuration(rotateDuration);
        mapView.setAnimation(group);
        mapView.setAnimationListener(new BaseAnimator.AnimationCallback() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onFinish() {
                synchronized (animLock) {
                    if (readMapView() != null) {
                        // The move starts from this callback, and runToPoint sets its own
                        // listener, which continues the chain.
                        readMapView().setRotateAngle(to);
                        runToPoint(target, duration - rotateDuration);
                    }
                }
            }
        });
        mapView.startAnimation();
    }


    /**
     * Does not start the thread, so start must be called before any points are accepted.
     */
    public RouteAnimator(NaviMap map, Marker2 mapView) {
        // In a LinkedList removing the head with remove(0) is cheap, and the wrapper makes each
        // single call atomic.
        pendingPoints = Collections.synchronizedList(new LinkedList<RoutePoint>());
        this.map = map;
        this.mapView = mapView;
    }


    private boolean isAnimating() {
        return animating;
    }

    private void setAnimating(boolean anim) {
        this.animating = anim;
    }

    private Handler getWorkHandler() {
        return workHandler;
    }

    private Marker2 readMapView() {
        return mapView;
    }

    private HandlerThread setWorkThread(HandlerThread workThread) {
        this.workThread = workThread;
        return workThread;
    }


    private Handler setWorkHandler(Handler workHandler) {
        this.workHandler = workHandler;
        return workHandler;
    }

    private RoutePoint setLastPoint(RoutePoint lastPoint) {
        this.lastPoint = lastPoint;
        return lastPoint;
    }

    /**
     * Quits any earlier thread before replacing it, which discards messages still queued there.
     * lastPoint is set to firstPoint without moving the marker.
     */
    @Override
    public void start(RouteParams params, RoutePoint firstPoint) {
        this.routeInfo = params;
        this.lastPoint = firstPoint;
        if (workThread != null) {
            workThread.quit();
        }
        workThread = setWorkThread(new HandlerThread("Thread_" + params.routeName));
        workThread.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler is never
        // built on a null looper.
        Looper looper = workThread.getLooper();
        setWorkHandler(new MoveHandler(looper));
    }

    @Override
    public void updatePoint(RoutePoint point, boolean isEnter) {
        // The field is read once into a local, so a release on the work thread cannot null it
        // between the check and the send.
        Handler handler = workHandler;
        if (handler != null) {
            handler.obtainMessage(MoveHandler.MSG_MOVE_TO, isEnter ? 1 : 0, 0, point).sendToTarget();
        }
    }

    @Override
    public void addPoints(List<RoutePoint> points) {
        Handler handler = workHandler;
        if (handler != null) {
            // The caller's list itself is queued and read later on the work thread.
            handler.obtainMessage(MoveHandler.MSG_ADD_POINTS, points).sendToTarget();
        }
    }

    @Override
    public void destroy() {
        Handler handler = workHandler;
        if (handler != null) {
            // The release runs only after the messages already queued ahead of it.
            handler.obtainMessage(MoveHandler.MSG_RELEASE).sendToTarget();
        }
    }

    @Override
    public Marker2 get() {
        return mapView;
    }


}
