/*
 * Drives one map camera animation frame by frame. Callers set targets through the setters and then
 * call isReady repeatedly. Its first call reads the map's current state from the AnimationTarget.
 * Each later call blends every enabled part by elapsed time, shaped by the interpolator. Offset
 * and scale results are increments since the previous frame, while translation, bearing, tilt and
 * zoom results are absolute values; all are read back through the getters. When time runs out, or
 * after notifyCancel, the matching listener callback is posted to the map through postOnMap.
 */
package app.map.overlay2;

import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.didi.map.core.point.GeoPoint;

import app.map.config.DriverFlavor;
import app.map.control2.NaviMap;

/**
 * 地图动画控制器，支持缩放、平移、旋转、倾斜和偏移动画
 */
public class CameraAnimator extends MapTask2 {

    /**
     * When true the translation starts from the map's center, otherwise from its pivot.
     */
    public boolean useCenter = false;

    /**
     * Source of the starting camera state and the queue for listener callbacks; most uses check it
     * for null, and without it no callback is posted.
     */
    public AnimationTarget mapTarget = null;
    /**
     * A value of 0 makes the first frame use ratio 1, so the animation finishes at once.
     */
    public long durationMs = 500;
    public boolean started = false;
    public long startTimeMs = 0;
    public Interpolator interpolator = new LinearInterpolator();
    public NaviMap.MapAnimationListener listener = null;
    /**
     * Set to true at the start of every frame and cleared by any part that still has a real change
     * to make; a value left at true makes the next frame jump straight to the end.
     */
    public boolean finished = false;

    // 偏移动画相关
    public boolean hasOffset = false;
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * After each frame these hold the change since the previous frame, not the total offset so
     * far.
     */
    public int currentOffsetX = 0;
    public int currentOffsetY = 0;
    public int lastOffsetX = 0;
    public int lastOffsetY = 0;

    // 缩放动画相关
    public boolean zoomDirty = false;
    public boolean rotationDirty = false;
    public boolean scaleDirty = false;
    public boolean snapToEnd = false;
    public float targetZoom = 0;
    public float targetRotation = 0;
    public double startScale = 0;
    /**
     * After each frame this holds the scale relative to the previous frame; prevScale keeps the
     * absolute value.
     */
    public double currentScale = 0;
    public double endScale = 0;
    public double prevScale = 1.0;

    // 锚点相关
    public boolean hasAnchor = false;
    public int anchorX = 0;
    public int anchorY = 0;

    // 平移动画相关
    public boolean hasTranslate = false;
    public int fromX = 0;
    public int fromY = 0;
    /**
     * The start position in micro-degrees, read from the map on the first frame; the deltas lead
     * from it to the target stored in fromX/fromY.
     */
    public int fromLatE6 = 0;
    public int fromLngE6 = 0;
    public int deltaLatE6 = 0;
    public int deltaLngE6 = 0;
    public int currentLatE6 = 0;
    public int currentLngE6 = 0;

    // 旋转/方向角动画相关
    public boolean hasBearing = false;
    public float targetBearing = 0;
    public float startBearing = 0;
    public float bearingDelta = 0;
    public float currentBearing = 0;

    // 倾斜/3D透视动画相关
    public boolean hasTilt = false;
    public float targetTilt = 0;
    public float startTilt = 0;
    public float tiltDelta = 0;
    public float currentTilt = 0;

    // 缩放级别动画相关
    public boolean hasScale = false;
    public float targetScale = 0.5f;
    /**
     * Start zoom in the internal scale, which is the map's level plus 0.5.
     */
    public float startZoomOffset = 0;
    public float zoomDelta = 0;
    public float currentZoom = 0.5f;

    // 模式标志
    public boolean followMode = false;

    /**
     * Minimal map target interface used by {@link CameraAnimator}.
     */
    public interface AnimationTarget {
        int getMaxZoom();
        float getZoom();
        void postOnMap(Runnable task);
        /**
         * The zoom setup divides startScale by this value to get endScale.
         */
        float getScaleDivisor();
        GeoPoint getCenter();
        GeoPoint getPivot();
        float getBearing();
        float getTilt();
        /**
         * Returned in the external scale; isReady adds 0.5 to convert it to the internal one.
         */
        float getScaleLevel();
    }

