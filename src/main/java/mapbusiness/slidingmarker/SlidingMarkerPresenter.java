/*
 * Animates one car marker through a queue of DepartureManager items. The public methods only post
 * messages to a MarkerHandler that start builds on the given Looper, so queue and marker state
 * change on that looper's thread. Before start, and after a clear, uiHandler is null and the calls
 * are ignored. Next-item handling takes the head of the queue and starts a move, and the move's
 * end listener posts the next next-item message. This chain runs until the queue empties, an item
 * is blocked, or a pause, clear, stop or show intervenes. End listeners read the marker and
 * handler under markerLock and handlerLock, which clear also holds when it nulls them.
 */
package mapbusiness.slidingmarker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.didi.common.map.model.LatLng;

import app.sdk.core.map.MapController;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.marker.animation.AlphaAnimation2;
import app.marker.animation.Animation2;
import app.marker.animation.AnimationListener;
import app.marker.animation.AnimationSet2;
import app.marker.animation.RotateAnimation;
import app.marker.animation.TranslateAnimation2;
import app.map.recommend.geo.ScoreTable;
import app.sdk.map.mapbusiness.service.sliding.blocker.PathBlocker;
import app.sdk.map.mapbusiness.service.sliding.model.CarPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 *  司机移动标记动画
 */
public class SlidingMarkerPresenter implements SlidingMarkerView {

    public static final String TAG = "a";
    /**
     * Created by start through the map controller and nulled by clear once it is hidden and
     * removed. Handler cases other than clear's use it directly, so they rely on start having run.
     */
    public CarMarker marker;
    public SlidingMarkerData markerData;
    /**
     * The MarkerHandler created by start. Clear sets it to null, after which the public methods
     * and end listeners post nothing until start runs again.
     */
    public Handler uiHandler;
    /**
     * The item the marker was last moved toward or shown at. Next-item handling uses its point as
     * the start of every blocker check.
     */
    public DepartureManager currentItem;
    /**
     * Items waiting to animate, in arrival order. The constructor replaces this initial list with
     * a synchronized LinkedList. Next-item handling removes from index 0, and stop-at-end reads
     * the last element.
     */
    public List<DepartureManager> pendingItems = new ArrayList<>();
    /**
     * Handed to MarkerHandler in start, so every message and state change runs on this looper's
     * thread.
     */
    public Looper looper;
    public MapController mapController;
    /**
     * Set by pause and clear and cleared only by stop. While it is true, next-item handling takes
     * nothing and add-items posts no next-item message.
     */
    public boolean busy;
    /**
     * True while a move animation is running, whose end posts the next item. While it is true,
     * added items are only queued. Next-item handling clears it when there is nothing to take, and
     * so do pause, clear and a fading show.
     */
    public boolean pendingStop;
    /**
     * Held by every end listener and by clear while they hide, remove or null the marker.
     */
    public final Object markerLock = new Object();
    /**
     * Held around clear's nulling of uiHandler and around the end listeners' posting of the
     * next-item message.
     */
    public final Object handlerLock = new Object();

    /**
     * Stores the controller and looper only; no marker or handler exists until start.
     */
    public SlidingMarkerPresenter(MapController mapController, Looper looper) {
        this.pendingItems = Collections.synchronizedList(new LinkedList<>());
        this.mapController = mapController;
        this.looper = looper;
    }

    /**
     * 在指定 Looper 上处理 marker 的各类消息
     */
    public class MarkerHandler extends Handler {
        public static final int MSG_ADD_ITEMS = 1;
        public static final int MSG_NEXT_ITEM = 2;
        public static final int MSG_SHOW_ITEM = 3;
        public static final int MSG_STOP = 4;
        public static final int MSG_PAUSE = 5;
        public static final int MSG_CLEAR = 6;
        public static final int MSG_INFO = 7;

