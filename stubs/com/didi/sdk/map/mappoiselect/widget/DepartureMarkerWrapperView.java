// Stand-in for the maker's departure marker widget (not served): the bubble container stacked
// over the departure pin, laid on the map as an overlay view.
package com.didi.sdk.map.mappoiselect.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class DepartureMarkerWrapperView extends LinearLayout {

    public FrameLayout bubbleLayout;
    public DepartureMarkerView markerView;

    public DepartureMarkerWrapperView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClipChildren(false);
        init();
    }

    /** Builds the bubble container and the pin below it; a second call does nothing. */
    public void init() {
        if (markerView != null) {
            return;
        }
        bubbleLayout = new FrameLayout(getContext());
        markerView = new DepartureMarkerView(getContext());
        addView(bubbleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(markerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ViewGroup getBubbleLayout() {
        return bubbleLayout;
    }

    public void setBubbleVisible(boolean visible) {
        bubbleLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showContent() {
        setBubbleVisible(true);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void startLoading() {
        markerView.startLoading();
    }

    public void stopLoading() {
        markerView.stopLoading();
    }

    /** The listener hears when the pin lands after loading; null stops telling. */
    public void setListener(DepartureMarkerView.OnFinishListener listener) {
        markerView.listener = listener;
    }
}
