/*
 * Runs a background thread that moves the map camera toward descriptors from a CameraStateSource
 * and passes each step to an OnMapAutoCameraExecutor. In following mode it sends the target as it
 * is. Otherwise it steps through timed targets and, between a source and a target, sends
 * interpolated frames of rotation, log-scale zoom and center. descriptorLock guards the
 * source/target pair and paused. frameLock and waitingForFrame allow one executor action at a
 * time, released by the executor's completion callbacks, which also report to the CameraListener.
 * The thread starts in the constructor, and when it parks for lack of work only wakeUp resumes it.
 */
package app.navi.camera;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

import app.map.animation.BaseAnimator;
import map.gesture.AngleMath;

public class CameraAnimator extends Thread {

    /**
     * Segment end point; its endTime is when the camera should arrive there. The end callback and
     * reset clear it.
     */
    public MapAutoCameraDescriptor targetDescriptor;
    /**
     * Segment start point; its endTime marks when interpolation toward the target begins.
     */
    public MapAutoCameraDescriptor sourceDescriptor;
    /**
     * Guards source, target and paused; waitForFrame also parks on it until wakeUp notifies.
     */
    public Object descriptorLock = new byte[0];

    public CameraStateSource descriptorProvider;
    public OnMapAutoCameraExecutor executor;
    /**
     * Shapes the rotation, scale and center fractions; linear keeps each proportional to elapsed
     * time.
     */
    public Interpolator interpolator = new LinearInterpolator();

    public boolean running;
    public boolean paused;
    public Object frameLock = new byte[0];
    /**
     * Set before each pass does work and cleared by the completion callbacks, by waitForFrame, or
     * when nothing is due, so at most one executor action is awaited at a time.
     */
    public boolean waitingForFrame = false;
    /**
     * Pause between loop passes, and how far back a promoted source's endTime may be pulled.
     */
    public int frameDelayMs = 16;

    public CameraListener listener;

    public CameraAnimator(OnMapAutoCameraExecutor executor, CameraStateSource provider, CameraListener listener) {
        this.executor = executor;
        this.descriptorProvider = provider;
        this.listener = listener;
        // The thread starts before the constructor returns, so every field it reads is assigned
        // first; a second startAnimating call makes Thread.start throw
        // IllegalThreadStateException.
        startAnimating();
    }

    public void startAnimating() {
        this.running = true;
        start();
    }

    public void stopAnimating() {
        running = false;
        // The interrupt breaks any wait or sleep, so the loop rechecks running soon.
        interrupt();
    }

    public void wakeUp() {
        synchronized (descriptorLock) {
            descriptorLock.notifyAll();
        }
    }

    public void reset() {
        // Clearing both ends makes a later pass reseed the source from the executor; nothing is
        // notified, so a parked thread stays parked until wakeUp.
        synchronized (descriptorLock) {
            targetDescriptor = null;
            sourceDescriptor = null;
            paused = false;
        }
    }

