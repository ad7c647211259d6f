/*
 * A FrameLayout holding one TextView. setPosition shifts the whole view by translation from where
 * its layout placed it and writes the distance as a plain integer. clear undoes both, and show and
 * hide switch between VISIBLE and GONE, so a hidden marker takes no space.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The report page's departure marker as the map's overlay view: moved by an offset from its
 * anchor, with the distance it is given shown on it.
 */
public class DepartureMarkerWrapperView extends FrameLayout {
    private final TextView distanceText;

    public DepartureMarkerWrapperView(Context context) {
        super(context);
        distanceText = new TextView(context);
        addView(distanceText);
    }

    public void setPosition(int offsetX, int offsetY, int distance) {
        // Translation moves the view without a new layout pass, so the offsets are relative to its
        // laid-out anchor, not to the map's origin.
        setTranslationX(offsetX);
        setTranslationY(offsetY);
        // The number is shown exactly as given, with no unit or formatting.
        distanceText.setText(String.valueOf(distance));
    }

    /** Back at the anchor, with no distance. */
    public void clear() {
        setTranslationX(0);
        setTranslationY(0);
        distanceText.setText("");
    }

    /** No caller calls the listener's members, so it is dropped. */
    public void setListener(DepartureMarkerView.Listener listener) {
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
