/*
 * Declares accessibility hooks for virtual views inside the map: collecting visible view ids,
 * hit-testing a touch point, and filling an event or node for one id.
 */
package com.didi.map.outer.map;

import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Keep;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.List;

@Keep
public interface MapAccessManager {
    void getVisibleVirtualViews(List<Integer> list);

    int getVirtualViewAt(float x, float y);

    void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent accessibilityEvent);

    void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat nodeInfo);
}
