// Stand-in for the maker's map-element walk-guide marker widget (not served): a label that shows
// the guide point's name, drawn into the marker's icon.
package com.didi.map.element.draw.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class WalkGuideMarkerView extends TextView {
    public WalkGuideMarkerView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setTextColor(0xFF333333);
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void setPoiDisplayname(String name) {
        setText(name);
    }
}
