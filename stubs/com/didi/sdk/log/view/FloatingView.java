// Stand-in for the maker's debug log overlay view (not served): a TextView that shows the last message.
package com.didi.sdk.log.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class FloatingView extends TextView {
    public FloatingView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xAA000000);
    }

    public void setMsg(String msg) {
        setText(msg);
    }
}
