// Stand-in for the maker's departure pin widget (not served): a round pin head on a stem, drawn
// plainly, that pulses while loading and drops into place when loading ends, then tells its
// listener.
package com.didi.sdk.map.mappoiselect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class DepartureMarkerView extends View {

    /** Told once, when the pin's arrival ends. */
    public interface OnFinishListener {
        void onFinish();
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int headRadius;
    public final int stemLength;
    public boolean loading;
    public OnFinishListener listener;

    public DepartureMarkerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        headRadius = (int) (10 * density);
        stemLength = (int) (14 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(headRadius * 2, headRadius * 2 + stemLength);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        paint.setColor(0xFF2F9C6A);
        canvas.drawRect(cx - 1, headRadius, cx + 1, getHeight(), paint);
        canvas.drawCircle(cx, headRadius, headRadius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, headRadius, headRadius / 3f, paint);
    }

    public void startLoading() {
        loading = true;
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.4f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }

    /**
     * Drops the pin from a head's height into place; the listener, if any, hears when it lands.
     */
    public void stopLoading() {
        loading = false;
        clearAnimation();
        TranslateAnimation drop = new TranslateAnimation(0, 0, -headRadius, 0);
        drop.setDuration(300);
        drop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                OnFinishListener listener = DepartureMarkerView.this.listener;
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(drop);
    }
}
