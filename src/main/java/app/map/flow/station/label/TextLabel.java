/*
 * Holds placement and width for one line of label text and draws it with the given Paint,
 * shortening it with "..." until it fits. Text and paint must be set before draw.
 */
package app.map.flow.station.label;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextLabel {
    public String text;
    public Paint paint;
    public int mode;
    public int padding;
    public float width;
    public float top;
    public float baseline;
    public float left;
    public float textLeft;
    public static final int MAX_LINES = 5;
    /**
     * Each alignment value is a distinct single bit, so several can be OR-ed into mode.
     */
    public static final int ALIGN_CENTER = 0x10;
    public static final int ALIGN_LEFT = 0x1;
    public static final int ALIGN_RIGHT = 0x100;
    public static final int ALIGN_TOP = 0x1000;
    public static final int ALIGN_MIDDLE = 0x100000;
    public static final int ALIGN_BOTTOM = 0x10000;

    public TextLabel(int width, int mode, int padding) {
        this.width = width;
        this.mode = mode;
        this.padding = padding;
    }

    public int getMode() {
        return this.mode;
    }

    public void setTextLeft(float textLeft) {
        this.textLeft = textLeft;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setBaseline(float baseline) {
        this.baseline = baseline;
    }

    public void setTop(float top) {
        this.top = top;
    }

    /**
     * Drops one trailing character at a time from the original text and appends "..." until the
     * measured width is at most width minus padding or no characters remain. Example: width 100
     * and padding 10 need a result measuring 90 or less. The text field is left unchanged, and
     * drawing is at x textLeft, y top plus baseline.
     */
    public void draw(Canvas canvas) {
        String sContent = this.text;
        float width = this.paint.measureText(sContent);
        int length = sContent.length();

        do {
            if (width <= this.width - (float) this.padding) {
                break;
            }

            --length;
            sContent = sContent.substring(0, length) + "...";
            width = this.paint.measureText(sContent);
        } while (width > this.width - (float) this.padding && length > 0);

        canvas.drawText(sContent, this.textLeft, this.top + this.baseline, this.paint);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setText(String s) {
        this.text = s;
    }

    public float getLeft() {
        return this.left;
    }

    public float getBaseline() {
        return this.baseline;
    }

    public float getRight() {
        return this.left + this.width;
    }

    public float getTextLeft() {
        return this.textLeft;
    }

    public String getText() {
        return this.text;
    }

    public float getTop() {
        return this.top;
    }

    public float getWidth() {
        return this.width;
    }
}
