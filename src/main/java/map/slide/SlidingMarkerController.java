/*
 * Drives one car marker along a queue of route nodes by turning the public move, hide, stop,
 * resume and icon calls into messages handled on the looper given to the constructor, so the node
 * queue, the flags and the marker are changed in one place. init must run first, because it
 * creates both the marker and the handler; until then, and again after STOP clears the handler,
 * every posting method does nothing. Each NEXT message pops one node and starts a turn-and-slide
 * animation whose end listener posts the following NEXT, so steps play one after another and the
 * chain ends when the queue empties. HIDE and STOP set moving to halt the chain, RESUME clears it,
 * and SET_NODE jumps the marker to a node and ends the chain. End listeners take mapLock before
 * touching the marker and handlerLock before reading handler, the same lock STOP holds while
 * clearing it.
 */
package map.slide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.didi.common.map.model.LatLng;

import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.marker.animation.AlphaAnimation2;
import app.marker.animation.Animation2;
import app.marker.animation.AnimationListener;
import app.marker.animation.AnimationSet2;
import app.marker.animation.RotateAnimation;
import app.marker.animation.TranslateAnimation2;

import app.sdk.core.map.MapController;
import sdk.car.movement.constraint.NodeConstraint;
import sdk.car.movement.location.NodeLocation;
import app.scoring.ScoreThresholds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 创建滑动marker
 */
public class SlidingMarkerController implements SlidingMarkerView {

    public static final String TAG = "a";

    // 控制线程运行
    public Handler handler;

    // 地图管理类
    public MapController markerManager;

    // 地图操作锁
    public final Object mapLock = new Object();
    // handler锁
    public final Object handlerLock = new Object();
    // 消息循环线程的 looper
    public Looper looper;

    // 移动状态
    public boolean moving;
    // 动画进行状态
    public boolean animating;

    // 初始marker
    public CarMarker marker;
    // 当前路点
    public SlidingNode currentNode; // current node of the marker

    // 初始化参数
    public SlidingMarkerParams params;
    // 导航路点
    public List<SlidingNode> pending = new ArrayList<>();

    /**
     * Replaces the ArrayList from the field initializer with a synchronized LinkedList, which
     * takes the remove(0) done on every NEXT without shifting elements; marker and handler stay
     * null until init.
     */
    public SlidingMarkerController(MapController markerManager, Looper looper) {
        this.pending = Collections.synchronizedList(new LinkedList<SlidingNode>());
        this.markerManager = markerManager;
        this.looper = looper;
    }

    // 利用handler处理
    public class MoveHandler extends Handler {
        // 添加多个点
        public static final int MSG_ADD_NODES = 1; // add nodes
        // 下一个点
        public static final int MSG_NEXT_NODE = 2; // move to next node
        // 指定某个点
        public static final int MSG_SET_NODE = 3;
        // 移动恢复
        public static final int MSG_RESUME = 4;
        // 隐藏Marker
        public static final int MSG_HIDE = 5; // hide marker and stop update
        // 大头针停止
        public static final int MSG_STOP = 6;
        // 显示infoWindow
        public static final int MSG_INFO_WINDOW = 7;