    /**
     * Returns false when the current target is still live (non-negative index, not yet ended), the
     * provider is not in overview, or no usable new target is offered. Otherwise it returns true
     * after taking a new target.
     */
    private boolean updateTargets(long time) {
        if (targetDescriptor == null || targetDescriptor.index < 0 || targetDescriptor.endTime < time) {
            if (descriptorProvider != null && descriptorProvider.isOverview()) {
                final MapAutoCameraDescriptor newTarget = descriptorProvider.getTargetCamera();
                if (newTarget == null || newTarget.equals(targetDescriptor)) {
                    // no change
                    return false;
                }

                // A negative index marks an override frame that is taken at once, and with no
                // current target any offer is taken; the source comes from the executor's live
                // camera for an override or when none exists.
                if (newTarget.index < 0 || targetDescriptor == null) {
                    targetDescriptor = newTarget;

                    // this is a override frame, or we have no
                    // target
                    if (newTarget.index < 0 || sourceDescriptor == null) {
                        sourceDescriptor = executor.getContextParam();
                    }
                    return true;
                }

                // An offer that has already expired is dropped, so the camera never animates
                // toward the past.
                if (newTarget.endTime < time) {
                    // our new target end time is earlier than the
                    // current time
                    return false;
                }

                // Leaving an override frame, so the new segment starts from wherever the camera
                // actually is.
                if (targetDescriptor.index < 0) {
                    sourceDescriptor = executor.getContextParam();
                    targetDescriptor = newTarget;
                    return true;
                }

                // Same index means a refreshed copy of the current point; the old target becomes
                // the source only when there is no source or the current target has ended.
                if (newTarget.index == targetDescriptor.index) {
                    if (sourceDescriptor == null || targetDescriptor != null && targetDescriptor.endTime < time) {
                        sourceDescriptor = targetDescriptor;
                        // Clamps the start to at most one frame back: with time 1000 and an old
                        // endTime of 900, endTime becomes 984, so the first fraction is small
                        // instead of skipping most of the segment.
                        sourceDescriptor.endTime = Math.max(sourceDescriptor.endTime, time - frameDelayMs);
                    }
                } else {
                    int nextIndex = newTarget.index + 1;
                    // A different index, so the old target becomes the start of the next segment.
                    sourceDescriptor = targetDescriptor;
                    sourceDescriptor.endTime = Math.max(sourceDescriptor.endTime, time - frameDelayMs);
                }
                targetDescriptor = newTarget;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns null unless both ends have centers. frac drives only the center; rotation and scale
     * run on their own shorter clocks measured from the source endTime.
     */
    private MapAutoCameraDescriptor interpolate(float frac) {
        if(sourceDescriptor != null && targetDescriptor != null
                && sourceDescriptor.center != null && targetDescriptor.center != null) {
            //先判断是否渲染过的Camera点，如果是，就优先传递index信息
            //把将要渲染的camera点渲染出来
            MapAutoCameraDescriptor ca = new MapAutoCameraDescriptor();
            DebugLog.log("thread getAnimationFractionParam mSource:index="+sourceDescriptor.index + "mTarget:index="+targetDescriptor.index);
            // With both indices set, the result carries the target index once the centers coincide
            // and the source index until then.
            if(sourceDescriptor.index >= 0 && targetDescriptor.index >= 0) {
                if(sourceDescriptor.center.latitude == targetDescriptor.center.latitude && sourceDescriptor.center.longitude == targetDescriptor.center.longitude) {
                    ca.index = targetDescriptor.index;
                } else {
                    ca.index = sourceDescriptor.index;
                }
            }

            // Rotation gets 4 ms per degree of normalized difference, capped at the segment
            // length: a 45 degree turn in a 1000 ms segment takes 180 ms.
            long rotateTime = Math.min((long) (4.0D * Math.abs(AngleMath.normalize(this.targetDescriptor.rotateAngle - this.sourceDescriptor.rotateAngle))), this.targetDescriptor.endTime - this.sourceDescriptor.endTime);
            float rotateFrac = (float)(System.currentTimeMillis() - sourceDescriptor.endTime) / (float)rotateTime;
            if (rotateFrac >= 1.0F) {
                ca.rotateAngle = this.targetDescriptor.rotateAngle;
            } else {
                rotateFrac = this.interpolator.getInterpolation(rotateFrac);
                // Blends the raw angles linearly.
                ca.rotateAngle = (1.0F - rotateFrac) * sourceDescriptor.rotateAngle + rotateFrac * targetDescriptor.rotateAngle;
            }

            // A zero scale on either end leaves scale unset on the result.
            if (this.targetDescriptor.scale != 0.0F && this.sourceDescriptor.scale != 0.0F) {
                // Zoom uses at most 720 ms of the segment.
                long scaleTime = Math.min(720L, this.targetDescriptor.endTime - this.sourceDescriptor.endTime);
                float scaleFrac = (float)(System.currentTimeMillis() - this.sourceDescriptor.endTime) / (float)scaleTime;
                float scale;
                if (scaleFrac >= 1.0F) {
                    scale = this.targetDescriptor.scale;
                } else {
                    scaleFrac = this.interpolator.getInterpolation(scaleFrac);
                    double startLogScale = Math.log10((double)this.sourceDescriptor.scale) / Math.log10(2.0D);
                    double endLogScale = Math.log10((double)this.targetDescriptor.scale) / Math.log10(2.0D);
                    // Blending in log2 space makes zoom change evenly: from scale 1 to 4 at
                    // fraction 0.5 the log goes from 0 to 2, its midpoint is 1, and the result is
                    // scale 2.
                    double logScale = (double)(1.0F - scaleFrac) * startLogScale + (double)scaleFrac * endLogScale;
                    scale = (float)Math.pow(2.0D, logScale);
                }

                ca.scale = scale;
            }

            float centerFrac = this.interpolator.getInterpolation(frac);
            LatLngInterpolator evaluator = new LatLngInterpolator();
            ca.center = evaluator.interpolate(centerFrac, this.sourceDescriptor.center, this.targetDescriptor.center);
            return ca;
        }
        return null;
    }

    /**
     * Keeps taking provider targets until updateTargets declines or the target ends after time, so
     * a late pass skips segments that have already run out.
     */
    private void advanceTo(long time) {
        while (updateTargets(time)) {
            if (targetDescriptor != null && targetDescriptor.endTime > time) {
                break;
            }
        }
    }

    @Override
    public void run() {
        while (running) {
            DebugLog.log("thread run 1");
            // A pass goes on only when no action is awaited; otherwise it waits up to a second for
            // a callback, then loops without drawing, so a lost callback stalls the loop for at
            // most about a second.
            synchronized (frameLock) {
                if (waitingForFrame) {
                    try {
                        frameLock.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                    waitingForFrame = false;
                    continue;
                }
                waitingForFrame = true;
            }

            synchronized (descriptorLock) {
                // Following mode skips timing: the target, refreshed from the provider in
                // overview, is sent whole.
                if (descriptorProvider != null && descriptorProvider.isFollowing() && !paused) {
                    if (descriptorProvider.isOverview()) {
                        final MapAutoCameraDescriptor tempTarget = descriptorProvider.getTargetCamera();
                        if (tempTarget != null && tempTarget.center != null) {
                            targetDescriptor = tempTarget;
                        }
                    }
                    if (targetDescriptor != null && targetDescriptor.center != null) {
                        // Stamping now and making it the source lets later interpolation start
                        // here; continue skips the sleep, and the next pass blocks on frameLock
                        // until the end callback.
                        targetDescriptor.endTime = System.currentTimeMillis();
                        sourceDescriptor = targetDescriptor;
                        executor.executeAction(targetDescriptor, createEndCallback(targetDescriptor));
                        continue;
                    }
                }

                long t = System.currentTimeMillis();
                advanceTo(t);
                // The first segment starts from the executor's live camera.
                if (sourceDescriptor == null && targetDescriptor != null) {
                    sourceDescriptor = executor.getContextParam();
                }
                // A source that runs past both now and the target's end replaces that target.
                if (sourceDescriptor != null && sourceDescriptor.endTime > t && targetDescriptor != null && sourceDescriptor.endTime > targetDescriptor.endTime) {
                    targetDescriptor = null;
                }
                DebugLog.log("thread run 5");
                if (targetDescriptor != null && sourceDescriptor != null && !targetDescriptor.equals(sourceDescriptor) && !paused) {
                    // Nothing to draw yet; clearing the flag keeps the next pass from waiting for
                    // a callback that will not come.
                    if (sourceDescriptor.endTime > t || sourceDescriptor.endTime > targetDescriptor.endTime) {
                        synchronized (frameLock) {
                            waitingForFrame = false;
                        }
                    } else {

                        // Example: source end 1000, target end 1500 and now 1200 give 0.4. A
                        // target already past, or equal end times, gives 1.1 to force a snap
                        // without dividing by zero.
                        float frac = targetDescriptor.endTime > t && targetDescriptor.endTime != sourceDescriptor.endTime
                                ? (t - sourceDescriptor.endTime) / (float) (targetDescriptor.endTime - sourceDescriptor.endTime)
                                : 1.1f;

                        if (frac >= 1.0F) {
                            // We are finished with this frame, just update it
                            targetDescriptor.endTime = t;
                            sourceDescriptor = targetDescriptor;
                            // The end callback clears the target, so a later pass picks a new one.
                            executor.executeAction(targetDescriptor, createEndCallback(targetDescriptor));
                        } else {
                            MapAutoCameraDescriptor animatedDescriptor = interpolate(frac);
                            if (animatedDescriptor != null) {
                                // Carries the destination index next to the index interpolate
                                // chose.
                                animatedDescriptor.targetIndex = targetDescriptor.index;
                                executor.executeAction(animatedDescriptor, createFinishCallback(animatedDescriptor));
                            } else {
                                waitForFrame();
                            }
                        }
                    }

                } else {
                    // No segment to run, so it parks until wakeUp.
                    waitForFrame();
                }
            }
            DebugLog.log("thread run end");
            try {
                // Paces passes; the interrupt flag is set again so later waits still see it.
                Thread.sleep(frameDelayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Called with descriptorLock already held; wait releases it fully so other threads can call
     * wakeUp or reset. Afterwards it clears waitingForFrame and notifies frameLock so the next
     * pass goes on at once.
     */
    private void waitForFrame() {
        synchronized (descriptorLock) {
            try {
                descriptorLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        synchronized (frameLock) {
            waitingForFrame = false;
            frameLock.notify();
        }
    }

    /**
     * Callback for intermediate frames: frees the loop for the next frame and reports the
     * in-between camera through onCameraUpdated.
     */
    private BaseAnimator.AnimationCallback createFinishCallback(final MapAutoCameraDescriptor descriptor) {
        return new BaseAnimator.AnimationCallback() {

            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onFinish() {
                synchronized (frameLock) {
                    waitingForFrame = false;
                    frameLock.notify();
                }
                if (listener != null) {
                    listener.onCameraUpdated(descriptor);
                }
            }
        };
    }

    /**
     * Callback for frames that reach a target: also drops targetDescriptor so a later pass takes a
     * new one, then reports onCameraReady.
     */
    private BaseAnimator.AnimationCallback createEndCallback(final MapAutoCameraDescriptor descriptor) {
        return new BaseAnimator.AnimationCallback() {

            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onFinish() {
                synchronized (frameLock) {
                    waitingForFrame = false;
                    frameLock.notify();
                }
                synchronized (descriptorLock) {
                    targetDescriptor = null;
                }
                if (listener != null) {
                    listener.onCameraReady(descriptor);
                }
            }
        };
    }

}
