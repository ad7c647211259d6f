// Stand-in for the maker's rich-text label widget (not served): a plain TextView.
package com.didi.sdk.view.richtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RichTextView extends TextView {
    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
