/*
 * Custom-drawn location pin: a filled circle with an inner dot, usually ringed, on top of a
 * vertical stem, drawn differently in five states. Public calls (reset, pin, startLoading,
 * playShow, setText) stop any running animation, set the state and redraw, and onDraw dispatches
 * to one draw method per state. Two Animation subclasses feed per-frame progress back through weak
 * references: loading only repaints, while showing also rewrites the layout height. onMeasure
 * returns a fixed cached size except while showing, when it defers to the layout params that
 * setLoaded adjusts.
 */
package com.didi.map.poiconfirm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import app.map.poi.PoiMapUtils;

import java.lang.ref.WeakReference;

public class PoiConfirmMarkerView extends View {
    /**
     * State codes held in state; onDraw treats any other value as idle.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_SHOWING = 3;
    public static final int STATE_PINNED = 4;
    public static final int STATE_TEXT = 5;
    /**
     * Pixel sizes below are converted from dp once in the constructor. topPadding stays 0, so
     * circle centres sit at y = circleRadius.
     */
    public int bottomPadding;
    public int circleRadius;
    public Paint dotPaint;
    public int dotRadius;
    public Paint fillPaint;
    public int innerColor;
    /**
     * Kept so onDetachedFromWindow can cancel it. clearAnimation in the state methods stops it
     * without clearing this field.
     */
    public LoadingAnimation loadingAnimation;
    /**
     * Written by the loading animation each frame; drawLoading clamps it to 0..1.
     */
    public float loadingProgress;
    public int lineColor;
    public int lineLength;
    public Paint linePaint;
    public int lineWidth;
    /**
     * Cached result of the first measure outside the showing state, and the base size that
     * setLoaded stretches; zero until then.
     */
    public int measuredHeight;
    public int measuredWidth;
    public int outerColor;
    public int pinOffset;
    public Paint ringPaint;
    public int ringColor;
    public ShowAnimation showAnimation;
    /**
     * Written by ShowAnimation each frame through setLoaded and read back by drawShowing.
     */
    public float showProgress;
    public int state;
    public String text;
    public Paint textPaint;
    public int textSize;
    public int textColor;
    public int topPadding;

    public interface OnFinishListener {
        void onFinish();
    }

