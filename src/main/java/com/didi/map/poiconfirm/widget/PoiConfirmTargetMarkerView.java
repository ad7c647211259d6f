/*
 * A plain white label with a dark 12sp font and equal padding on all sides, whose text is the
 * drop-off point's display name.
 */
package com.didi.map.poiconfirm.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * The label beside the drop-off point: the point's name, drawn into a bitmap for its marker. The
 * page mode is taken as the callers hand it; the label looks the same in every mode.
 */
public class PoiConfirmTargetMarkerView extends TextView {

    public PoiConfirmTargetMarkerView(Context context, int mode) {
        super(context);
        setTextColor(Color.parseColor("#FF333333"));
        setTextSize(12);
        setBackgroundColor(Color.WHITE);
        // Converts 4dp to whole pixels through the screen density; at density 3 this gives 12px,
        // and the fraction is dropped.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setPoiDisplayname(String name) {
        setText(name);
    }
}
