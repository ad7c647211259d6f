/*
 * Plays the platform fade-in animation on a view.
 */
package app.login.common;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Animations of the login screens.
 */
public class ViewHelper {

    /**
     * A screen's content fades in when it opens.
     */
    public static void playEntrance(Context context, View view) {
        // A null context or view skips the animation instead of failing.
        if (context != null && view != null) {
            view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        }
    }
}
