/*
 * Adds nothing to FrameLayout except clearTips, which TipsView.remove uses when no remove listener
 * is set, taking every tip off at once.
 */
package com.didi.sdk.view.tips;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layer that the tips popups add their bubble, line and ring views to.
 */
public class TipsContainer extends FrameLayout {

    public TipsContainer(Context context) {
        super(context);
    }

    /**
     * Takes every tips view off this layer.
     */
    public void clearTips() {
        removeAllViews();
    }
}