    public static class EmptyAnimationListener implements Animation.AnimationListener {
        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
        }
    }

    /**
     * Repeats forever with linear timing, so loadingProgress sweeps from 0 to 1 once per duration
     * and then jumps back to 0. Settings are applied in initialize, which the framework calls when
     * the animation starts, not at construction.
     */
    public static class LoadingAnimation extends Animation {
        /**
         * Static, so changing it affects every instance initialized afterwards.
         */
        public static int duration = 1000;
        /**
         * Weak, so a running animation does not keep a discarded view alive; frames after the view
         * is collected are ignored.
         */
        public WeakReference<PoiConfirmMarkerView> viewRef;

        public LoadingAnimation(PoiConfirmMarkerView poiConfirmMarkerView) {
            this.viewRef = null;
            this.viewRef = new WeakReference(poiConfirmMarkerView);
        }

        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration((long) duration);
            setRepeatCount(Animation.INFINITE);
            setRepeatMode(Animation.RESTART);
            setInterpolator(new LinearInterpolator());
        }

        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            PoiConfirmMarkerView poiConfirmMarkerView = this.viewRef.get();
            if (poiConfirmMarkerView != null) {
                PoiConfirmMarkerView.applyLoadingProgress(poiConfirmMarkerView, interpolatedTime);
            }
        }
    }

    /**
     * Plays once over 400 ms with acceleration, driving setLoaded, so the height stretch and stem
     * cut start slowly and speed up.
     */
    public static class ShowAnimation extends Animation {
        public static int duration = 400;
        public WeakReference<PoiConfirmMarkerView> viewRef = null;

        public ShowAnimation(PoiConfirmMarkerView poiConfirmMarkerView) {
            this.viewRef = new WeakReference(poiConfirmMarkerView);
        }

        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration((long) duration);
            setRepeatCount(0);
            setInterpolator(new AccelerateInterpolator());
        }

        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            PoiConfirmMarkerView poiConfirmMarkerView = this.viewRef.get();
            if (poiConfirmMarkerView != null) {
                poiConfirmMarkerView.setLoaded(interpolatedTime);
            }
        }
    }

    /**
     * Cancels both animations and drops them so a detached view stops getting progress updates.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.loadingAnimation != null) {
            this.loadingAnimation.cancel();
            this.loadingAnimation = null;
        }
        if (this.showAnimation != null) {
            this.showAnimation.cancel();
            this.showAnimation = null;
        }
    }

    public static void applyLoadingProgress(PoiConfirmMarkerView poiConfirmMarkerView, float progress) {
        poiConfirmMarkerView.setLoading(progress);
    }

    /**
     * Text state: stem, filled circle and ring as in idle, with the single letter in place of the
     * inner dot.
     */
    private void drawText(Canvas canvas, String letter) {
        canvas.drawLine(getWidth() / 2.0f, (float) this.circleRadius, getWidth() / 2.0f, (float) (getHeight() - this.bottomPadding), this.linePaint);
        canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), (float) this.circleRadius, this.fillPaint);
        canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), (float) this.circleRadius, this.ringPaint);
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        // Shift from the vertical centre to the baseline. With font top -12 and bottom 3, 15 / 2 -
        // 3 = 4.5, so the baseline lands 4.5 px below circleRadius and the glyph box centres on
        // the circle.
        float baselineOffset = (fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.bottom;
        canvas.drawText(letter, getWidth() / 2.0f, ((float) this.circleRadius) + baselineOffset, this.textPaint);
    }

    /**
     * Stretches the view's height by up to lineLength and back while showing. With lineLength
     * 30px: progress 0.25 gives +15, 0.5 gives +30, 0.75 gives +15, and 1 gives +0. Values
     * outside 0 to 1 leave the size unchanged, but the params are still re-applied. This relies on
     * onMeasure deferring to the layout params in state 3.
     */
    public void setLoaded(float progress) {
        this.showProgress = progress;
        // The view must already have layout params, and measuredWidth and measuredHeight must have
        // been set by an earlier measure outside the showing state; otherwise the stretch starts
        // from zero.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (progress < 0.0f || progress >= 0.5f) {
            if (progress >= 0.5f && progress <= 1.0f) {
                layoutParams.width = this.measuredWidth;
                layoutParams.height = this.measuredHeight + ((int) (((float) this.lineLength) * ((1.0f - progress) / 0.5f)));
            }
        } else {
            layoutParams.width = this.measuredWidth;
            layoutParams.height = this.measuredHeight + ((int) (((float) this.lineLength) * (progress / 0.5f)));
        }
        // setLayoutParams requests a new layout, and onMeasure in the showing state takes the new
        // height from the params.
        setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * Each loop starts and ends on the idle picture, a fill-coloured circle with a small opaque
     * dot-coloured centre. The two halves meet on the same image at 0.5, so the infinite repeat
     * shows no jump.
     */
    private void drawLoading(Canvas canvas) {
        if (this.loadingProgress < 0.0f) {
            this.loadingProgress = 0.0f;
        }
        if (this.loadingProgress > 1.0f) {
            this.loadingProgress = 1.0f;
        }
        canvas.drawLine(getWidth() / 2.0f, (float) this.circleRadius, getWidth() / 2.0f, (float) (getHeight() - this.bottomPadding), this.linePaint);
        // first half: the dot color grows over the fill color; second half: the fill color grows back over it
        if (this.loadingProgress >= 0.0f && this.loadingProgress < 0.5f) {
            this.fillPaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), (float) this.circleRadius, this.fillPaint);
            this.dotPaint.setAlpha(255);
            // The disc grows from dotRadius to circleRadius across the half. With radii 33 and 9
            // px, progress 0.25 gives 9 + 0.5 x 24 = 21.
            float grow = this.loadingProgress / 0.5f * ((float) (this.circleRadius - this.dotRadius));
            canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), ((float) this.dotRadius) + grow, this.dotPaint);
            // Alpha goes from 0 to 255 across the half (0.25 gives 127), fading a fill-coloured
            // centre in over the growing disc. fillPaint keeps this alpha until a later draw sets
            // it again.
            this.fillPaint.setAlpha((int) (this.loadingProgress * 255.0f * 2.0f));
            canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), (float) this.dotRadius, this.fillPaint);
        } else if (this.loadingProgress >= 0.5f && this.loadingProgress <= 1.0f) {
            this.dotPaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), (float) this.circleRadius, this.dotPaint);
            this.fillPaint.setAlpha(255);
            float grow = (this.loadingProgress - 0.5f) / 0.5f * ((float) (this.circleRadius - this.dotRadius));
            canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), ((float) this.dotRadius) + grow, this.fillPaint);
            // The same fade for the dot colour over the second half, computed in double; 0.75
            // gives 127.
            this.dotPaint.setAlpha((int) ((((double) this.loadingProgress) - 0.5d) * 255.0d * 2.0d));
            canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), (float) this.dotRadius, this.dotPaint);
        }
        // The ring is drawn last so it outlines whichever colours ended on top.
        canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), (float) this.circleRadius, this.ringPaint);
    }

    public PoiConfirmMarkerView(Context context) {
        this(context, null);
    }

    /**
     * Sizes are computed before the paints because linePaint and textPaint read lineWidth and
     * textSize. ringPaint reads topPadding, still 0, which gives a hairline stroke.
     */
    public PoiConfirmMarkerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.state = STATE_IDLE;
        this.innerColor = Color.parseColor("#FFFDFDFD");
        this.outerColor = Color.parseColor("#FFF08250");
        this.ringColor = Color.parseColor("#D37A46");
        this.lineColor = Color.parseColor("#D37945");
        this.textColor = Color.parseColor("#FFFFFF");
        this.dotPaint = null;
        this.fillPaint = null;
        this.ringPaint = null;
        this.linePaint = null;
        this.textPaint = null;
        this.dotRadius = 0;
        this.circleRadius = 0;
        this.topPadding = 0;
        this.lineWidth = 0;
        this.lineLength = 0;
        this.pinOffset = 0;
        this.textSize = 0;
        this.bottomPadding = 0;
        this.text = null;
        this.loadingAnimation = null;
        this.showAnimation = null;
        this.loadingProgress = 0.0f;
        this.showProgress = 0.0f;
        this.measuredHeight = 0;
        this.measuredWidth = 0;
        this.dotRadius = PoiMapUtils.dpToPx(getContext(), 3.0f);
        this.circleRadius = PoiMapUtils.dpToPx(getContext(), 11.0f);
        this.lineWidth = PoiMapUtils.dpToPx(getContext(), 2.0f);
        this.lineLength = PoiMapUtils.dpToPx(getContext(), 10.0f);
        this.textSize = PoiMapUtils.dpToPx(getContext(), 10.0f);
        this.pinOffset = PoiMapUtils.dpToPx(getContext(), 6.0f);
        this.bottomPadding = PoiMapUtils.dpToPx(getContext(), 1.0f);
        this.dotPaint = new Paint();
        this.dotPaint.setAntiAlias(true);
        this.dotPaint.setColor(this.innerColor);
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(this.outerColor);
        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(this.lineColor);
        this.linePaint.setStrokeWidth((float) this.lineWidth);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.ringPaint = new Paint();
        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setColor(this.ringColor);
        this.ringPaint.setStrokeWidth((float) this.topPadding);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize((float) this.textSize);
    }

    /**
     * Null or empty text returns to idle; otherwise only the first char is kept, so "Home" shows
     * "H".
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            reset();
            return;
        }
        this.state = STATE_TEXT;
        this.text = text.substring(0, 1);
        invalidate();
    }

    /**
     * Replaces any running animation with the one-shot show animation; the listener, if non-null,
     * is called from onAnimationEnd.
     */
    public void playShow(final OnFinishListener listener) {
        clearAnimation();
        this.state = STATE_SHOWING;
        this.showAnimation = new ShowAnimation(this);
        this.showAnimation.setAnimationListener(new EmptyAnimationListener() {
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        startAnimation(this.showAnimation);
    }

    /**
     * Only stores progress and repaints; unlike setLoaded it never touches layout.
     */
    private void setLoading(float progress) {
        this.loadingProgress = progress;
        invalidate();
    }

    /**
     * stemCut is the fraction of lineLength cut off the stem's bottom. It is 0 before the midpoint,
     * rises to 1 at 0.75, then falls to 0 at 1. At 0.625 the stem is half a lineLength shorter.
     */
    private void drawShowing(Canvas canvas) {
        if (this.showProgress < 0.0f) {
            this.showProgress = 0.0f;
        }
        if (this.showProgress > 1.0f) {
            this.showProgress = 1.0f;
        }
        float stemCut;
        if (this.showProgress >= 0.0f && this.showProgress < 0.5f) {
            stemCut = 0.0f;
        } else if (this.showProgress >= 0.5f && this.showProgress <= 1.0f) {
            if (this.showProgress <= 0.5f || this.showProgress > 0.75f) {
                stemCut = (1.0f - this.showProgress) / 0.25f;
            } else {
                stemCut = (this.showProgress - 0.5f) / 0.25f;
            }
        } else {
            // Only NaN reaches here, since clamping leaves every other value in 0..1; nothing is
            // drawn for that frame.
            return;
        }
        // The stem bottom rises by lineLength x stemCut. With lineLength 30 at 0.875, stemCut is
        // 0.5 and the stem ends 15 px higher, while setLoaded has added 7 px of height.
        canvas.drawLine(getWidth() / 2.0f, (float) this.circleRadius, getWidth() / 2.0f, ((float) (getHeight() - this.bottomPadding)) - (((float) this.lineLength) * stemCut), this.linePaint);
        this.fillPaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), (float) this.circleRadius, this.fillPaint);
        canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), (float) this.circleRadius, this.ringPaint);
        this.dotPaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), (float) this.dotRadius, this.dotPaint);
    }

    /**
     * Pinned look: no ring, and the stem stops pinOffset above the bottom padding, leaving a gap
     * under the pin.
     */
    private void drawPinned(Canvas canvas) {
        canvas.drawLine(getWidth() / 2.0f, (float) this.circleRadius, getWidth() / 2.0f, (float) ((getHeight() - this.bottomPadding) - this.pinOffset), this.linePaint);
        this.fillPaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), (float) this.circleRadius, this.fillPaint);
        this.dotPaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), (float) this.dotRadius, this.dotPaint);
    }

    /**
     * Base look, also used for unknown states: full stem, filled circle, ring, then an opaque dot.
     */
    private void drawIdle(Canvas canvas) {
        canvas.drawLine(getWidth() / 2.0f, (float) this.circleRadius, getWidth() / 2.0f, (float) (getHeight() - this.bottomPadding), this.linePaint);
        this.fillPaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), (float) this.circleRadius, this.fillPaint);
        canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), (float) this.circleRadius, this.ringPaint);
        this.dotPaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2.0f, (float) (this.circleRadius + this.topPadding), (float) this.dotRadius, this.dotPaint);
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (this.state) {
            case STATE_IDLE:
                drawIdle(canvas);
                return;
            case STATE_LOADING:
                drawLoading(canvas);
                return;
            case STATE_SHOWING:
                drawShowing(canvas);
                return;
            case STATE_PINNED:
                drawPinned(canvas);
                return;
            case STATE_TEXT:
                drawText(canvas, this.text);
                return;
            default:
                drawIdle(canvas);
                return;
        }
    }

    /**
     * While showing, the normal spec path applies so the heights written by setLoaded take effect;
     * in every other state the size is fixed.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.state == STATE_SHOWING) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (this.measuredHeight == 0) {
            // Computed once and cached. With circleRadius 33, lineLength 30 and bottomPadding 3
            // px, height is 99 and width 66.
            this.measuredHeight = ((this.circleRadius * 2) + this.lineLength) + this.bottomPadding;
        }
        if (this.measuredWidth == 0) {
            this.measuredWidth = this.circleRadius * 2;
        }
        setMeasuredDimension(this.measuredWidth, this.measuredHeight);
    }

    /**
     * clearAnimation stops any running show or loading animation so it no longer overwrites
     * progress or layout after the state changes.
     */
    public void pin() {
        clearAnimation();
        this.state = STATE_PINNED;
        invalidate();
    }

    public void reset() {
        clearAnimation();
        this.state = STATE_IDLE;
        invalidate();
    }

    /**
     * A fresh LoadingAnimation is built on each call; the attached listener does nothing.
     */
    public void startLoading() {
        clearAnimation();
        this.state = STATE_LOADING;
        this.loadingAnimation = new LoadingAnimation(this);
        this.loadingAnimation.setAnimationListener(new EmptyAnimationListener());
        startAnimation(this.loadingAnimation);
    }
}
