/*
 * Draws three grey dots in a row as a loading indicator, in which a larger, darker dot passes from
 * left to right and then wraps around. The looping ProgressAnimation, started in the constructor,
 * hands its time to setProgress, which stores it and redraws. onLayout derives every size from the
 * current width, and drawDots reads those sizes to scale and shade each dot for the current
 * progress.
 */
package com.didi.map.destinationselector.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;

public class PointProgress extends View {


    // 阴影中最亮的颜色
    public int maxShade = 238; // #ee
    // 阴影中最暗的颜色
    public int minShade = 204; // #cc


    public Paint dotPaint = null;

    public int dotRadius = 0;  // 小点半径

    public int startX = 0; // 起始点位置

    public int dotGap = 0; // 间隔位置

    public int centerY = 0;    // 中间点的Y位置

    /**
     * Position within the current cycle, from 0 to 1.
     */
    public float progress = 0; // 动画进度

    // 构造函数
    public PointProgress(Context context) {
        this(context, null);
    }

    // 构造函数
    public PointProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        // The animation is set at construction, before attachment, and runs once the view starts
        // drawing.
        startAnimation(new ProgressAnimation(this));
    }

    public static class ProgressAnimation extends Animation {
        /**
         * 600 ms per cycle, repeating forever at constant speed.
         */
        public static int DURATION = 600;  // 0.6秒
        public WeakReference<PointProgress> viewRef = null;     // 弱引用

        public ProgressAnimation(PointProgress view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            PointProgress progressView = viewRef.get();
            if (null != progressView) {
                applyProgress(progressView, interpolatedTime);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(DURATION);  // 动画时长
            setRepeatCount(Animation.INFINITE);
            setRepeatMode(Animation.RESTART);
            setInterpolator(new LinearInterpolator());
        }
    }


    public static void applyProgress(PointProgress progressView, float interpolatedTime) {
        progressView.setProgress(interpolatedTime);
    }

    // 设置进度
    private void setProgress(float interpolatedTime) {
        progress = interpolatedTime;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDots(canvas);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width is split into 24 units: small radius 2, large radius 3 (startX), and centres at 3,
        // 12 and 21, so the large end dots just touch both edges. For a 48 px width that gives
        // radius 4, startX 6, gap 18 and centres at 6, 24 and 42.
        float unit = getWidth() / 24.0f;
        dotRadius = (int) (2 * unit);
        startX = (int) (3 * unit);
        dotGap = (int) (9 * unit);
        centerY = getHeight() / 2;
    }


    private void drawDots(Canvas canvas) {
        int darkenGap = maxShade - minShade;
        // scrollGap is how far a dot grows, from dotRadius up to startX.
        int scrollGap = startX - dotRadius;
        // Each third of the cycle grows and darkens one dot while the dot grown before it shrinks
        // and lightens, and the third dot stays small and lightest. At progress 0.5 the middle dot
        // has percent 0.5, radius dotRadius + 0.5 * scrollGap and shade 238 - 34 * 0.5 = 221.
        if (progress <= 1f / 3f) {
            float percent = progress * 3;
            int color0 = (int) (maxShade - darkenGap * percent);
            dotPaint.setColor(Color.argb(255, color0, color0, color0));
            canvas.drawCircle(startX, centerY, dotRadius + scrollGap * percent, dotPaint);
            dotPaint.setColor(Color.argb(255, maxShade, maxShade, maxShade));
            canvas.drawCircle(startX + dotGap, centerY, dotRadius, dotPaint);
            int color2 = (int) (minShade + darkenGap * percent);
            dotPaint.setColor(Color.argb(255, color2, color2, color2));

            // The right dot starts a cycle large and dark, as the previous cycle's last third left
            // it, and shrinks back here, so the wrap has no jump.
            canvas.drawCircle(startX + dotGap * 2, centerY, startX - percent * scrollGap, dotPaint);
        } else if (progress > 1f / 3f && progress <= 2f / 3f) {
            float percent = (progress - 1f / 3f) * 3f;
            int color1 = (int) (minShade + darkenGap * percent);
            dotPaint.setColor(Color.argb(255, color1, color1, color1));
            canvas.drawCircle(startX, centerY, startX - percent * scrollGap, dotPaint);
            int color0 = (int) (maxShade - darkenGap * percent);
            dotPaint.setColor(Color.argb(255, color0, color0, color0));
            canvas.drawCircle(startX + dotGap, centerY, dotRadius + scrollGap * percent, dotPaint);
            dotPaint.setColor(Color.argb(255, maxShade, maxShade, maxShade));
            canvas.drawCircle(startX + dotGap * 2, centerY, dotRadius, dotPaint);
        } else {
            // Last third: the right dot grows and darkens while the middle one shrinks, and the
            // left dot stays small and light.
            float percent = (progress - 2f / 3f) * 3f;
            dotPaint.setColor(Color.argb(255, maxShade, maxShade, maxShade));
            canvas.drawCircle(startX, centerY, dotRadius, dotPaint);
            int color1 = (int) (minShade + darkenGap * percent);
            dotPaint.setColor(Color.argb(255, color1, color1, color1));
            canvas.drawCircle(startX + dotGap, centerY, startX - percent * scrollGap, dotPaint);
            int color0 = (int) (maxShade - darkenGap * percent);
            dotPaint.setColor(Color.argb(255, color0, color0, color0));
            canvas.drawCircle(startX + dotGap * 2, centerY, dotRadius + scrollGap * percent, dotPaint);
        }
    }

}
