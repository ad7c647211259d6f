/*
 * Draws a map destination pin, which is a coloured round head with a white centre dot above a
 * vertical stem, and animates it between idle, loading, arriving, success and single-character
 * text looks. Public methods set the state field, start or clear a view animation, and invalidate.
 * onDraw then picks one draw routine by state. The two nested Animation classes pass their
 * interpolated time to setLoading or setLoaded, which store a progress value that the draw
 * routines read. While arriving, setLoaded also rewrites the layout height and onMeasure defers to
 * the parent's spec, so the view stretches and then settles back to its fixed size.
 */
package com.didi.map.destinationselector.widget;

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

import java.lang.ref.WeakReference;

import map.util.MapUtils;

public class DestinationPinMarkerView extends View {

    /**
     * State codes read by onDraw and onMeasure; any other value draws the same as STATE_IDLE.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_ARRIVING = 3;
    public static final int STATE_SUCCESS = 4;
    public static final int STATE_TEXT = 5;

    /**
     * Current drawing mode, changed only by the public methods below; it stays STATE_ARRIVING
     * after the arrival animation ends until another method sets it.
     */
    public int state = STATE_IDLE;


    /**
     * These colours are copied into the paints only in the constructor, so assigning the fields
     * later has no effect on drawing.
     */
    public int innerColor = Color.parseColor("#FFFFFF");
    public int pinColor = Color.parseColor("#FC9153");
    public int strokeColor = Color.parseColor("#d37945");
    public int textColor = Color.parseColor("#FFFFFF");

    public Paint dotPaint = null;
    public Paint pinPaint = null;
    public Paint linePaint = null;
    public Paint textPaint = null;

    /**
     * Sizes in pixels, converted from dp in the constructor; topOffset, the head's vertical shift,
     * is left at 0 there.
     */
    public int dotRadius = 0;
    public int pinRadius = 0;
    public int topOffset = 0;
    public int lineWidth = 0;
    public int stemLength = 0;
    public int bottomInset = 0;
    public int textSize = 0;
    public int bottomPadding = 0;

    public String text = null;


    /**
     * Kept so onDetachedFromWindow can cancel them; each start method replaces the previous
     * instance.
     */
    public LoadingAnimation loadingAnimation = null;
    public PinAnimation pinAnimation = null;

    /**
     * Last interpolated time from each animation, expected in 0..1; the draw routines clamp it to
     * that range before use.
     */
    public float loadingProgress = 0;
    public float pinProgress = 0;

    /**
     * Resting size, computed on the first measure outside STATE_ARRIVING and then cached;
     * setLoaded uses it as the base size, so it is 0 until such a measure has run.
     */
    public int fullHeight = 0;
    public int fullWidth = 0;



    /**
     * Loops forever in one-second linear cycles, driving the loading pulse through setLoading.
     */
    public static class LoadingAnimation extends Animation {
        public static int DURATION = 1000;
        public WeakReference<DestinationPinMarkerView> viewRef = null;  // 避免引用对象造成内存泄漏

        public LoadingAnimation(DestinationPinMarkerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // The view may already have been collected; in that case the frame is skipped.
            DestinationPinMarkerView pinView = viewRef.get();
            if (pinView != null) {
                pinView.setLoading(interpolatedTime);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            // Timing is set here, when the view initializes the animation on its first animated
            // frame, so a duration or interpolator set on the instance before starting is
            // overwritten.
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(DURATION);  // 动画时长 1秒
            setRepeatCount(Animation.INFINITE); // 重复多少次， INFINITE 无限循环
            setRepeatMode(Animation.RESTART);
            setInterpolator(new LinearInterpolator());  // 匀速
        }
    }




    /**
     * Plays once for 400 ms with accelerating timing, driving the arrival stretch through
     * setLoaded.
     */
    public static class PinAnimation extends Animation {
        public static int DURATION = 400;
        public WeakReference<DestinationPinMarkerView> viewRef = null;  // 避免引用对象造成内存泄漏

        public PinAnimation(DestinationPinMarkerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            DestinationPinMarkerView pinView = viewRef.get();
            if (pinView != null) {
                pinView.setLoaded(interpolatedTime);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(DURATION);  // 动画时长
            setRepeatCount(0); // 重复多少次， INFINITE 无限循环
            setInterpolator(new AccelerateInterpolator());  // 加速
        }
    }





    public DestinationPinMarkerView(Context context) {
        this(context, null);
    }