    /**
     * 构造函数
     *
     * @param taskId 任务ID
     */
    public CameraAnimator(int taskId) {
        super(taskId, null);
    }

    /**
     * 动画结束时通知监听器
     */
    public final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener == null) return;
            listener.onFinish();
        }
    };

    /**
     * 动画取消时通知监听器
     */
    public final Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener == null) return;
            listener.onCancel();
        }
    };

    /**
     * 推进一帧动画，动画结束时返回true
     */
    @Override
    public boolean isReady() {
        if (!started) {
            // Everything inside this block runs only once, so the start state matches the map at
            // the moment the animation begins.
            started = true;

            // 初始化偏移动画
            if (hasOffset) {
                lastOffsetX = 0;
                lastOffsetY = 0;
            }

            // 初始化缩放动画，scaleDirty优先，其次zoomDirty，最后rotationDirty
            if (scaleDirty) {
                // This branch calls mapTarget with no null check, so a scale animation needs a
                // target set before the first frame.
                endScale = startScale / mapTarget.getScaleDivisor();
                prevScale = 1.0;
            } else if (zoomDirty) {
                // 19 is used only to clamp the target when no map is set; in that case no scale is
                // computed.
                int maxZoom = mapTarget != null ? mapTarget.getMaxZoom() : 19;
                if (targetZoom >= maxZoom) {
                    targetZoom = maxZoom;
                }

                if (mapTarget != null) {
                    float fromZoom = mapTarget.getZoom();
                    if (Math.abs(targetZoom - fromZoom) < 0.001) {
                        snapToEnd = true;
                    }
                    // Turns a zoom level into a fraction of the maximum zoom, e.g. maxZoom 19 and
                    // target 17 give 1/2^2 = 0.25.
                    startScale = 1.0 / Math.pow(2.0, maxZoom - targetZoom);

                    // 计算最终缩放比例
                    endScale = startScale / mapTarget.getScaleDivisor();
                    prevScale = 1.0;
                }
            } else if (rotationDirty) {
                if (Math.abs(targetRotation) < 0.001) {
                    snapToEnd = true;
                }

                // Treated as a change of zoom level: -1 gives endScale 2^-1 = 0.5 and 2 gives
                // 1/0.5^2 = 4.
                if (targetRotation < 0.0F) {
                    targetRotation = Math.abs(targetRotation);
                    endScale = (float) (1.0 / Math.pow(2.0, targetRotation)); // <1 缩小
                } else {
                    endScale = (float) (1.0 / Math.pow(0.5, targetRotation)); // >=1 放大
                }
                prevScale = 1.0;
            }

            // 初始化平移动画
            if (hasTranslate && mapTarget != null) {
                GeoPoint startPoint = useCenter ? mapTarget.getCenter() : mapTarget.getPivot();
                if (startPoint != null) {
                    fromLatE6 = startPoint.getLatitudeE6();
                    fromLngE6 = startPoint.getLongitudeE6();
                    // Distance from the map's current point to the target, in micro-degrees.
                    deltaLatE6 = fromX - fromLatE6;
                    deltaLngE6 = fromY - fromLngE6;
                }
            }

            // 初始化旋转动画
            if (hasBearing) {
                if (mapTarget != null) {
                    startBearing = mapTarget.getBearing();
                }
                bearingDelta = targetBearing - startBearing;
                // 选择最短旋转路径
                if (bearingDelta > 180) {
                    bearingDelta -= 360;
                } else if (bearingDelta < -180) {
                    bearingDelta += 360;
                }
            }

            // 初始化缩放级别动画
            if (hasScale && mapTarget != null) {
                startZoomOffset = mapTarget.getScaleLevel() + 0.5f;  // 转换为内部坐标
                zoomDelta = targetScale - startZoomOffset;
            }

            // 初始化倾斜动画
            if (hasTilt && mapTarget != null) {
                startTilt = mapTarget.getTilt();
                tiltDelta = targetTilt - startTilt;
            }

            // The clock starts only after setup, so time spent reading the map state is not
            // counted.
            startTimeMs = now();
        }

        // 计算插值进度，已结束时直接取终点
        float ratio = (finished || durationMs == 0) ? 1.0f : ((float) (now() - startTimeMs) / durationMs);
        if (ratio > 1.0f) {
            ratio = 1.0f;
        }

        // 应用插值器
        float factor = interpolator.getInterpolation(ratio);
        finished = true;

        // 偏移动画插值
        if (hasOffset) {
            // Example: with offsetX 100, factor 0.3 gives 30, so the delta is 30; factor 1 then
            // gives 100, so the delta is 70. The deltas add up to the full offset.
            currentOffsetX = (int) (offsetX * factor);
            currentOffsetY = (int) (offsetY * factor);
            int deltaX = currentOffsetX - lastOffsetX;
            int deltaY = currentOffsetY - lastOffsetY;
            lastOffsetX = currentOffsetX;
            lastOffsetY = currentOffsetY;
            currentOffsetX = deltaX;
            currentOffsetY = deltaY;
            if (Math.abs(offsetX) > 0 || Math.abs(offsetY) > 0) finished = false;
        }

        // 缩放动画插值
        if (zoomDirty || rotationDirty || scaleDirty) {
            // Example: with endScale 4, factor 0.5 gives 2.5 and a relative scale of 2.5; factor 1
            // gives 4, relative 4 / 2.5 = 1.6. The relative scales multiply to endScale.
            currentScale = (endScale - 1.0) * factor + 1.0;
            double relativeScale = currentScale / prevScale;  // 相对于上一帧的缩放
            prevScale = currentScale;
            currentScale = relativeScale;
            // snapToEnd is set when the target already equals the current zoom or the step is near
            // 0, so such a frame does not hold the animation open.
            if (!snapToEnd) finished = false;
        }

        // 平移动画插值
        if (hasTranslate) {
            currentLatE6 = fromLatE6 + (int) (deltaLatE6 * factor);
            currentLngE6 = fromLngE6 + (int) (deltaLngE6 * factor);
            // A change of 1 micro-degree or less is too small to keep the animation running.
            if (Math.abs(deltaLatE6) > 1 || Math.abs(deltaLngE6) > 1) finished = false;
        }

        // 旋转动画插值
        if (hasBearing) {
            currentBearing = startBearing + bearingDelta * factor;
            if (Math.abs(bearingDelta) > 1.0f) finished = false;
        }

        // 缩放级别动画插值
        if (hasScale) {
            currentZoom = startZoomOffset + zoomDelta * factor;
            if (Math.abs(zoomDelta) > 0.1) finished = false;
        }

        // 倾斜动画插值
        if (hasTilt) {
            currentTilt = startTilt + tiltDelta * factor;
            if (Math.abs(tiltDelta) > 1.0f) finished = false;
        }

        // 检查是否完成
        if (ratio >= 1.0f) {
            if (listener != null && mapTarget != null) {
                mapTarget.postOnMap(finishRunnable);
            }
            return true;
        }
        return false;
    }

    /**
     * 取消通知
     */
    @Override
    public void notifyCancel() {
        super.notifyCancel();
        // Makes any later isReady call take ratio 1 and end the animation at its target.
        finished = true;
        if (listener != null && mapTarget != null) {
            mapTarget.postOnMap(cancelRunnable);
        }
    }

    /**
     * 设置目标缩放级别
     */
    public void setZoom(float zoom) {
        // A zoom of 0 or below, or a value equal to the current target, leaves the current
        // settings unchanged.
        if ((zoom <= 0) || (targetZoom == zoom)) return;
        targetZoom = zoom;
        zoomDirty = true;
    }

    /**
     * 设置缩放级别增量（负数为缩小）
     */
    public void setRotation(float rotation) {
        // The value is a number of zoom steps, not an angle; see how isReady turns it into
        // endScale.
        if (rotation == 0) return;
        targetRotation = rotation;
        rotationDirty = true;
    }

    /**
     * 设置动画目标地图
     */
    public void setTarget(AnimationTarget target) {
        mapTarget = target;
    }

    /**
     * 设置动画监听器
     */
    public void setListener(NaviMap.MapAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * 设置动画持续时间（毫秒）
     */
    public void setDuration(long durationMs) {
        this.durationMs = durationMs;
    }

    /**
     * 设置偏移量
     */
    public void setOffset(int x, int y) {
        if (x == 0 && y == 0) {
            hasOffset = false;
        }
        offsetX = x;
        offsetY = y;
        hasOffset = true;
    }

    public void setUseCenter(boolean useCenter) {
        this.useCenter = useCenter;
    }

    /**
     * 设置锚点
     *
     * @param x 锚点x坐标
     * @param y 锚点y坐标
     */
    public void setAnchor(int x, int y) {
        anchorX = x;
        anchorY = y;
        hasAnchor = true;
    }

    /**
     * 设置平移动画
     *
     * @param x 目标纬度(E6)
     * @param y 目标经度(E6)
     */
    public void setTranslate(int x, int y) {
        // These store the target latitude and longitude; the start point is read from the map in
        // isReady.
        fromX = x;
        fromY = y;
        hasTranslate = true;
    }

    /**
     * 设置旋转/方向角动画
     *
     * @param bearing 目标方向角（度，归一化到0-360）
     */
    public void setBearing(float bearing) {
        this.targetBearing = normalizeDegrees(bearing);
        this.hasBearing = true;
    }

    /**
     * 角度归一化到 [0, 360)
     */
    private float normalizeDegrees(float degrees) {
        // Adding 360 before the second modulo handles negative input, e.g. -30 becomes 330.
        return ((degrees % 360) + 360) % 360;
    }

    /**
     * 设置倾斜/3D透视动画
     *
     * @param tilt 目标倾斜角度，限制在 [0, DriverFlavor.limit]
     */
    public void setTilt(float tilt) {
        this.targetTilt = clampTilt(tilt) ;
        this.hasTilt = true;
    }

    /**
     * 限制倾斜角度范围 [0, DriverFlavor.limit]
     */
    private float clampTilt(float tilt) {
        // A negative tilt wraps first, e.g. -10 becomes 350 and is then capped to the limit.
        float clamped = ((tilt % 360) + 360) % 360;
        int maxTilt = DriverFlavor.limit;
        if (clamped > maxTilt) {
            clamped = maxTilt;
        }
        return clamped;
    }

    /**
     * 设置缩放级别动画
     *
     * @param targetScale 目标缩放值，使用内部坐标系统
     *                    内部 → 外部: zoom = internalZoom - 0.5
     *                    外部 → 内部: internalZoom = zoom + 0.5
     */
    public void setScale(float targetScale) {
        this.targetScale = targetScale;
        this.hasScale = true;
    }

    /**
     * 设置跟随模式标志
     */
    public void setFollowMode(boolean followMode) {
        this.followMode = followMode;
    }

    public long now() {
        // Uptime is used rather than wall-clock time, so changes to the system clock do not affect
        // the elapsed time.
        return SystemClock.uptimeMillis();
    }

    // ==================== Getter方法 ====================

    public float getZoom() {
        // Returns the internal-scale zoom (level + 0.5).
        return currentZoom;
    }

    public boolean hasOffset() {
        return hasOffset;
    }

    public int getOffsetX() {
        return currentOffsetX;
    }

    public int getOffsetY() {
        return currentOffsetY;
    }

    public boolean isDirty() {
        return rotationDirty || zoomDirty || scaleDirty;
    }

    public float getScale() {
        // Returns the relative scale for this frame, not the total scale.
        return (float) currentScale;
    }

    public boolean hasAnchor() {
        return hasAnchor;
    }

    public int getAnchorX() {
        return anchorX;
    }

    public int getAnchorY() {
        return anchorY;
    }

    public boolean hasTranslate() {
        return hasTranslate;
    }

    public boolean hasBearing() {
        return hasBearing;
    }

    public boolean hasTilt() {
        return hasTilt;
    }

    public boolean isUseCenter() {
        return useCenter;
    }

    public int getCurrentLatE6() {
        return currentLatE6;
    }

    public int getCurrentLngE6() {
        return currentLngE6;
    }

    public float getCurrentBearing() {
        return currentBearing;
    }

    public float getCurrentTilt() {
        return currentTilt;
    }

    public boolean hasScale() {
        return hasScale;
    }

    public boolean isFollowMode() {
        return followMode;
    }
}