        /**
         * Binding to the supplied looper means handleMessage, and with it every queue and flag
         * update, runs on that looper's thread.
         */
        public MoveHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Cases that need an animation assign it and break to the shared startAnimation call
            // after the switch, while all other cases return.
            final Object obj = msg.obj;
            Animation2 animation = null;
            switch (msg.what) {
                // 添加多个路点
                case MSG_ADD_NODES:
                    // A NEXT is posted only when the queue was empty and the marker is neither
                    // paused nor animating, because otherwise a running chain or a later RESUME
                    // will reach the new nodes anyway.
                    List<SlidingNode> appending = (List<SlidingNode>) obj;
                    // 路点为空直接返回
                    if (appending == null || appending.isEmpty()) {
                        return;
                    }
                    // 添加等待队列，如果添加节点的时候，队列里面存在移动的点，以及当前地图
                    // 存在移动，那么不应该再次发送动画信息
                    boolean appending2 = pending.isEmpty() && (!moving) && (!animating);
                    // 路点等待队列
                    pending.addAll(appending);
                    // 启动
                    if (appending2 && handler != null) {
                        // Starts the chain; every later step is posted by an animation end
                        // listener.
                        handler.obtainMessage(MoveHandler.MSG_NEXT_NODE).sendToTarget();
                    }
                    return;
                // 移动到下一个路点
                case MSG_NEXT_NODE:
                    // The chain ends when the queue is empty or HIDE or STOP has set moving;
                    // clearing animating lets the next ADD_NODES or RESUME start a new chain.
                    boolean next = (!pending.isEmpty()) && (!moving);
                    if (!next) {
                        // 代表不是移动状态
                        animating = false;
                        return;
                    }
                    // 移除第一个点
                    SlidingNode nextNode = pending.remove(0);
                    // 路点
                    NodeLocation nextLoc = nextNode.getPoint();
                    // 下一个
                    LatLng nextLatLng = new LatLng(nextLoc.getLatitude(), nextLoc.getLongitude());
                    // 当前点位置
                    LatLng prevLatLng = marker.getPosition();
                    // 位置非空，且下一个点非当前点
                    if (prevLatLng != null && !prevLatLng.equals(nextLatLng)) {
                        // 满足任一约束时跳过该点
                        List<NodeConstraint> constraints = nextNode.getConstraints();
                        // A node is dropped when any of its constraints returns true for the step
                        // from currentNode to it; animating stays true and another NEXT moves on,
                        // while currentNode keeps the last node actually reached.
                        if (constraints != null && !constraints.isEmpty()) {

                            for (NodeConstraint cons : constraints) {
                                if (cons.check(currentNode.getPoint(), nextNode.getPoint())) {
                                    animating = true;
                                    if (handler != null) {
                                        handler.obtainMessage(MoveHandler.MSG_NEXT_NODE).sendToTarget();
                                    }
                                    return;
                                }
                            }
                        }

                        // 移动点赋值
                        currentNode = nextNode;
                        animating = true;

                        // 默认会设置可见
                        marker.setVisible(true);
                        // 获取旋转角度
                        float startAngle = marker.getRotation();
                        // 计算偏角
                        float endAngleUnwrapped = HeadingUtil.unwrapAngle(startAngle,
                                HeadingUtil.bearing(prevLatLng, nextLatLng));
                        // With the marker at 350 degrees and a bearing of 10, unwrapAngle gives
                        // 370 and angleDiff gives -20, so the turn is 20 degrees rather than 340;
                        // bearing counts clockwise from north, so a step due east gives 90.
                        float angleDiff = HeadingUtil.angleDiff(startAngle, endAngleUnwrapped);
                        float endAngle = endAngleUnwrapped;
                        // 不可旋转时不做旋转
                        if (!nextNode.isRotatable()) {
                            // Non-rotatable nodes pin both angles to 0, which moveAndRotate plays
                            // as a zero turn and doMoveWithRotation treats as a straight move that
                            // sets rotation 0; angleDiff was already taken from the real angles
                            // and still picks the branch.
                            endAngle = 0;
                            startAngle = 0;
                        }
                        // 移动时长
                        int duration = nextNode.getDuration();
                        if (duration < 0) {
                            // Only negative durations fall back to 300; a zero duration is passed
                            // through.
                            duration = 300;
                        }
                        // 偏角小于10度时旋转与移动同时进行，否则先旋转再移动
                        if (Math.abs((int) angleDiff) < 10) {
                            // The int cast truncates before the test, so a 9.9-degree diff counts
                            // as 9 and turns while sliding, while the -20 of the example above
                            // turns first and then slides.
                            moveAndRotate(nextLatLng, startAngle, endAngle, duration);
                        } else {
                            doMoveWithRotation(nextLatLng, startAngle, endAngle, duration);
                        }
                        // The animation's end listener posts the next NEXT instead, so a second
                        // step cannot start while this one plays.
                        return; // DO NOT send NEXT
                    }
                    // Reached when the marker has no position or already sits on the node: the
                    // node is consumed without animation, currentNode is not updated, and the
                    // following node is tried.
                    if (handler != null) {
                        handler.obtainMessage(MoveHandler.MSG_NEXT_NODE).sendToTarget();
                    }
                    return;
                // 指定某个点
                case MSG_SET_NODE:
                    SlidingNode startNode = (SlidingNode) obj;
                    // arg1 of 1, from moveToNode with visible set, fades the marker in after the
                    // jump; otherwise the case returns before any animation.
                    boolean showMarker = (msg.arg1 == 1);

                    // Queued nodes are discarded; moving is left as it is.
                    pending.clear();
                    currentNode = startNode;

                    NodeLocation startLoc = startNode.getPoint();
                    LatLng startLatLng = new LatLng(startLoc.getLatitude(), startLoc.getLongitude());

                    marker.setPosition(startLatLng);
                    if (startNode.isRotatable()) {
                        // The heading comes from the location's bearing, not from the node's
                        // rotation field that RESUME uses.
                        float startRotate = startLoc.getBearing();
                        marker.setRotation(startRotate);
                    }

                    // A running move's listener and a queued NEXT are dropped, so the old chain
                    // neither moves the marker back nor goes on, and it ends here.
                    removeMessages(MSG_NEXT_NODE);
                    marker.setAnimationListener(null);
                    animating = false;
                    if (showMarker) {
                        // 设置动画Alpha, 透明度动画
                        animation = new AlphaAnimation2(0f, 1f);
                        animation.setDuration(showMarker ? 500 : 0);
                    } else {
                        return;
                    }
                    // Breaks to the startAnimation call after the switch, which plays the fade-in.
                    break;
                // 恢复移动
                case MSG_RESUME:
                    // arg1 picks a 500 fade-in over an instant one; arg2 makes the marker skip
                    // straight to the last queued node and drop the rest.
                    boolean random = (msg.arg1 == 1);
                    boolean visible = (msg.arg2 == 1);
                    if (visible && !pending.isEmpty()) {
                        // 直接跳到最后一个路点
                        SlidingNode realNode = pending.get(pending.size() - 1);
                        // The jump uses the node's rotation even when the node is not rotatable
                        // and leaves currentNode unchanged, so later constraint checks still start
                        // from the node reached before.
                        marker.setRotation(realNode.getRotation());
                        NodeLocation realLoc = realNode.getPoint();
                        LatLng realLatLng = new LatLng(realLoc.getLatitude(), realLoc.getLongitude());
                        marker.setPosition(realLatLng);

                        pending.clear();
                    }

                    // Lets later NEXT messages advance again; this message sends one only when nodes
                    // are still queued and no chain runs.
                    moving = false;
                    if (!animating && !pending.isEmpty() && handler != null) {
                        animating = true;
                        handler.obtainMessage(MoveHandler.MSG_NEXT_NODE).sendToTarget();
                    }

                    // 判断是否非空
                    if (marker != null) {
                        marker.setVisible(true);
                        animation = new AlphaAnimation2(0f, 1f);
                        animation.setDuration(random == false ? 0 : 500);

                        marker.setVisible(true);

                        // This empty listener replaces any listener a running move installed, so
                        // that move's end posts no NEXT.
                        marker.setAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationEnd() { }
                            @Override
                            public void onAnimationStart() { }
                        });
                    } else {
                        return;
                    }
                    break;
                // 隐藏marker
                case MSG_HIDE:
                    // Reads arg1, which hide() fills from its random argument, to choose a 500
                    // fade or an instant one; arg2 is not read here.
                    visible = (msg.arg1 == 1);

