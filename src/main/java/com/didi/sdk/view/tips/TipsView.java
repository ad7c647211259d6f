/*
 * Builds a vertical bubble of title, description and button; the title and the button stay hidden
 * until their setters give them text. The setters only store or apply values, and
 * startShowAnimation is where the delay and the one-time rule take effect, through a private
 * preferences file. All closing goes through remove, which the button also calls. A caller that
 * sets a remove listener therefore takes over closing; without one, the bubble clears its whole
 * container.
 */
package com.didi.sdk.view.tips;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tips bubble: a title, a description (or content text) and a button that closes it. It may
 * point at a target view, carry an extra view, and be shown only once per id.
 */
public class TipsView extends LinearLayout {
    public static final String PREFS = "tips_view";

    public final TextView titleView;
    public final TextView descriptionView;
    public final Button button;
    public View target;
    public int circleColor = Color.WHITE;
    public int delay;
    public boolean displayOneTime;
    public int displayOneTimeId;
    public int verticalAlign;
    public int horizontalAlign;
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;
    public TipsContainer container;
    public View.OnClickListener mRemoveListener;

    public TipsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        descriptionView = new TextView(context);
        button = new Button(context);
        titleView.setVisibility(GONE);
        button.setVisibility(GONE);
        addView(titleView);
        addView(descriptionView);
        addView(button);
        // The button closes the bubble the same way remove does for any other caller.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
    }

    /**
     * Closes the bubble: through the remove listener when one is set, else by clearing its
     * container.
     */
    public void remove() {
        if (mRemoveListener != null) {
            mRemoveListener.onClick(this);
        } else if (container != null) {
            container.clearTips();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void setTitle_color(int color) {
        titleView.setTextColor(color);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setDescription_color(int color) {
        descriptionView.setTextColor(color);
    }

    /**
     * Shares the description view with setDescription, so whichever is called last is shown; this
     * one also accepts styled text.
     */
    public void setContentText(CharSequence text) {
        descriptionView.setText(text);
    }

    public void setButtonText(String text) {
        button.setText(text);
        button.setVisibility(VISIBLE);
    }

    public void setBackground_color(int color) {
        setBackgroundColor(color);
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDisplayOneTime(boolean displayOneTime) {
        this.displayOneTime = displayOneTime;
    }

    public void setDisplayOneTimeID(int id) {
        this.displayOneTimeId = id;
    }

    /**
     * Puts an extra view at the top of the bubble.
     */
    public void setShowView(View view) {
        // Position 0 puts the view above the title, even while the title is hidden.
        addView(view, 0);
    }

    /**
     * Puts an extra view at the given child position, moved by the given offsets.
     */
    public void setShowViewPosition(View view, int position, int outX, int outY) {
        view.setTranslationX(outX);
        view.setTranslationY(outY);
        // The position is clamped to the current children: 10 with three children appends at the
        // end, and -1 inserts at the top. The offsets move only where the view is drawn; it keeps
        // its layout slot.
        addView(view, Math.max(0, Math.min(position, getChildCount())));
    }

    public void setmRemoveListener(View.OnClickListener listener) {
        this.mRemoveListener = listener;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void attachContainer(TipsContainer container) {
        this.container = container;
    }

    public void applyAlignment(int verticalAlign, int horizontalAlign) {
        this.verticalAlign = verticalAlign;
        this.horizontalAlign = horizontalAlign;
    }

    /**
     * A short bounce as the bubble comes in.
     */
    public void playDinoAnimation() {
        AnimatorSet bounce = new AnimatorSet();
        // Both axes go from 0.8 up past 1.05 and back to 1 together over 300 ms, around the view's
        // pivot.
        bounce.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1.05f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1.05f, 1f));
        bounce.setDuration(300);
        bounce.start();
    }

    /**
     * Fades the bubble in after the delay; a one-time bubble whose id was shown before stays
     * hidden.
     */
    public void startShowAnimation() {
        if (displayOneTime) {
            SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // The key holds the id, so id 7 is stored as "shown_7", and bubbles that share an id
            // share one flag.
            String key = "shown_" + displayOneTimeId;
            if (prefs.getBoolean(key, false)) {
                setVisibility(GONE);
                return;
            }
            // The flag is written as the bubble starts to show, so it counts as shown even if it
            // is closed before the fade ends.
            prefs.edit().putBoolean(key, true).apply();
        }
        // Starting fully transparent keeps the bubble unseen during the delay, given in
        // milliseconds; it then fades in over 200 ms.
        setAlpha(0f);
        animate().alpha(1f).setStartDelay(delay).setDuration(200).start();
    }
}
