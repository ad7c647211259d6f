// Stand-in for the IM SDK's robot-card lock helper: shows or hides a card's lock image.
package com.app.chat.im.plugin.robot.animation;

import android.view.View;
import android.widget.ImageView;

public class LockAnimHelper {
    public static void showLocked(ImageView lockImage) {
        if (lockImage != null) {
            lockImage.setVisibility(View.VISIBLE);
        }
    }

    public static void showUnlocked(ImageView lockImage) {
        if (lockImage != null) {
            lockImage.setVisibility(View.GONE);
        }
    }
}
