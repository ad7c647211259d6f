// Stand-in for the maker's outlined-label widget (not served): a TextView that draws its text
// with a white outline under the fill.
package com.didi.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrokeTextView extends TextView {
    private final float strokeWidth = 4;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        if (getLayout() != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(Color.WHITE);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
        }
        // TextView sets the paint back to the text colour for the fill.
        super.onDraw(canvas);
    }
}
