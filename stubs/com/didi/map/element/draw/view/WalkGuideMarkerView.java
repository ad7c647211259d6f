// Stand-in for the maker's walk-guide marker widget (not served): a TextView that shows the
// point's name, which the parking scene turns into a marker icon.
package com.didi.map.element.draw.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class WalkGuideMarkerView extends TextView {

    public WalkGuideMarkerView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setTextColor(Color.DKGRAY);
    }

    public void setPoiDisplayname(String name) {
        setText(name);
    }
}
