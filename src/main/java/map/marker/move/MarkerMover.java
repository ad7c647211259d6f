/*
 * Moves one marker through queued steps, one animation at a time, on its own HandlerThread.
 * start() creates that thread and a MoveHandler. addTracks, updateTrack and destroy only post
 * messages, and they are dropped before start or after a stop. Added steps wait in pendingTracks;
 * when idle, the handler posts MSG_NEXT_TRACK, and each finished step animation posts the next
 * one, so steps run strictly in order. An update clears the queue and places the marker at once; a
 * stop clears everything and quits the thread.
 */
package map.marker.move;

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
import map.marker.track.TrackPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MarkerMover implements MoveTarget {

    public Marker2 marker;
    public NaviMap mapContext;

    /**
     * Steps waiting to run; MSG_NEXT_TRACK takes them from the front. The constructor replaces
     * this list with a synchronized LinkedList.
     */
    public List<DepartureManager> pendingTracks = new ArrayList<>();

    /**
     * Set by start, by an update, and whenever a step begins animating.
     */
    public DepartureManager currentTrack;
    public MoveInfo currentInfo;

    /**
     * animLock guards marker changes made in animation callbacks; handlerLock guards reading the
     * handler in callbacks against MSG_STOP clearing it.
     */
    public final Object animLock = new Object();
    public final Object handlerLock = new Object();

    public HandlerThread handlerThread;

    public Handler handler;

    /**
     * True while a step animation is running. Cleared when the queue is found empty and on an
     * update; only the handler thread changes it.
     */
    public boolean moving;

    public class MoveHandler extends Handler {

        public static final int MSG_ADD_TRACKS = 1;
        public static final int MSG_NEXT_TRACK = 2;
        public static final int MSG_UPDATE_TRACK = 3;
        public static final int MSG_STOP = 6;

        public MoveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            Object obj = msg.obj;
            int what = msg.what;

            switch (what) {

                // The chain is started only when nothing is queued and nothing is moving;
                // otherwise the running animation's finish picks up the new steps. An idle mover
                // given 3 steps posts one MSG_NEXT_TRACK.
                case MSG_ADD_TRACKS: {

                    List<DepartureManager> tracks = (List<DepartureManager>) obj;

                    if (tracks == null || tracks.isEmpty()) {
                        return;
                    }

                    //判断是否需要开始移动
                    boolean startMoving = false;
                    if (pendingTracks.isEmpty() && !moving) {
                        startMoving = true;
                    }
                    pendingTracks.addAll(tracks);

                    if (startMoving && handler != null) {
                        handler.obtainMessage(MSG_NEXT_TRACK).sendToTarget();
                    }

                } break;

                case MSG_UPDATE_TRACK: {

                    DepartureManager track = (DepartureManager) obj;

                    boolean immediate = msg.arg1 == 1;

                    // Clearing the queue, pending next-step messages and the listener stops the
                    // running chain from starting another step; moving=false lets the next add
                    // restart it.
                    pendingTracks.clear();
                    removeMessages(MSG_NEXT_TRACK);
                    marker.setAnimationListener(null);
                    moving = false;

                    currentTrack = track;

                    TrackPoint tp = track.getPoint();

                    LatLng position = new LatLng(tp.getLatitude(), tp.getLongitude());

                    marker.setPosition(position);

                    // The angle is applied only when the track carries one; otherwise the marker
                    // keeps its rotation.
                    if (track.hasAngle()) {
                        float rotation = tp.getAngle();
                        marker.setRotateAngle(rotation);
                    }

                    // Only an immediate update fades the marker in from transparent, over 500 ms;
                    // TrackCache always passes false.
                    if (immediate) {

                        AlphaAnimator animator = new AlphaAnimator(0, 1);
                        animator.setDuration(immediate ? 500 : 0);
                        marker.setAnimation(animator);

                        marker.startAnimation();
                    }

                } break;

                case MSG_NEXT_TRACK: {

                    //判断是否还有待处理的移动任务
                    if (pendingTracks.isEmpty()) {
                        moving = false;
                        return;
                    }

                    DepartureManager track = pendingTracks.remove(0);

                    TrackPoint tp = track.getPoint();

                    LatLng position2 = new LatLng(tp.getLatitude(), tp.getLongitude());

                    LatLng position1 = marker.getPosition();

                    // A step with no current marker position, or one that lands on the same point,
                    // is skipped without animation and the next is requested.
                    if (null == position1 || position1.equals(position2)) {
                        if (handler != null) {
                            handler.obtainMessage(MSG_NEXT_TRACK).sendToTarget();
                        }
                        return;
                    }

                    currentTrack = track;

                    //开始移动
                    moving = true;
                    marker.setVisible(true);

                    float startAngle = marker.getRotateAngle();

                    // Compass-style bearing from the lat/lng differences: 0 is north, 90 east. A
                    // point due east gives atan2 = 0, so 90.
                    float targetAngle = GeoAngle.bearing(position1, position2);

                    // Brings the target within 180 degrees of the start: a start of 350 and a
                    // bearing of 10 give 370.
                    targetAngle = GeoAngle.unwrapAngle(startAngle, targetAngle);

                    // For 350 and 370 this gives -20; it is taken before the no-angle reset, so it
                    // still picks the path below.
                    float angleDelta = GeoAngle.angleDelta(startAngle, targetAngle);

                    if (!track.hasAngle()) {
                        startAngle = targetAngle = 0;
                    }

                    int duration = (int) track.getDuration();

                    //转角较小时旋转和移动同时进行
                    if (Math.abs((int) angleDelta) < 10) {
                        animateRotateAndMove(position2, startAngle, targetAngle, duration);
                        return;
                    }

                    animateRotateThenMove(position2, startAngle, targetAngle, duration);

                } break;

                // Drops queued steps and pending messages, then quits the looper, so no queued
                // message after this runs.
                case MSG_STOP: {

                    pendingTracks.clear();

                    removeMessages(MSG_ADD_TRACKS);
                    removeMessages(MSG_NEXT_TRACK);
                    removeMessages(MSG_UPDATE_TRACK);
                    removeMessages(MSG_STOP);

                    handlerThread.quit();

                    handlerThread = null;

                    // Under handlerLock, so an animation callback either posts before this or
                    // finds null and posts nothing.
                    synchronized (handlerLock) {
                        handler = null;
                    }

                    //销毁动画listener
                    marker.setAnimationListener(null);

                } break;

                default:
                    break;
            }

        }
    }

    /**
     * No thread exists yet; start() must run before any message can be sent.
     */
    public MarkerMover(NaviMap mapContext, Marker2 marker) {

        pendingTracks = Collections.synchronizedList(new LinkedList<DepartureManager>());

        this.mapContext = mapContext;

        this.marker = marker;

    }

    @Override
    public Marker2 get() {
        return marker;
    }

    @Override
    public void updateTrack(DepartureManager track, boolean immediate) {

        if (handler != null) {
            // The immediate flag travels as arg1, 1 or 0, with the track as obj.
            handler.obtainMessage(MoveHandler.MSG_UPDATE_TRACK, immediate ? 1 : 0, 0, track).sendToTarget();
        }

    }

    @Override
    public void addTracks(List<DepartureManager> tracks) {

        if (handler != null) {
            handler.obtainMessage(MoveHandler.MSG_ADD_TRACKS, tracks).sendToTarget();
        }

    }

    @Override
    public void destroy() {

        if (handler != null) {
            handler.obtainMessage(MoveHandler.MSG_STOP).sendToTarget();
        }

    }

    /**
     * Quits any earlier thread and starts a new one named after info.id; getLooper() waits until
     * the thread's looper is ready.
     */
    @Override
    public void start(MoveInfo info, DepartureManager track) {

        currentInfo = info;

        currentTrack = track;

        if (handlerThread != null) {
            handlerThread.quit();
        }

        handlerThread = new HandlerThread("Thread_" + info.id);
        handlerThread.start();

        Looper looper = handlerThread.getLooper();

        handler = new MoveHandler(looper);

    }

    /**
     * Moves to position over the duration with a constant-opacity partner; on finish it snaps to
     * the exact position and requests the next step.
     */
    private void animateTranslate(LatLng position, final int duration) {
        if (marker == null) return;

        TranslateAnimator translateAnimator = new TranslateAnimator(position);
        translateAnimator.setDuration(duration);
        AlphaAnimator animOpacity = new AlphaAnimator(1, 1);
        animOpacity.setDuration(duration);

        final GroupAnimator animator = new GroupAnimator(true);
        animator.addChild(translateAnimator);
        animator.addChild(animOpacity);
        animator.setDuration(duration);

        marker.setAnimation(animator);
        marker.setAnimationListener(new BaseAnimator.AnimationCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onFinish() {

                synchronized (animLock) {
                    if (marker != null) {
                        marker.setPosition(position);
                    }
                }

                synchronized (handlerLock) {
                    if (handler != null) {
                        handler.obtainMessage(MoveHandler.MSG_NEXT_TRACK).sendToTarget();
                    }
                }

            }
        });

        marker.startAnimation();
    }

    /**
     * Rotation takes 4 ms per degree. A -20 degree turn takes 80 ms, and a 750 ms step leaves 670
     * ms for the move.
     */
    private void animateRotateThenMove(LatLng position, float startAngle, float targetAngle, int duration) {

        if (position == null || marker == null) {
            return;
        }

        int rotateDuration;

        // Both angles are 0 when the track has no angle, so rotation is skipped and the move gets
        // the full duration.
        if (startAngle == 0 && targetAngle == 0) {
            marker.setRotateAngle(targetAngle);
            animateTranslate(position, duration);
            return;
        }

        //旋转到目标角度的时间
        rotateDuration = Math.abs((int) GeoAngle.angleDelta(startAngle, targetAngle)) * 4;

        RotateAnimator rotateAnimator = new RotateAnimator(startAngle, targetAngle, 0, 0, -1);
        rotateAnimator.setDuration(rotateDuration);
        AlphaAnimator alphaAnimator = new AlphaAnimator(1, 1);
        alphaAnimator.setDuration(rotateDuration);
        GroupAnimator animator = new GroupAnimator(true);
        animator.addChild(rotateAnimator);
        animator.addChild(alphaAnimator);
        animator.setDuration(rotateDuration);

        marker.setAnimation(animator);
        marker.setAnimationListener(new BaseAnimator.AnimationCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onFinish() {

                // Fixes the final angle, then starts the move; the move's finish requests the next
                // step.
                synchronized (animLock) {
                    if (marker != null) {
                        marker.setRotateAngle(targetAngle);
                        animateTranslate(position, duration - rotateDuration);
                    }
                }

            }
        });

        marker.startAnimation();

    }

    /**
     * Rotation, movement and constant opacity run together for the whole duration; on finish the
     * exact angle and position are set and the next step is requested.
     */
    private void animateRotateAndMove(LatLng position, float startAngle, float targetAngle, int duration) {

        if (position == null || marker == null) {
            return;
        }

        RotateAnimator rotateAnimator;

        rotateAnimator = new RotateAnimator(startAngle, targetAngle, 0, 0, -1);
        rotateAnimator.setDuration(duration);

        TranslateAnimator translateAnimator = new TranslateAnimator(position);
        translateAnimator.setDuration(duration);

        AlphaAnimator alphaAnimator = new AlphaAnimator(1, 1);
        alphaAnimator.setDuration(duration);

        GroupAnimator animator = new GroupAnimator(true);
        animator.addChild(rotateAnimator);
        animator.addChild(translateAnimator);
        animator.addChild(alphaAnimator);
        animator.setDuration(duration);

        marker.setAnimation(animator);
        marker.setAnimationListener(new BaseAnimator.AnimationCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onFinish() {

                synchronized (animLock) {
                    if (marker != null) {
                        marker.setRotateAngle(targetAngle);
                        marker.setPosition(position);
                    }
                }

                synchronized (handlerLock) {
                    if (handler != null) {
                        handler.obtainMessage(MoveHandler.MSG_NEXT_TRACK).sendToTarget();
                    }
                }

            }
        });

        marker.startAnimation();
    }

}