        public MarkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Object msgObj = message.obj;
            Animation2 animation = null;
            switch (message.what) {
                case MSG_CLEAR: {
                    // arg1 comes from clear's argument: 1 fades the marker out over 500 before
                    // removing it, and any other value removes it at once.
                    boolean instant = message.arg1 == 1;
                    // busy set here stays true, and start does not reset it. After a clear, queued
                    // items move again only once a stop message clears busy.
                    setBusy(SlidingMarkerPresenter.this, true);
                    setPendingStop(SlidingMarkerPresenter.this, false);
                    getPendingItems(SlidingMarkerPresenter.this).clear();
                    // Drops every code this handler defines except info, so adds, moves, shows,
                    // stops and pauses posted before the clear never run.
                    removeMessages(MSG_ADD_ITEMS);
                    removeMessages(MSG_NEXT_ITEM);
                    removeMessages(MSG_SHOW_ITEM);
                    removeMessages(MSG_STOP);
                    removeMessages(MSG_PAUSE);
                    removeMessages(MSG_CLEAR);
                    // Nulled under handlerLock, so an end listener about to post a next-item
                    // message sees null instead. From here on every public method is a no-op until
                    // start.
                    synchronized (handlerLock) {
                        SlidingMarkerPresenter.setUiHandler(SlidingMarkerPresenter.this, null);
                    }
                    // Removing the listener keeps a move that is still running from moving the
                    // marker or posting when it ends.
                    markerOf(SlidingMarkerPresenter.this).setAnimationListener(null);
                    if (instant) {
                        // The fade's end listener hides, removes and nulls the marker, rechecking
                        // the field under markerLock before touching it.
                        animation = new AlphaAnimation2(1F, 0F);
                        animation.setDuration(500);
                        try {
                            markerOf(SlidingMarkerPresenter.this).setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart() {
        
                                }
        
                                @Override
                                public void onAnimationEnd() {
                                    synchronized (markerLock) {
                                        if (markerOf(SlidingMarkerPresenter.this) != null) {
                                            runHideMarker(SlidingMarkerPresenter.this, markerOf(SlidingMarkerPresenter.this));
                                            getMapController(SlidingMarkerPresenter.this).removeMarker(markerOf(SlidingMarkerPresenter.this));
                                            setMarker(SlidingMarkerPresenter.this, null);
                                        }
                                    }
                                }
        
                            });
                            markerOf(SlidingMarkerPresenter.this).startAnimation(animation);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without a fade, stopping, hiding, removing and nulling the marker happen
                        // in one locked step.
                        synchronized (markerLock) {
                            if (markerOf(SlidingMarkerPresenter.this) != null) {
                                runHideMarker(SlidingMarkerPresenter.this, markerOf(SlidingMarkerPresenter.this));
                                getMapController(SlidingMarkerPresenter.this).removeMarker(markerOf(SlidingMarkerPresenter.this));
                                setMarker(SlidingMarkerPresenter.this, null);
                            }
                        }
                    }
                    return;
                }
                case MSG_ADD_ITEMS: {
                    List<DepartureManager> items = (List<DepartureManager>) msgObj;
                    // A null or empty list is ignored.
                    if (items != null && !items.isEmpty()) {
                        // A next-item message is posted only when the chain is idle: the queue was
                        // empty before this add, nothing is busy and no move is running. Otherwise
                        // the running move's end listener, or a later stop, picks the new items
                        // up. For example, adding three items to an idle presenter posts exactly
                        // one message.
                        boolean sendMsg = getPendingItems(SlidingMarkerPresenter.this).isEmpty() && !isBusy(SlidingMarkerPresenter.this) && !isPendingStop(SlidingMarkerPresenter.this);
                        getPendingItems(SlidingMarkerPresenter.this).addAll(items);
                        if (sendMsg && getUiHandler(SlidingMarkerPresenter.this) != null) {
                            getUiHandler(SlidingMarkerPresenter.this).obtainMessage(MSG_NEXT_ITEM)
                                    .sendToTarget();
                        }
                    }
                    return;
                }
                case MSG_NEXT_ITEM: {
                    // While busy, or with an empty queue, nothing is taken. pendingStop drops to
                    // false, marking the chain idle so the next add posts again.
                    boolean proceed = !getPendingItems(SlidingMarkerPresenter.this).isEmpty() && !isBusy(SlidingMarkerPresenter.this);
                    if (!proceed) {
                        setPendingStop(SlidingMarkerPresenter.this, false);
                    } else {
                        // The head is removed before any check, so skipped and blocked items are
                        // discarded rather than retried.
                        DepartureManager item = (DepartureManager) getPendingItems(SlidingMarkerPresenter.this).remove(0);
                        CarPoint nextPoint = item.getPoint();
                        LatLng nextPosition = new LatLng(nextPoint.getLat(), nextPoint.getLng());
                        LatLng currentPosition = markerOf(SlidingMarkerPresenter.this).getPosition();
                        // An item at the marker's current position, or any item while the marker
                        // has no position, is skipped without updating currentItem, and the next
                        // item is requested at once.
                        if (currentPosition == null || currentPosition.equals(nextPosition)) {
                            if (getUiHandler(SlidingMarkerPresenter.this) != null) {
                                getUiHandler(SlidingMarkerPresenter.this).obtainMessage(MSG_NEXT_ITEM).sendToTarget();
                            }
                        } else {
                            // Each blocker is asked whether the path from currentItem's point to
                            // this item's point is blocked. On the first yes the item is dropped
                            // and the next one is requested, so the following item is tested from
                            // the same currentItem.
                            List<PathBlocker> blockers = item.getBlockers();
                            if (blockers != null && !blockers.isEmpty()) {
                                for (PathBlocker blocker : blockers) {
                                    if (blocker.isBlocking(getCurrentItem(SlidingMarkerPresenter.this).getPoint(), item.getPoint())) {
                                        setPendingStop(SlidingMarkerPresenter.this, true);
                                        if (getUiHandler(SlidingMarkerPresenter.this) != null) {
                                            getUiHandler(SlidingMarkerPresenter.this).obtainMessage(MSG_NEXT_ITEM).sendToTarget();
                                        }
                                        return;
                                    }
                                }
                            }
                            // From here the item becomes currentItem, and pendingStop stays true
                            // until the move's end listener posts the next item.
                            setCurrentItem(SlidingMarkerPresenter.this, item);
                            setPendingStop(SlidingMarkerPresenter.this, true);
                            markerOf(SlidingMarkerPresenter.this).setVisible(true);
                            // heading is the marker's present rotation. angle is the bearing to
                            // the next position, adjusted against heading by
                            // AngleUtil.shortestDelta. rotateAngle is AngleUtil.angleDistance
                            // between the two.
                            float heading = markerOf(SlidingMarkerPresenter.this).getRotation();
                            float angle = AngleUtil.bearingBetween(currentPosition, nextPosition);
                            angle = AngleUtil.shortestDelta(heading, angle);
                            float rotateAngle = AngleUtil.angleDistance(heading, angle);
                            // Non-rotating items still pick their animation path by rotateAngle,
                            // computed above, but animate from and to a rotation of 0.
                            if (!item.isRotate()) {
                                angle = 0.0F;
                                heading = 0.0F;
                            }
                            int duration = item.getDuration();
                            // The cast truncates toward zero. A distance of 9.8 gives 9, so
                            // rotation and translation run together over the item's duration. A
                            // distance of -12.3 gives -12, whose magnitude 12 makes the marker
                            // rotate first and then translate for the remaining time.
                            if (Math.abs((int) rotateAngle) < 10) {
                                runMoveWithRotationAndPath(SlidingMarkerPresenter.this, nextPosition, heading, angle, duration);
                            } else {
                                runMoveWithRotation(SlidingMarkerPresenter.this, nextPosition, heading, angle, duration);
                            }
                        }
                    }
                    return;
                }
                case MSG_SHOW_ITEM: {
                    DepartureManager currentItem = (DepartureManager) msgObj;
                    boolean needAnimate = message.arg1 == 1;
                    // Jumps straight to the item. The queue, a queued next-item message and a
                    // running move's listener are dropped, pendingStop is cleared and busy is left
                    // as it was. Rotation is set only for rotating items.
                    getPendingItems(SlidingMarkerPresenter.this).clear();
                    removeMessages(MSG_NEXT_ITEM);
                    markerOf(SlidingMarkerPresenter.this).setAnimationListener(null);
                    setPendingStop(SlidingMarkerPresenter.this, false);
                    // No next-item message is posted here, so movement resumes only when items are
                    // added while the presenter is not busy.
                    setCurrentItem(SlidingMarkerPresenter.this, currentItem);
                    CarPoint point = currentItem.getPoint();
                    LatLng latLng = new LatLng(point.getLat(), point.getLng());
                    markerOf(SlidingMarkerPresenter.this).setPosition(latLng);
                    if (currentItem.isRotate()) {
                        float heading = point.getHeading();
                        markerOf(SlidingMarkerPresenter.this).setRotation(heading);
                    }
                    // With the flag, the marker fades in from alpha 0 over 500 through the shared
                    // start at the end. Without it, the marker jumps and nothing animates.
                    if (needAnimate) {
                        animation = new AlphaAnimation2(0F, 1.0F);
                        animation.setDuration(needAnimate ? 500 : 0L);
                    } else {
                        return;
                    }
                    break;
                }
                case MSG_PAUSE: {
                    // arg1 selects a fade-out over 500 or an immediate one. arg2 is not read. busy
                    // blocks further moves until a stop message.
                    boolean fadeOut = message.arg1 == 1;
                    setBusy(SlidingMarkerPresenter.this, true);
                    setPendingStop(SlidingMarkerPresenter.this, false);
                    animation = new AlphaAnimation2(1.0F, 0.0F);
                    animation.setDuration(fadeOut ? 500 : 0L);
                    // On end the marker's animation is stopped and the marker hidden, but it stays
                    // on the map and the queue is kept, so stop can show it again and resume.
                    markerOf(SlidingMarkerPresenter.this).setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart() {
    
                        }
    
                        @Override
                        public void onAnimationEnd() {
                            synchronized (markerLock) {
                                runHideMarker(SlidingMarkerPresenter.this, markerOf(SlidingMarkerPresenter.this));
                            }
                        }
                    });
                    markerOf(SlidingMarkerPresenter.this).startAnimation(animation);
                    return;
                }
                case MSG_STOP: {
                    // arg1 selects a fade-in over 500 or an immediate one. arg2, when 1 and items
                    // are queued, jumps the marker to the last queued item and discards the queue.
                    // For example, a queue of A, B, C leaves the marker at C's point with C's
                    // heading, and no next-item message is posted.
                    boolean fadeIn = message.arg1 == 1;
                    boolean stopAtEnd = message.arg2 == 1;
                    if (stopAtEnd && !getPendingItems(SlidingMarkerPresenter.this).isEmpty()) {
                        DepartureManager lastItem = (DepartureManager) getPendingItems(SlidingMarkerPresenter.this).get(getPendingItems(SlidingMarkerPresenter.this).size() - 1);
                        float heading = lastItem.getHeading();
                        markerOf(SlidingMarkerPresenter.this).setRotation(heading);
                        CarPoint point = lastItem.getPoint();
                        LatLng latLng = new LatLng(point.getLat(), point.getLng());
                        markerOf(SlidingMarkerPresenter.this).setPosition(latLng);
                        getPendingItems(SlidingMarkerPresenter.this).clear();
                    }
                    // Clearing busy lets next-item handling take items again; this case posts a
                    // next-item message when items are queued and no move is running.
                    setBusy(SlidingMarkerPresenter.this, false);
                    if (!getPendingItems(SlidingMarkerPresenter.this).isEmpty() && !isPendingStop(SlidingMarkerPresenter.this) && getUiHandler(SlidingMarkerPresenter.this) != null) {
                        getUiHandler(SlidingMarkerPresenter.this).obtainMessage(MSG_NEXT_ITEM).sendToTarget();
                    }
                    // Visibility is restored before the alpha 0 to 1 fade, which undoes the hiding
                    // done by pause. The listener installed below does nothing on end.
                    markerOf(SlidingMarkerPresenter.this).setVisible(true);
                    animation = new AlphaAnimation2(0.0F, 1.0F);
                    animation.setDuration(fadeIn ? 500 : 0L);
                    markerOf(SlidingMarkerPresenter.this).setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart() {
    
                        }
    
                        @Override
                        public void onAnimationEnd() {
    
                        }
                    });
                    break;
                }
                case MSG_INFO: {
                    // Shown with the map view's context; a null descriptor or a missing view does
                    // nothing. The case then falls into default and returns, so no animation
                    // starts.
                    BitmapDescriptor2 descriptor = (BitmapDescriptor2) msgObj;
                    if (descriptor != null) {
                        View view = getMapController(SlidingMarkerPresenter.this).getView();
                        if (view != null) {
                            markerOf(SlidingMarkerPresenter.this).showInfoWindow(view.getContext(), descriptor);
                        }
                    }
                }
                default:
                    return;
            }
            markerOf(SlidingMarkerPresenter.this).startAnimation(animation);
        }

    }

    /**
     * Static accessors let the handler and the listeners read and write the presenter's fields;
     * each setter returns the value it stored.
     */
    public static Handler setUiHandler(SlidingMarkerPresenter presenter, Handler examinedItem) {
        presenter.uiHandler = examinedItem;
        return examinedItem;
    }

    public static DepartureManager setCurrentItem(SlidingMarkerPresenter presenter, DepartureManager item) {
        presenter.currentItem = item;
        return item;
    }

    /**
     * Returns the live queue as a raw List, so callers cast its elements to DepartureManager.
     */
    public static List getPendingItems(SlidingMarkerPresenter presenter) {
        return presenter.pendingItems;
    }

    /**
     * 设置动画和动画执行后回调 MSG_NEXT_ITEM
     */
    private void moveWithRotation(final LatLng position, final float heading, final float angle, final int duration) {
        if (position != null && marker != null) {
            if (heading == 0.0F && angle == 0.0F) {
                marker.setRotation(angle);
                runAnimateTo(SlidingMarkerPresenter.this, position, duration);
            } else {
                final int rotateDuration = Math.abs((int)AngleUtil.angleDistance(heading, angle)) * 4;
                Animation2 rotateAnim = new RotateAnimation(heading, angle, 0.0F, 0.0F, -1.0F);
                rotateAnim.setDuration(rotateDuration);
                Animation2 alphaAnim = new AlphaAnimation2(1.0F, 1.0F);
                alphaAnim.setDuration(rotateDuration);
                AnimationSet2 animSet = new AnimationSet2(true);
                animSet.addAnimation(rotateAnim);
                animSet.addAnimation(alphaAnim);
                animSet.setDuration(rotateDuration);
                marker.setAnimationListener(new AnimationListener() {
                    public void onAnimationStart() {
                    }

                    public void onAnimationEnd() {
                        synchronized(markerLock) {
                            if (SlidingMarkerPresenter.markerOf(SlidingMarkerPresenter.this) != null) {
                                SlidingMarkerPresenter.markerOf(SlidingMarkerPresenter.this).setRotation(angle);
                                runAnimateTo(SlidingMarkerPresenter.this, position, duration - rotateDuration);
                            }
                        }
                    }
                });
                marker.startAnimation(animSet);
            }
        }

    }

    /**
     * 以动画时间、坐标，移动当前 Marker
     */
    private void animateTo(final LatLng position, final int duration) {
        // Translates the marker over the given duration. On end it pins the marker at the target
        // under markerLock and posts the next-item message under handlerLock, which keeps the
        // queue moving. It is called only from moveWithRotation.
        if (marker == null) {
            return;
        }
        Animation2 anim = new TranslateAnimation2(position);
        anim.setDuration(duration);
        Animation2 alphaAnim = new AlphaAnimation2(1.0F, 1.0F);
        alphaAnim.setDuration(duration);
        AnimationSet2 animSet = new AnimationSet2(true);
        animSet.addAnimation(anim);
        animSet.addAnimation(alphaAnim);
        animSet.setDuration(duration);
        marker.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                synchronized (markerLock) {
                    if (marker != null) {
                        marker.setPosition(position);
                    }
                }
                synchronized (handlerLock) {
                    if (getUiHandler(SlidingMarkerPresenter.this) != null) {
                        getUiHandler(SlidingMarkerPresenter.this).obtainMessage(MarkerHandler.MSG_NEXT_ITEM).sendToTarget();
                    }
                }
            }
        });
        marker.startAnimation(animSet);
    }

    /**
     * 停止并设置隐藏 car marker
     */
    private void hideMarker(CarMarker markerCopy) {
        // Tolerates null; stops the marker's animation and hides it without removing it from the
        // map.
        if (markerCopy != null) {
            markerCopy.stopAnimation();
            markerCopy.setVisible(false);
        }
    }

    /**
     * 一边转向，一边通过动画移动至下一个地点
     */
    private void moveWithRotationAndPath(final LatLng position, final float heading, final float angle, final int duration) {
        // Used when the truncated turn measures under 10. Rotation and translation run together
        // for the whole item duration. The end listener then snaps rotation and position to their
        // targets and posts the next item, as animateTo does.
        if (position != null && marker != null) {
            Animation2 rotateAnim = new RotateAnimation(heading, angle, 0.0F, 0.0F, -1.0F);
            rotateAnim.setDuration(duration);
            Animation2 translateAnim = new TranslateAnimation2(position);
            translateAnim.setDuration(duration);
            Animation2 alphaAnim = new AlphaAnimation2(1.0F, 1.0F);
            alphaAnim.setDuration(duration);
            AnimationSet2 animSet = new AnimationSet2(true);
            animSet.addAnimation(rotateAnim);
            animSet.addAnimation(translateAnim);
            animSet.addAnimation(alphaAnim);
            animSet.setDuration(duration);
            marker.setAnimationListener(new AnimationListener() {
                public void onAnimationStart() {
                }

                public void onAnimationEnd() {
                    synchronized(markerLock) {
                        if (SlidingMarkerPresenter.markerOf(SlidingMarkerPresenter.this) != null) {
                            SlidingMarkerPresenter.markerOf(SlidingMarkerPresenter.this).setRotation(angle);
                            SlidingMarkerPresenter.markerOf(SlidingMarkerPresenter.this).setPosition(position);
                        }
                    }

                    synchronized(handlerLock) {
                        if (SlidingMarkerPresenter.getUiHandler(SlidingMarkerPresenter.this) != null) {
                            SlidingMarkerPresenter.getUiHandler(SlidingMarkerPresenter.this).obtainMessage(MarkerHandler.MSG_NEXT_ITEM).sendToTarget();
                        }
                    }
                }
            });
            marker.startAnimation(animSet);
        }

    }

    /**
     * Static forwarders let the handler and the listeners reach the private animation methods.
     */
    public static void runMoveWithRotation(SlidingMarkerPresenter presenter, LatLng position, float heading, float angle, int duration) {
        presenter.moveWithRotation(position, heading, angle, duration);
    }

    public static void runAnimateTo(SlidingMarkerPresenter presenter, LatLng position, int duration) {
        presenter.animateTo(position, duration);
    }

    public static void runHideMarker(SlidingMarkerPresenter presenter, CarMarker item) {
        presenter.hideMarker(item);
    }

    public static boolean setBusy(SlidingMarkerPresenter presenter, boolean b) {
        presenter.busy = b;
        return b;
    }

    public static CarMarker setMarker(SlidingMarkerPresenter presenter, CarMarker markerCopy) {
        presenter.marker = markerCopy;
        return markerCopy;
    }

    public static void runMoveWithRotationAndPath(SlidingMarkerPresenter presenter, LatLng loc, float start, float sweep, int forceSpeed) {
        presenter.moveWithRotationAndPath(loc, start, sweep, forceSpeed);
    }

    public static boolean isBusy(SlidingMarkerPresenter presenter) {
        return presenter.busy;
    }

    public static boolean setPendingStop(SlidingMarkerPresenter presenter, boolean b) {
        presenter.pendingStop = b;
        return b;
    }

    public static Object getHandlerLock(SlidingMarkerPresenter presenter) {
        return presenter.handlerLock;
    }

    public static boolean isPendingStop(SlidingMarkerPresenter presenter) {
        return presenter.pendingStop;
    }

    public static Handler getUiHandler(SlidingMarkerPresenter presenter) {
        return presenter.uiHandler;
    }

    public static CarMarker markerOf(SlidingMarkerPresenter presenter) {
        return presenter.marker;
    }

    public static DepartureManager getCurrentItem(SlidingMarkerPresenter presenter) {
        return presenter.currentItem;
    }

    public static MapController getMapController(SlidingMarkerPresenter presenter) {
        return presenter.mapController;
    }

    public static Object getMarkerLock(SlidingMarkerPresenter presenter) {
        return presenter.markerLock;
    }

    @Override
    public void showInfoWindow(BitmapDescriptor2 bitmap) {
        // Posts the descriptor as an info message; ignored before start or after clear.
        if (uiHandler != null) {
            uiHandler.obtainMessage(MarkerHandler.MSG_INFO, bitmap).sendToTarget();
        }
    }

    @Override
    public void start(SlidingMarkerData data, DepartureManager item) {
        // Must run before any other method: it adds the marker, sets currentItem and creates the
        // handler that the posting methods need. It does not reset busy, pendingStop or the queue.
        // The marker is centred on its position and not draggable, and its alpha comes from
        // ScoreTable.
        MarkerOptions3 options = new MarkerOptions3()
                .setPosition(data.position).setRotation(data.heading)
                .setAnchor(0.5F, 0.5F).setIcon(data.info).setDraggable(false)
                .setAlpha(ScoreTable.scoreForType(7));
        this.marker = mapController.addMarkerWithTag(
                "CAR_SLIDING_MARKER_TAG", options);
        this.markerData = data;
        this.currentItem = item;
        this.uiHandler = new MarkerHandler(looper);
    }

    @Override
    public void moveTo(DepartureManager item, boolean stop) {
        if (uiHandler != null) {
            // stop becomes arg1: true makes the show-item case fade the marker in after the jump,
            // and false makes it jump silently.
            uiHandler.obtainMessage(MarkerHandler.MSG_SHOW_ITEM, stop ? 1 : 0, 0, item).sendToTarget();
        }
    }

    @Override
    public void addItems(List<DepartureManager> items) {
        if (uiHandler != null) {
            // The list goes by reference in obj and is appended to the queue on the handler
            // thread.
            uiHandler.obtainMessage(MarkerHandler.MSG_ADD_ITEMS, items).sendToTarget();
        }
    }

    @Override
    public void clear(boolean fromMove) {
        if (uiHandler != null) {
            // fromMove becomes arg1: true fades the marker out over 500 before removal, and false
            // removes it at once.
            uiHandler.obtainMessage(MarkerHandler.MSG_CLEAR, fromMove ? 1 : 0, 0).sendToTarget();
        }
    }

    @Override
    public void stop(boolean stop, boolean restart) {
        if (uiHandler != null) {
            // stop becomes arg1, selecting the fade-in. restart becomes arg2, selecting the jump
            // to the last queued item and the drop of the queue.
            uiHandler.obtainMessage(MarkerHandler.MSG_STOP, stop ? 1 : 0, restart ? 1 : 0).sendToTarget();
        }
    }

    @Override
    public void pause(boolean pause, boolean fromMove) {
        // pause becomes arg1 and selects the fade-out. fromMove is sent as arg2, which the pause
        // case does not read.
        if (uiHandler != null) uiHandler.obtainMessage(MarkerHandler.MSG_PAUSE, pause ? 1 : 0, fromMove ? 1 : 0).sendToTarget();
    }

    @Override
    public CarMarker get() {
        // The live marker, null before start and after a clear has removed it.
        return marker;
    }
}
