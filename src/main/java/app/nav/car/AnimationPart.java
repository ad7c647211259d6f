/*
 * Drives a map car marker toward successive target nodes on a route polyline. It queues animation
 * steps and plays them with translate and rotate animators. moveTo cancels whatever is running;
 * once the cancel callback fires, prepareNodes asks buildSteps for AnimationStep objects whose
 * durations share animationInterval in proportion to segment length, then either places the marker
 * directly or starts moveToNextStep. Queued steps are animated and removed from the head of
 * animationSteps until the list is empty and finishCallback runs. currentNode records where the
 * marker is along the route (vertex index plus offset, or index -1 off the route) and is the start
 * point for the next build, while updateRouteView pushes the car position plus a window of
 * upcoming vertices to the RouteListener.
 */
package app.nav.car;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.didi.common.map.model.LatLng;
import com.map.sdk.nav.libc.log.DLog;

import app.marker.CarMarker;
import app.navi.inertia.InertiaConfig;
import core.sdk.nav.route.engine.util.GeoMath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnimationPart implements CarAnimator {
    /**
     * route update look ahead points
     */
    public static final int lookaheadPoints = 10;
    /**
     * Multiplier applied to every animator duration: step durations in milliseconds for
     * translation, and the turn size in degrees for rotation, so a 90 degree turn lasts 135 ms.
     */
    public static final float speedFactor = 1.5f;
    /**
     * Polyline the node indices refer to; a node with index i lies on the segment from vertex i
     * toward vertex i + 1, with its offset measured from vertex i.
     */
    public List<LatLng> routePoints;

    public CarMarker carMarker;
    public RouteListener listener;
    /**
     * Latest node received while paused; only the most recent one is kept, and
     * setAutoFollow(false) replays it.
     */
    public PathNode pendingNode;

    //below are animation params
    public List<AnimationStep> animationSteps = Collections.synchronizedList(new ArrayList<AnimationStep>());

    /**
     * Time budget in milliseconds for one moveTo; buildSteps splits it among segments by length
     * before speedFactor is applied.
     */
    public int animationInterval = 3000;
    /**
     * While true, animateTranslate and animateRotate call back at once without animating, which
     * drains the queue; only the callback that moveTo passes to cancel sets it back to false.
     */
    public boolean cancelling = false;
    /**
     * Stops prepareNodes from starting a second queue; it stays true while a queue plays and is
     * cleared by finishCallback or by the branches that place the marker directly.
     */
    public boolean preparing = false;
    /**
     * Running animators, or null once their end listener has run; cancel inspects them to decide
     * how to stop.
     */
    public ValueAnimator translateAnimator;
    public ValueAnimator rotateAnimator;
    public CancelCallback cancelCallback;

    /**
     * Reused buffer handed to the listener on every updateRouteView call, so its contents are
     * cleared and refilled on the next call; null after destroy.
     */
    public List<LatLng> pendingRoutePoints = Collections.synchronizedList(new ArrayList<LatLng>());
    /**
     * Where the marker was last placed: route vertex index and offset, or index -1 when off the
     * route; buildSteps measures the next move from it.
     */
    public PathNode currentNode;
    /**
     * Last vertex index included in the route window sent to the listener; 0 means no window has
     * been built yet.
     */
    public int routeIndex = 0;

    public boolean paused = false;
    /**
     * Runs when a queue finishes. If a cancel is pending, it delivers the stored callback once and
     * forgets it, which is how moveTo continues after the running animation drains.
     */
    public FinishCallback finishCallback = new FinishCallback() {
        @Override
        public void onFinish() {
            preparing = false;
            if (cancelCallback != null && cancelling) {
                cancelCallback.onCancel();
                cancelCallback = null;
            }
        }
    };


    /**
     * The marker must not be null; the car starts off the route (index -1) at the marker's current
     * position.
     */
    public AnimationPart(CarMarker carMarker) {
        this.carMarker = carMarker;
        if (this.carMarker == null) {
            throw new IllegalArgumentException("mCarMarker is null");
        }
        currentNode = new PathNode(this.carMarker.getPosition(), -1, 0, false);
    }

    /**
     * current fraction of the translate animation
     */
    public Float animatedFraction = null;

    @Override
    public void setDuration(int interval) {
        DLog.d("AnimationPart setAnimationInterval =" + interval);
        animationInterval = interval;
    }

    @Override
    public void moveTo(final PathNode node) {
        // Null nodes or nodes without a position are logged and ignored; while paused the node is
        // only stored.
        if (node != null && node.position != null) {
            if (paused) {
                pendingNode = node;
                return;
            }
            pendingNode = null;
            // A node equal to currentNode by isSameAs replaces it without any animation.
            boolean same = node.isSameAs(currentNode);
            if (same) {
                DLog.d("AnimationPart | start same node");
                currentNode = node;
                return;
            }
            DLog.d("AnimationPart start：" + node.toString());
            // The new queue is built only in the callback, after the running animation has
            // stopped, so the old and new queues never overlap.
            cancel(new CancelCallback() {
                @Override
                public void onCancel() {
                    cancelling = false;
                    prepareNodes(node);
                }
            });
        } else {
            DLog.d("AnimationPart | start fail node=null");
        }
    }

    @Override
    public void cancel(CancelCallback callback) {

        // The callback is stored so finishCallback can fire it after the queue drains. Only one
        // animator is stopped here, because its end listener sees cancelling and runs the rest of
        // the chain at once.
        cancelling = true;
        this.cancelCallback = callback;
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            // end() jumps the turn to its final angle, so the marker is not left half rotated.
            rotateAnimator.end();
            return;
        }
        if (translateAnimator != null && translateAnimator.isRunning()) {
            // cancel() stops the marker where it is; the end listener then rebuilds currentNode
            // from that position.
            translateAnimator.cancel();
            return;
        }

        // Nothing is running, so the callback fires immediately.
        if (cancelCallback != null) {
            cancelCallback.onCancel();
            cancelCallback = null;
        }
    }

    @Override
    public void setPath(List<LatLng> routePoints) {
        DLog.d("AnimationPart setRoutePoints size:" + (routePoints == null ? 0 : routePoints.size()));
        this.routePoints = routePoints;
        if (carMarker != null) {
            // Resets progress: the car is treated as off the route at its current marker position,
            // and the window and queue are dropped, so the next moveTo starts from scratch.
            currentNode = new PathNode(carMarker.getPosition(), -1, 0, false);
        }
        routeIndex = 0;
        if (animationSteps != null) {
            animationSteps.clear();
        }
    }

    @Override
    public void setListener(RouteListener listener) {
        DLog.d("AnimationPart setOnCarAnimationListener");
        this.listener = listener;
    }

    @Override
    public void setAutoFollow(boolean paused) {
        // while paused, moveTo only keeps the latest node; it is replayed on resume
        this.paused = paused;

        // moveTo clears pendingNode, so the stored node is replayed only once.
        if (!this.paused && pendingNode != null) {
            moveTo(pendingNode);
        }

    }


    /**
     * Builds the animation steps toward the node and starts them.
     */
    private void prepareNodes(PathNode node) {
        // Ignored while a queue is active or after destroy.
        if (preparing || carMarker == null) {
            return;
        }
        animationSteps = buildSteps(node);
        // buildSteps returns null for a target that is not ahead of currentNode, so such targets
        // are dropped.
        if (animationSteps == null || animationSteps.size() == 0) {
            return;
        }
        for (AnimationStep item : animationSteps) {
            DLog.d("AnimationPart makeReadyNodes: %s ", item.toString());
        }
        // Set before any animator starts, so a nested call does nothing until finishCallback
        // clears it.
        preparing = true;
        AnimationStep step = animationSteps.get(0);
        switch (step.status) {
            case ON_ROAD: {
                // Only the first step's flag is checked. When it is set, position and heading are
                // applied instantly without animation and currentNode moves there.
                if (step.rotateFirst) {
                    HeadingResult headResult = HeadingCalculator.computeAnimateHeading(routePoints, carMarker.getPosition(), step, false);
                    if (headResult == null || !headResult.valid) {
                        preparing = false;
                        return;
                    }

                    currentNode = new PathNode(step.position, step.index, step.offset, true);
                    if (carMarker != null) {
                        carMarker.setPosition(step.position);
                        carMarker.setRotation((float) headResult.heading);
                    }
                    if (listener != null && step.updateRouteAtEnd) {
                        updateRouteView(routePoints, carMarker.getPosition(), step);
                    }
                } else {
                    // Animated path: moveToNextStep plays the whole queue, and preparing stays
                    // true until finishCallback runs.
                    moveToNextStep();
                    return;
                }
            }
            break;
            case OUT_ROAD:
            case ON_BUILDING: {

                // Off-route and building steps either jump directly, or first turn toward the
                // target and then translate, with finishCallback as the final callback.
                if (step.rotateFirst) {
                    HeadingResult headResult = HeadingCalculator.computeAnimateHeading(routePoints, carMarker.getPosition(), step, false);

                    if (headResult == null || !headResult.valid) {
                        preparing = false;
                        return;
                    }

                    currentNode = new PathNode(step.position, step.index, step.offset, false);
                    if (carMarker != null) {
                        carMarker.setPosition(step.position);
                        carMarker.setRotation((float) headResult.heading);
                    }
                } else {
                    //do rotation animation
                    animateRotate(new FinishCallback() {
                        @Override
                        public void onFinish() {
                            //do moving animation
                            animateTranslate(finishCallback);
                        }
                    }, false);
                    return;
                }

            }
            break;
            // Joining the route is never animated: the marker jumps to the step position with the
            // heading computed in to-road mode.
            case TO_ROAD: {
                HeadingResult headResult = HeadingCalculator.computeAnimateHeading(routePoints, carMarker.getPosition(), step, true);

                if (headResult == null || !headResult.valid) {
                    preparing = false;
                    return;
                }

                currentNode = new PathNode(step.position, step.index, step.offset, false);
                if (carMarker != null) {
                    carMarker.setPosition(step.position);
                    carMarker.setRotation((float) headResult.heading);
                }
                preparing = false;
                if (listener != null && step.updateRouteAtEnd) {
                    updateRouteView(routePoints, carMarker.getPosition(), step);
                }

            }
            break;
            default:
                return;
        }
        // Reached only by the instant-placement branches, which leave no animator running.
        preparing = false;

    }

    private void moveToNextStep() {
        // An empty queue ends the run through finishCallback, which is also where a pending cancel
        // completes.
        if (animationSteps == null || animationSteps.size() <= 0) {
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
            return;
        }

        //do moving animation
        animateTranslate(new FinishCallback() {
            @Override
            public void onFinish() {
                //do rotation animation
                animateRotate(new FinishCallback() {
                    @Override
                    public void onFinish() {
                        // The head step is removed only after both its translate and its rotate
                        // have ended, because both animators read step 0.
                        if (animationSteps != null && animationSteps.size() > 0) {
                            animationSteps.remove(0);
                        }
                        moveToNextStep();

                    }
                }, false);
            }
        });
    }


    /**
     * Builds the animation steps from the current node to the given node.
     */
    private List<AnimationStep> buildSteps(PathNode node) {
        // Cases in order: both nodes on the route with a polyline set, leaving the route, joining
        // it, and otherwise a straight move.
        if (node == null) {
            return null;
        }
        List<AnimationStep> list2Animate = new ArrayList<AnimationStep>();
        if (node.index >= 0 && currentNode.index >= 0 && routePoints != null) {
            if (node.index < currentNode.index) {
                DLog.d("AnimationPart | makeReadyNodes index error");
                return null;
            }
            if (node.index == currentNode.index && node.offset <= currentNode.offset) {
                DLog.d("AnimationPart | makeReadyNodes offSet error");
                return null;
            }
            double total = nodeDistance(currentNode, node);
            // A target beyond the catch distance becomes one 10 ms step instead of a walk along
            // the segments.
            if (total > InertiaConfig.getCatchDistance()) {
                list2Animate.add(new AnimationStep(10, node.position,
                        node.index, node.offset, true, true, true, RoadStatus.ON_ROAD));
                return list2Animate;
            }
            if (node.index > currentNode.index) {

                // Each segment's share of the interval is its length over the whole path, clamped
                // to between 0.1 and 1. With a 3000 ms interval and a path of 200, a segment of 50
                // gets 0.25, so 750 ms, and a segment of 5 is raised to 0.1, so 300 ms.
                double percent = GeoMath.distance(currentNode.position, routePoints.get(currentNode.index + 1)) / total;
                percent = Math.max(Math.min(percent, 1), 0.1f);
                list2Animate.add(new AnimationStep((long) (animationInterval * percent), routePoints.get(currentNode.index + 1),
                        currentNode.index + 1, 0, true, true, false, RoadStatus.ON_ROAD));
                // One step for each intermediate vertex up to node.index, each ending exactly on
                // that vertex with offset 0.
                for (int i = currentNode.index + 1; i < node.index; i++) {
                    percent = GeoMath.distance(routePoints.get(i), routePoints.get(i + 1)) / total;
                    percent = Math.max(Math.min(percent, 1), 0.1f);
                    list2Animate.add(new AnimationStep((long) (animationInterval * percent), routePoints.get(i + 1
                    ), i + 1, 0, true, true, false, RoadStatus.ON_ROAD));
                }
                // A final step from vertex node.index to the node itself is added only when the
                // node lies past that vertex.
                if (node.offset > 0) {
                    percent = GeoMath.distance(routePoints.get(node.index), node.position) / total;
                    percent = Math.max(Math.min(percent, 1), 0.1f);
                    list2Animate.add(new AnimationStep((long) (animationInterval * percent), node.position,
                            node.index, node.offset, true, true, false, RoadStatus.ON_ROAD));
                }


            } else if (node.index == currentNode.index && node.offset > currentNode.offset) {
                // Same segment, further along: one step using the full interval.
                list2Animate.add(new AnimationStep(animationInterval, node.position,
                        node.index, node.offset, true, true, false, RoadStatus.ON_ROAD));
            }


        } else if (node.index == -1 && currentNode.index >= 0) {
            // Leaving the route: the flag records whether the straight move is longer than the
            // catch distance.
            boolean yet = GeoMath.distance(currentNode.position, node.position) > InertiaConfig.getCatchDistance();
            list2Animate.add(new AnimationStep(animationInterval, node.position,
                    node.index, node.offset, false, false, yet, RoadStatus.OUT_ROAD));
        } else if (node.index >= 0 && currentNode.index == -1) {
            // Joining the route always sets this flag.
            boolean yet = true;
            list2Animate.add(new AnimationStep(animationInterval, node.position,
                    node.index, node.offset, false, true, yet, RoadStatus.TO_ROAD));
        } else {
            // Remaining cases, including both nodes off the route or no polyline set, move
            // straight to the target with the offset forced to 0.
            boolean yet = GeoMath.distance(currentNode.position, node.position) > InertiaConfig.getCatchDistance();
            list2Animate.add(new AnimationStep(animationInterval, node.position,
                    node.index, 0, false, false, yet, RoadStatus.ON_BUILDING));
        }
        return list2Animate;
    }


    /**
     * Sums the length along the polyline from node1 to node2: node1 to the next vertex, each whole
     * segment in between, and vertex node2.index to node2 when its offset is positive. Returns -1
     * for null input, no polyline, node2 past the last vertex, or node1 ahead of node2.
     */
    private double nodeDistance(PathNode node1, PathNode node2) {
        if (node1 == null || node2 == null || routePoints == null || routePoints.size() < node2.index + 1) {
            return -1;
        }

        double distance = 0.0f;
        // Same segment: straight-line distance between the two positions.
        if (node1.index == node2.index) {
            distance = GeoMath.distance(node1.position, node2.position);
        } else if (node1.index > node2.index) {
            distance = -1;
        } else {
            distance = GeoMath.distance(node1.position, routePoints.get(node1.index + 1));
            if (node1.index + 1 < node2.index) {
                for (int i = node1.index + 1; i < node2.index; i++) {
                    distance += GeoMath.distance(routePoints.get(i), routePoints.get(i + 1));
                }
            }
            if (node2.offset > 0) {
                distance += GeoMath.distance(routePoints.get(node2.index), node2.position);
            }
        }
        return distance;
    }

    @Override
    public void destroy() {
        // Cancelling first lets a running animator finish its listeners while the marker and queue
        // still exist; cancelling stays true afterwards, so later animation calls return at once.
        cancel(null);
        if (animationSteps != null) {
            animationSteps.clear();
            animationSteps = null;
        }
        if (pendingRoutePoints != null) {
            pendingRoutePoints.clear();
            pendingRoutePoints = null;
        }
        carMarker = null;

        routePoints = null;
        translateAnimator = null;
        rotateAnimator = null;
        cancelCallback = null;

        DLog.d("AnimationPart destroy");
    }


    private void animateTranslate(final FinishCallback callback) {
        // Calling back immediately while cancelling is what lets cancel drain the whole queue
        // synchronously.
        if (animationSteps == null || animationSteps.size() == 0 || carMarker == null || cancelling) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        final AnimationStep step = animationSteps.get(0);
        DLog.d("AnimationPart doTranslateAnimate : " + step.toString());
        // Refreshes the route window before the move starts, for steps that ask for it.
        if (listener != null && step.updateRouteAtStart) {
            updateRouteView(routePoints, carMarker.getPosition(), step);
        }
        final LatLng start = carMarker.getPosition();
        final LatLng end = step.position;
        double distance = GeoMath.distance(start, end);
        // Targets less than 0.1 away are placed directly, and currentNode is updated as if the
        // animation had run.
        if (distance < 0.1) {
            if (carMarker != null) {
                carMarker.setPosition(end);
                if (listener != null && step.updateRouteAtEnd) {
                    updateRouteView(routePoints, carMarker.getPosition(), step);
                }
            }
            currentNode = new PathNode(step.position, step.index, step.offset, true);

            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        // Step durations are scaled by 1.5 with a 100 ms floor, so the 10 ms catch-up step lasts
        // 100 ms and a 750 ms step lasts 1125 ms.
        long duration = Math.max((long) (step.duration * speedFactor), 100);
        translateAnimator = ValueAnimator.ofFloat(0, 1);
        translateAnimator.setDuration(duration);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction is kept in a field so the end listener can tell whether the move
                // completed.
                animatedFraction = (Float) animation.getAnimatedValue();
                if (carMarker != null && animatedFraction != null) {
                    // At fraction 1 the exact end point is used rather than an interpolated one.
                    if (animatedFraction == 1) {
                        carMarker.setPosition(end);
                    } else {
                        LatLng livePoint = GeoMath.interpolate(start, end, animatedFraction);
                        carMarker.setPosition(livePoint);
                    }

                    if (listener != null && step != null && step.updateRouteAtStart) {
                        updateRouteView(routePoints, carMarker.getPosition(), step);
                    }
                }
            }
        });
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                DLog.d("AnimationPart doTranslateAnimate onAnimationEnd mAnimatedValue：" + animatedFraction);
                super.onAnimationEnd(animation);
                if (carMarker != null && routePoints != null && routePoints.size() > step.index) {
                    // Stopped before the end by cancel: currentNode is rebuilt from where the
                    // marker actually is.
                    if (animatedFraction == null || animatedFraction != 1) {
                        if (step.status == RoadStatus.ON_ROAD) {
                            // A positive offset means the step targets a point past vertex
                            // step.index, so the car is still on that segment. Offset 0 means it
                            // targets the vertex itself, so the car is still on the previous
                            // segment and the offset is measured from vertex step.index - 1.
                            if (step.offset > 0) {
                                currentNode = new PathNode(carMarker.getPosition(), step.index, (int) GeoMath.distance(routePoints.get(step.index), carMarker.getPosition()), true);
                            } else {
                                currentNode = new PathNode(carMarker.getPosition(), step.index - 1, (int) GeoMath.distance(routePoints.get(step.index - 1), carMarker.getPosition()), true);
                            }
                        } else {
                            // Off-route steps leave the car off the route at its current position.
                            LatLng nearPos = carMarker.getPosition();
                            currentNode = new PathNode(nearPos, -1, 0, true);
                        }
                    } else {
                        // Completed: the step target becomes currentNode.
                        currentNode = new PathNode(step.position, step.index, step.offset, step.updateRouteAtEnd);
                        if (listener != null && step.updateRouteAtEnd) {
                            updateRouteView(routePoints, carMarker.getPosition(), step);
                        }
                    }
                }
                DLog.d("AnimationPart doTranslateAnimate onAnimationEnd mPreAnimateNode：" + currentNode.toString());
                translateAnimator = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        translateAnimator.start();
    }

    /**
     * Maps a heading in degrees to a 90 degree band numbered 1 to 4; values outside 0 to 360,
     * including negatives, fall into band 1.
     */
    private int quadrantOf(float heading) {
        if (heading >= 0 && heading < 90) {
            return 1;
        }
        if (heading >= 90 && heading < 180) {
            return 2;
        }
        if (heading >= 180 && heading < 270) {
            return 3;
        }
        if (heading >= 270 && heading < 360) {
            return 4;
        }

        return 1;
    }

    /**
     * Turns the marker toward the heading computed for the head step, passing is2Road through to
     * HeadingCalculator. An invalid heading, an empty queue or a pending cancel skips the turn and
     * calls back at once.
     */
    private void animateRotate(final FinishCallback callback, boolean is2Road) {
        if (animationSteps == null || animationSteps.size() == 0 || carMarker == null || cancelling) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        final AnimationStep step = animationSteps.get(0);
        HeadingResult headResult = HeadingCalculator.computeAnimateHeading(routePoints, carMarker.getPosition(), step, is2Road);
        if (headResult == null || !headResult.valid) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }

        float from = carMarker.getRotation();
        final float to = HeadingCalculator.unwrapAngle(from, (float) headResult.heading);
        // Both angles are brought into 0 to 360 before comparing, so -30 becomes 330.
        from %= 360f;
        if (from < 0) {
            from += 360f;
        }
        float to360 = to % 360f;
        if (to360 < 0) {
            to360 += 360f;
        }

        final float startAngle = from;
        final RotationState rotation = computeRotation(from, to360);
        // Turns of under one degree are set directly without an animator.
        if (rotation == null || rotation.progress < 1) {
            carMarker.setRotation(to360);
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        // Duration in ms is the turn size in degrees times 1.5, with a 1 ms floor.
        long duration = Math.max((long) (rotation.progress * speedFactor), 1);
        rotateAnimator = ValueAnimator.ofFloat(0, 1);
        rotateAnimator.setDuration(duration);

        //to handle the angle rotate problem
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float v = (Float) animation.getAnimatedValue();
                if (carMarker != null && v != null) {
                    float angelTemp;
                    // finished true turns with increasing angle and false with decreasing angle.
                    // The angle may leave 0 to 360 during the turn: from 350 up by 20 ends at 370,
                    // which points the same way as 10.
                    if (rotation.finished) {
                        angelTemp = startAngle + rotation.progress * v;
                    } else {
                        angelTemp = startAngle - rotation.progress * v;
                    }
                    carMarker.setRotation(angelTemp);
                }
            }
        });
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rotateAnimator = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        rotateAnimator.start();
    }

    /**
     * Returns null when the angles are equal. Otherwise progress holds the turn size in degrees,
     * and finished says whether to add it to the start angle (true) or subtract it (false).
     * Adjacent quadrants turn directly, including across 0, the same quadrant uses the plain
     * difference, and opposite quadrants compare against 180 degrees to take the shorter way.
     */
    private RotationState computeRotation(float from, float to) {
        if (from == to) {
            return null;
        }
        final RotationState rotation = new RotationState();
        int from2To = quadrantOf(from);
        int to2To = quadrantOf(to);
        if (from2To == 1) {
            if (to2To == 2) {
                rotation.finished = true;
                rotation.progress = to - from;
            } else if (to2To == 4) {
                rotation.finished = false;
                rotation.progress = from + 360 - to;
            } else if (to2To == 3) {
                // Example: from 30, a target of 200 gives 210 > 200, so the turn goes up by 170; a
                // target of 250 turns down by 140 instead.
                if (180 + from > to) {
                    rotation.finished = true;
                    rotation.progress = to - from;
                } else {
                    rotation.finished = false;
                    rotation.progress = from + 360 - to;
                }
            } else {
                if (from > to) {
                    rotation.finished = false;
                    rotation.progress = from - to;
                } else {
                    rotation.finished = true;
                    rotation.progress = to - from;
                }
            }
        } else if (from2To == 2) {
            if (to2To == 3) {
                rotation.finished = true;
                rotation.progress = to - from;
            } else if (to2To == 1) {
                rotation.finished = false;
                rotation.progress = from - to;
            } else if (to2To == 4) {
                if (180 + from > to) {
                    rotation.finished = true;
                    rotation.progress = to - from;
                } else {
                    rotation.finished = false;
                    rotation.progress = from + 360 - to;
                }
            } else {
                if (from > to) {
                    rotation.finished = false;
                    rotation.progress = from - to;
                } else {
                    rotation.finished = true;
                    rotation.progress = to - from;
                }
            }
        } else if (from2To == 3) {
            if (to2To == 4) {
                rotation.finished = true;
                rotation.progress = to - from;
            } else if (to2To == 2) {
                rotation.finished = false;
                rotation.progress = from - to;
            } else if (to2To == 1) {
                // Example: from 200 to 10, 20 > 10, so the turn goes up through 360 by 170
                // degrees.
                if (from - 180 > to) {
                    rotation.finished = true;
                    rotation.progress = 360 - from + to;
                } else {
                    rotation.finished = false;
                    rotation.progress = from - to;
                }
            } else {
                if (from > to) {
                    rotation.finished = false;
                    rotation.progress = from - to;
                } else {
                    rotation.finished = true;
                    rotation.progress = to - from;
                }
            }
        } else {
            if (to2To == 1) {
                rotation.finished = true;
                rotation.progress = to + 360 - from;
            } else if (to2To == 3) {
                rotation.finished = false;
                rotation.progress = from - to;
            } else if (to2To == 2) {
                if (from - 180 > to) {
                    rotation.finished = true;
                    rotation.progress = 360 - from + to;
                } else {
                    rotation.finished = false;
                    rotation.progress = from - to;
                }
            } else {
                if (from > to) {
                    rotation.finished = false;
                    rotation.progress = from - to;
                } else {
                    rotation.finished = true;
                    rotation.progress = to - from;
                }
            }
        }
        return rotation;
    }

    //refresh route for center
    public synchronized void updateRouteView(List<LatLng> points, LatLng centerPoint,
                                             AnimationStep step) {
        // Sends the car position followed by upcoming route vertices to the listener. Off-route
        // steps (index -1) and empty input are ignored.
        if (centerPoint == null || points == null || points.size() == 0 || step == null || step.index == -1) {
            DLog.d("getNewRoutePoints error");
            return;
        }
        // pendingRoutePoints is null only after destroy.
        if (pendingRoutePoints == null) {
            return;
        }
        pendingRoutePoints.clear();
        pendingRoutePoints.add(centerPoint);
        // While the step is still before the end of the current window, the window end is kept and
        // only onPoints is called.
        if (routeIndex > step.index) {

            // beginIndex is the first vertex not yet passed: the step's own vertex when its offset
            // is 0, otherwise the next one.
            int beginIndex = step.offset == 0 ? step.index : step.index + 1;
            if (beginIndex >= points.size()) {
                return;
            }
            LatLng startPoint = points.get(beginIndex);
            // The vertex is skipped when it coincides with the car position, so the list does not
            // repeat the car's point.
            if (centerPoint.latitude != startPoint.latitude || centerPoint.longitude != startPoint.longitude) {
                pendingRoutePoints.add(startPoint);
            }
            // Adds vertices after beginIndex up to and including routeIndex; when beginIndex
            // equals routeIndex nothing is added.
            if (points.size() >= routeIndex + 1 && beginIndex <= routeIndex) {
                pendingRoutePoints.addAll(points.subList(beginIndex + 1, routeIndex + 1));
            }
            if (listener != null) {
                listener.onPoints(pendingRoutePoints);
            }
        } else {
            // Otherwise the window moves to lookaheadPoints vertices past the step, clamped to the
            // last vertex. Example: step.index 4, offset 0 and 30 points give routeIndex 14 and
            // the list car, p4, then p5 through p14.
            routeIndex = step.index + lookaheadPoints;
            if (routeIndex > points.size() - 1) {
                routeIndex = points.size() - 1;
            }
            int beginIndex = step.offset == 0 ? step.index : step.index + 1;
            if (beginIndex >= points.size()) {
                return;
            }
            LatLng startPoint = points.get(beginIndex);
            if (centerPoint.latitude != startPoint.latitude || centerPoint.longitude != startPoint.longitude) {
                pendingRoutePoints.add(startPoint);
            }
            if (points.size() >= routeIndex + 1 && beginIndex <= routeIndex) {
                pendingRoutePoints.addAll(points.subList(beginIndex + 1, routeIndex + 1));
            }

            if (listener != null) {
                // onPointsUpdated also gets the rest of the route from the new window end onward,
                // as a subList view of points.
                listener.onPointsUpdated(pendingRoutePoints, points.subList(routeIndex, points.size()));
            }

        }

    }

}
