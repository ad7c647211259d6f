/*
 * Draws a white bar that scales its height from its top edge. Attaching it runs a scale from 0 to
 * 1 over 300 ms, and startExitAnimation scales it back to 0. Each listener is read when its
 * animation starts, so it must be set before attaching or before the exit call.
 */
package com.didi.sdk.view.tips;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The guide line between an anchor and its bubble: it grows in when it is attached (the enter
 * listener hears when it has grown) and shrinks out on startExitAnimation.
 */
public class TipsLineView extends View {
    public static final long ENTER_DURATION = 300L;

    public Animator.AnimatorListener enterListener;
    public Animator.AnimatorListener exitListener;

    public TipsLineView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    public void setEnterAnimatorListener(Animator.AnimatorListener listener) {
        this.enterListener = listener;
    }

    public void setExitAnimatorLiener(Animator.AnimatorListener listener) {
        this.exitListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A pivot at the top makes the line grow down from its top end rather than out from its
        // middle.
        setPivotY(0);
        ObjectAnimator enter = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);
        enter.setDuration(ENTER_DURATION);
        if (enterListener != null) {
            enter.addListener(enterListener);
        }
        enter.start();
    }

    public void startExitAnimation(long duration) {
        // Starting from the current scale lets an exit during the enter shrink from where the line
        // is, for example from 0.4 to 0.
        ObjectAnimator exit = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 0f);
        exit.setDuration(duration);
        if (exitListener != null) {
            exit.addListener(exitListener);
        }
        exit.start();
    }
}