    /**
     * Converts every dimension from dp once and builds the four paints; the stem paint uses a
     * round cap so both stem ends are rounded.
     */
    public DestinationPinMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = MapUtils.dipToPx(getContext(), 3.0f);
        pinRadius = MapUtils.dipToPx(getContext(), 11.0f);
        lineWidth = MapUtils.dipToPx(getContext(), 2.0f);
        stemLength = MapUtils.dipToPx(getContext(), 14.0f);
        textSize = MapUtils.dipToPx(getContext(), 10.0f);
        bottomInset = MapUtils.dipToPx(getContext(), 6.0f);
        bottomPadding = MapUtils.dipToPx(getContext(), 1.0f);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(innerColor);
        pinPaint = new Paint();
        pinPaint.setAntiAlias(true);
        pinPaint.setColor(pinColor);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(strokeColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
    }




    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (state) {
            case STATE_IDLE:
                drawIdle(canvas);
                break;
            case STATE_LOADING:
                drawLoading(canvas);
                break;
            case STATE_ARRIVING:
                drawArrival(canvas);
                break;
            case STATE_SUCCESS:
                drawSuccess(canvas);
                break;
            case STATE_TEXT:
                drawText(canvas, text);
                break;
            default:
                drawIdle(canvas);
                break;
        }
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While arriving, the size comes from the layout params that setLoaded writes; otherwise
        // the view reports its fixed size, e.g. with the default dp values 11 * 2 + 14 + 1 = 37 dp
        // tall and 22 dp wide.
        if (state == STATE_ARRIVING) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (fullHeight == 0) {
                fullHeight = pinRadius * 2 + stemLength + bottomPadding;
            }
            if (fullWidth == 0) {
                fullWidth = pinRadius * 2;
            }
            setMeasuredDimension(fullWidth, fullHeight);
        }
    }



    // 绘制空闲状态的图标
    private void drawIdle(Canvas canvas) {
        // The stem runs from the head's centre line to bottomPadding above the bottom edge; it is
        // drawn first so the head covers its top end.
        canvas.drawLine(getWidth() / 2f, pinRadius, getWidth() / 2f, getHeight() - bottomPadding, linePaint);   // 画一条长的线

        // Alpha is reset because drawLoading leaves partial alpha on the shared paints.
        pinPaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, topOffset + pinRadius, pinRadius, pinPaint);

        dotPaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, topOffset + pinRadius, dotRadius, dotPaint);
    }



    // 设置 loading 状态的图标
    private void setLoading(float loadingProgress) {
        // Called by LoadingAnimation on each frame; the redraw reads the stored value.
        this.loadingProgress = loadingProgress;
        invalidate();
    }



    private void drawLoading(Canvas canvas) {
        if (loadingProgress < 0) {
            loadingProgress = 0;
        }
        if (loadingProgress > 1) {
            loadingProgress = 1;
        }
        canvas.drawLine(getWidth() / 2f, pinRadius, getWidth() / 2f, getHeight() - bottomPadding, linePaint);
        // First half: the white disc swells from dotRadius to pinRadius over the coloured head
        // while a coloured dot fades in at the centre. At 0.25 with the default sizes the white
        // disc is 3 + 0.5 * 8 = 7 dp and the coloured dot's alpha is 0.25 * 510 = 127.
        if (loadingProgress >= 0 && loadingProgress < 0.5) {
            pinPaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, topOffset + pinRadius, pinRadius, pinPaint);
            dotPaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, topOffset + pinRadius, dotRadius + (loadingProgress / 0.5f) * (pinRadius - dotRadius), dotPaint);
            pinPaint.setAlpha((int) (loadingProgress * 255 * 2));
            canvas.drawCircle(getWidth() / 2f, topOffset + pinRadius, dotRadius, pinPaint);
        } else if (loadingProgress >= 0.5 && loadingProgress <= 1) {
            dotPaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, topOffset + pinRadius, pinRadius, dotPaint);
            pinPaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, topOffset + pinRadius, dotRadius + ((loadingProgress - 0.5f) / 0.5f) * (pinRadius - dotRadius), pinPaint);
            dotPaint.setAlpha((int) ((loadingProgress - 0.5) * 255 * 2));
            canvas.drawCircle(getWidth() / 2f, topOffset + pinRadius, dotRadius, dotPaint);
        }
    }




    private void drawArrival(Canvas canvas) {
        if (pinProgress < 0) {
            pinProgress = 0;
        }
        if (pinProgress > 1) {
            pinProgress = 1;
        }
        // First half: the view grows taller (see setLoaded), and because the stem ends near the
        // bottom it lengthens along with the view.
        if (pinProgress >= 0 && pinProgress < 0.5) {
            canvas.drawLine(getWidth() / 2f, pinRadius, getWidth() / 2f, getHeight() - bottomPadding, linePaint);
        } else if (pinProgress >= 0.5 && pinProgress <= 1) {
            float stemOffset;
            // Second half lifts the stem's end: the offset rises from 0 to stemLength by 0.75 and
            // falls back to 0 at 1; at 0.6 it is 0.1 / 0.25 = 0.4 of stemLength.
            if (pinProgress > 0.5 && pinProgress <= 0.75) {
                stemOffset = (pinProgress - 0.5f) / 0.25f * stemLength;
            } else {
                stemOffset = (1 - pinProgress) / 0.25f * stemLength;
            }
            canvas.drawLine(getWidth() / 2f, pinRadius, getWidth() / 2f, getHeight() - bottomPadding - stemOffset, linePaint);
        } else {
            return;
        }
        pinPaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, topOffset + pinRadius, pinRadius, pinPaint);
        dotPaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, pinRadius + topOffset, dotRadius, dotPaint);
    }




    public void playArrival(final OnFinishListener listener) {
        // Cancels any running loading animation first; STATE_ARRIVING makes onMeasure honour the
        // layout params that setLoaded changes.
        clearAnimation();
        state = STATE_ARRIVING;
        pinAnimation = new PinAnimation(this);
        pinAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // The listener may be null; it is called once, when the single-run animation ends.
                if (null != listener) {
                    listener.onFinish();
                }
            }
        });
        startAnimation(pinAnimation);
    }


    /**
     * Called on each frame by PinAnimation. Height rises linearly from fullHeight to fullHeight +
     * stemLength at 0.5 and returns to fullHeight at 1; at 0.25 with default sizes that is 37 +
     * 0.5 * 14 = 44 dp. It reads the layout params, so the view must already be in a parent.
     */
    public void setLoaded(float loadedProgress) {
        pinProgress = loadedProgress;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (pinProgress >= 0 && pinProgress < 0.5) {
            layoutParams.width = fullWidth;
            layoutParams.height = (int) (fullHeight + (pinProgress / 0.5f) * stemLength);
        } else if (pinProgress >= 0.5 && pinProgress <= 1) {
            layoutParams.width = fullWidth;
            layoutParams.height = (int) (fullHeight + ((1 - pinProgress) / 0.5f) * stemLength);
        }
        // setLayoutParams requests a new layout so the new height takes effect.
        setLayoutParams(layoutParams);
        invalidate();
    }




    /**
     * Stops any running animation and draws the static success pin.
     */
    public void showSuccess() {
        clearAnimation();
        state = STATE_SUCCESS;
        invalidate();
    }



    private void drawSuccess(Canvas canvas) {
        // The stem is shorter than the idle stem by bottomInset.
        canvas.drawLine(getWidth() / 2f, pinRadius, getWidth() / 2f, getHeight() - bottomPadding - bottomInset, linePaint);
        pinPaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, topOffset + pinRadius, pinRadius, pinPaint);
        dotPaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, pinRadius + topOffset, dotRadius, dotPaint);
    }


    /**
     * Stops any animation and returns to the plain idle pin.
     */
    public void reset() {
        clearAnimation();
        state = STATE_IDLE;
        invalidate();
    }


    /**
     * Only the first character is kept; null or empty text falls back to reset.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            state = STATE_TEXT;
            this.text = text.substring(0, 1);
            invalidate();
        } else {
            reset();
        }
    }


    private void drawText(Canvas canvas, String text) {
        canvas.drawLine(getWidth() / 2f, pinRadius, getWidth() / 2f, getHeight() - bottomPadding, linePaint);
        canvas.drawCircle(getWidth() / 2f, topOffset + pinRadius, pinRadius, pinPaint);
        // Baseline that centres the font's top-to-bottom box on y = pinRadius, which is the head's
        // centre while topOffset is 0; the paint's centre alignment handles x.
        float baseline = pinRadius + (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top) / 2 - textPaint.getFontMetrics().bottom;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }


    /**
     * Replaces any running animation with a new looping LoadingAnimation, which runs until another
     * state method clears it or the view detaches.
     */
    public void startLoading() {
        clearAnimation();
        state = STATE_LOADING;
        loadingAnimation = new LoadingAnimation(this);
        loadingAnimation.setAnimationListener(new SimpleAnimationListener());
        startAnimation(loadingAnimation);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != loadingAnimation) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
        if (null != pinAnimation) {
            pinAnimation.cancel();
            pinAnimation = null;
        }
    }





    /**
     * A listener with empty callbacks, so callers override only the ones they need.
     */
    public static class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }



    /**
     * Callback for the end of playArrival.
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