                    // With moving set, every later NEXT ends the chain at once until RESUME clears
                    // it, and nodes added meanwhile wait in the queue.
                    moving = true;
                    animating = false;

                    animation = new AlphaAnimation2(1f, 0f);
                    animation.setDuration(visible == true ? 500 : 0);

                    // The faded marker is released and made invisible but, unlike STOP, stays in
                    // the marker field and is not recycled.
                    marker.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd() {
                            synchronized (mapLock) {
                                removeMarker(marker);
                            }
                        }

                        @Override
                        public void onAnimationStart() { }
                    });
                    marker.startAnimation(animation);
                    return;

                // 停止并回收marker
                case MSG_STOP:
                    random = (msg.arg1 == 1);
                    // 移动回收
                    moving = true;
                    animating = false;
                    // 路点清除
                    pending.clear();
                    // 移除消息
                    removeMessages(MSG_ADD_NODES);
                    // Every message kind is purged, NEXT included, so nothing already queued runs
                    // against a marker about to be recycled.
                    removeMessages(MSG_NEXT_NODE);
                    removeMessages(MSG_SET_NODE);
                    removeMessages(MSG_RESUME);
                    removeMessages(MSG_HIDE);
                    removeMessages(MSG_STOP);

                    // Clearing handler under handlerLock stops end listeners from posting NEXT and
                    // turns every posting method into a no-op from here on.
                    synchronized (handlerLock) {
                        handler = null;
                    }

                    // Dropping the listener keeps a running move's end from repositioning the
                    // marker or chaining further.
                    marker.setAnimationListener(null);

                    // arg1 of 1 fades out over 500 before removal; otherwise the marker is removed
                    // and recycled at once.
                    if (random) {
                        animation = new AlphaAnimation2(1f, 0f);
                        animation.setDuration(500);
                        try {
                            marker.setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationEnd() {
                                    // marker is checked and cleared under mapLock, the lock the
                                    // move listeners hold while reading it, so they and get() see
                                    // no marker afterwards.
                                    synchronized (mapLock) {
                                        if (marker != null) {
                                            removeMarker(marker);
                                            markerManager.recycleMarker(marker);
                                            marker = null;
                                        }
                                    }
                                }

                                @Override
                                public void onAnimationStart() { }
                            });
                            marker.startAnimation(animation);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        synchronized (mapLock) {
                            if (marker != null) {
                                removeMarker(marker);
                                markerManager.recycleMarker(marker);
                                marker = null;
                            }
                        }
                    }
                    return;

                case MSG_INFO_WINDOW:
                    // Swaps the marker's icon using the map view's context; nothing happens when
                    // the descriptor, the view or the marker is null.
                    BitmapDescriptor2 bd = (BitmapDescriptor2) obj;
                    if (bd != null) {
                        View view = markerManager.getView();
                        if (view != null && marker != null) {
                            marker.setIcon(view.getContext(), bd);
                        }
                    }
                    return;
                default:
                    return;
            }

            // 执行动画
            marker.startAnimation(animation);
        }
    }

    // 添加路点
    @Override
    public void addNodes(List<SlidingNode> appending) {
        // The list object itself rides in msg.obj and its elements are copied into the queue only
        // when the handler runs, so changes made to it before then are seen.
        if (handler != null) {
            handler.obtainMessage(MoveHandler.MSG_ADD_NODES, appending).sendToTarget();
        }
    }

    // Stop moving and recycle the marker
    @Override
    public void stop(boolean random) {
        if (handler != null) {
            // arg1 carries random: 1 fades out before recycling, 0 recycles at once.
            handler.obtainMessage(MoveHandler.MSG_STOP, random ? 1 : 0, 0).sendToTarget();
        }
    }

    // Resume animation
    @Override
    public void resume(boolean random, boolean visible) {
        if (handler != null) {
            // arg1 sets the fade-in length and arg2 whether to skip to the last queued node.
            handler.obtainMessage(MoveHandler.MSG_RESUME, random ? 1 : 0, visible ? 1 : 0).sendToTarget();
        }
    }

    // Hide current marker
    @Override
    public void hide(boolean random, boolean visible) {
        if (handler != null) {
            handler.obtainMessage(MoveHandler.MSG_HIDE, random ? 1 : 0, visible ? 1 : 0).sendToTarget();
        }
    }

    // Show InfoWindow
    @Override
    public void showInfoWindow(BitmapDescriptor2 bd) {
        if (handler != null) {
            handler.obtainMessage(MoveHandler.MSG_INFO_WINDOW, bd).sendToTarget();
        }
    }

    // 创建marker并初始化
    @Override
    public void init(SlidingMarkerParams markerParams, SlidingNode startNode) {
        // Builds a centered, non-draggable marker at the params' position and angle;
        // markerParams.tag is not read, and the marker gets a fixed tag string.
        MarkerOptions3 options = new MarkerOptions3();
        // 设置位置，角度等相关信息
        options.setPosition(markerParams.position).setRotation(markerParams.angle)
                .setAnchor(0.5f, 0.5f).setIcon(markerParams.icon).setDraggable(false)
                .setAlpha(ScoreThresholds.getScoreForLevel(7));

        marker = markerManager.addMarkerWithTag("CAR_SLIDING_MARKER_TAG", options);

        params = markerParams;
        // currentNode is the origin of the first constraint check; the handler is created after
        // this, so calls posted before init are dropped.
        currentNode = startNode;
        // 初始化消息句柄
        handler = new MoveHandler(looper);
    }

    // 移动到指定点
    @Override
    public void moveToNode(SlidingNode node, boolean visible) {
        if (handler != null) {
            // The node travels in msg.obj and arg1 asks for the fade-in.
            handler.obtainMessage(MoveHandler.MSG_SET_NODE, visible ? 1 : 0, 0, node).sendToTarget();
        }
    }

    // 返回marker
    @Override
    public CarMarker get() {
        return marker;
    }

    // 先旋转再移动
    private void doMoveWithRotation(LatLng end, float startAngle, float endAngle, int duration) {
        // Plays the turn as its own animation first, then starts moveTo from its end listener for
        // the rest of the step's time.
        if (end == null || marker == null) {
            return;
        }

        // Both angles 0 means a non-rotatable node, so rotation is reset to 0 and the marker
        // slides without a turn.
        if (startAngle == 0 && endAngle == 0) {
            marker.setRotation(endAngle);
            moveTo(end, duration);
            return;
        }

        int rotateDurationHint = (int) HeadingUtil.angleDiff(startAngle, endAngle);
        // Turns at 4 per degree: a 20-degree turn takes 80, leaving 220 of a 300 step for the
        // slide; if the turn outlasts the step, the negative remainder makes moveTo fall back to
        // 300.
        int rotateDuration = Math.abs(rotateDurationHint) * 4;
        // A diff under one degree truncates to 0, so 300 is used instead of a zero-length turn.
        if (rotateDuration <= 0) {
            rotateDuration = 300;
        }
        Animation2 rotateAnimation = new RotateAnimation(startAngle, endAngle, 0, 0, -1);
        rotateAnimation.setDuration(rotateDuration);

        Animation2 alphaAnimation = new AlphaAnimation2(1f, 1f);
        alphaAnimation.setDuration(rotateDuration);

        AnimationSet2 anis = new AnimationSet2(true);
        anis.addAnimation(rotateAnimation);
        anis.addAnimation(alphaAnimation);
        anis.setDuration(rotateDuration);

        final int fRotateDuration = rotateDuration;
        final float fEndAngle = endAngle;
        final LatLng fEnd = end;
        final int fDuration = duration;
        // Sets the end angle outright and starts the slide; the slide's own listener posts the
        // next NEXT, so the chain goes on only after both parts finish.
        marker.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd() {
                synchronized (mapLock) {
                    if (marker != null) {
                            marker.setRotation(fEndAngle);
                            moveTo(fEnd, fDuration - fRotateDuration);
                    }
                }

            }
            @Override
            public void onAnimationStart() { }
        });
        marker.startAnimation(anis);
    }

    // 具体移动方法，结束后利用handler 发送下一个点的消息
    private void moveTo(LatLng end, int duration) {
        // Returning here posts no NEXT, so the chain ends when the marker is gone.
        if (marker == null) {
            return;
        }

        // Negative durations, such as a turn longer than its step, become 300.
        if (duration < 0) {
            duration = 300;
        }

        // 获取移动动画
        Animation2 transAni = new TranslateAnimation2(end);
        transAni.setDuration(duration);

        // 目标动画
        Animation2 alphaAni = new AlphaAnimation2(1f, 1f);
        alphaAni.setDuration(duration);

        // Create an animation set to group animations
        AnimationSet2 anis = new AnimationSet2(true);
        anis.addAnimation(transAni);
        anis.addAnimation(alphaAni);
        anis.setDuration(duration);

        final LatLng fEnd = end;
        // On end the marker is placed exactly at the target and the next NEXT is posted under
        // handlerLock; a handler cleared by STOP ends the chain here.
        marker.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd() {
                synchronized (mapLock) {
                    if (marker != null) {
                        marker.setPosition(fEnd);
                    }
                }
                // 获取msg
                synchronized (handlerLock) {
                    if (handler != null) {
                        handler.obtainMessage(MoveHandler.MSG_NEXT_NODE).sendToTarget();
                    }
                }
            }
            @Override
            public void onAnimationStart() { }
        });
        marker.startAnimation(anis);

        return;
    }

    // 移除marker
    private void removeMarker(CarMarker marker) {
        // Releases the marker and then hides it; a null marker is ignored.
        if (marker == null) {
            return;
        }
        // 回收marker
        marker.release();
        // 设置消失
        marker.setVisible(false);
    }

    // 同时旋转和移动
    private void moveAndRotate(LatLng end, float startAngle, float endAngle, int duration) {

        // Turns and slides together over the whole step time, the path taken when the turn is
        // under 10 degrees.
        if (end == null || marker == null) {
            return;
        }

        if (duration < 0) {
            duration = 300;
        }

        Animation2 rotateAnimation = new RotateAnimation(startAngle, endAngle, 0, 0, -1);
        rotateAnimation.setDuration(duration);

        Animation2 transAni = new TranslateAnimation2(end);
        transAni.setDuration(duration);

        Animation2 alphaAnimation = new AlphaAnimation2(1f, 1f);
        alphaAnimation.setDuration(duration);

        AnimationSet2 anis = new AnimationSet2(true);
        anis.addAnimation(rotateAnimation);
        anis.addAnimation(transAni);
        anis.addAnimation(alphaAnimation);
        anis.setDuration(duration);

        final float fEndAngle = endAngle;
        final LatLng fEnd = end;
        // Like moveTo's listener, but it also sets the final angle before posting the next NEXT.
        marker.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd() {
                synchronized (mapLock) {
                    if (marker != null) {
                        marker.setRotation(fEndAngle);
                        marker.setPosition(fEnd);
                    }
                }

                synchronized (handlerLock) {
                    if (handler != null) {
                        handler.obtainMessage(MoveHandler.MSG_NEXT_NODE).sendToTarget();
                    }
                }
            }

            @Override
            public void onAnimationStart() { }
        });
        marker.startAnimation(anis);
    }
}
