/*
 * Renders a map bubble bitmap that shows a distance and a duration parsed from one text string,
 * drawn in one row over a nine-patch background. createBubbleBitmap picks a padding set from the
 * position and hands off to drawBubble. drawBubble parses the text, formats the distance with
 * formatDistance and splits the seconds with splitDuration. It then measures each piece as a
 * TextLayout, sizes the bitmap from the summed widths, paints the background and places the pieces
 * left to right. Each TextLayout draws itself as soon as it is placed, so the placement calls also
 * fix the drawing order, and drawDivider adds a vertical line last. getBackgroundName and the
 * padding switch both derive from resolveLayoutMode, so one position yields a background and
 * paddings on matching sides.
 */
package app.map.control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;

import com.didi.hawaii.basic.HWContextProvider;
import app.media.BitmapTextRenderer;
import map.gesture.ConfigDirInitializer;
import androidx.annotation.NonNull;

/**
 * style supplies the unit text size, text colour and background names, and drawableProvider
 * supplies the nine-patch background, so both must be set before createBubbleBitmap runs; the
 * no-argument constructor leaves them null.
 */
public class BubbleTextRenderer implements BitmapProvider {
    public BubbleStyle style;
    public BitmapTextRenderer drawableProvider;
    /**
     * largePadding and smallPadding are the two horizontal insets, and the layout modes swap which
     * side gets which; the two-argument constructor fills them, while the no-argument one leaves
     * both 0.
     */
    public int largePadding;
    public int smallPadding;

    /**
     * Maps position 1 to mode 0 and every other position to mode 2, so callers here only see 0 or
     * 2; mode 0 puts largePadding on the left, and mode 2 mirrors it to the right.
     */
    private int resolveLayoutMode(int position) {
        return position == 1 ? 0 : 2;
    }

    /**
     * Returns null for null text, for fewer than two parts after splitting, or when splitDuration
     * yields fewer than four slots; otherwise it returns a bitmap just wide enough for the chosen
     * pieces plus left and right padding. A null paddings array means zero insets and leaves
     * bottomPadding as passed. Integer.valueOf throws NumberFormatException if the first two parts
     * are not integers.
     */
    private Bitmap drawBubble(Context context, String text, float unitTextSize, int textColor, String backgroundName, int bottomPadding, int[] paddings) {
        if (text == null) {
            return null;
        }
        // Part 0 is read as the distance and part 1 as the duration in seconds; any further parts
        // are ignored.
        String[] parts = text.split("");
        if (parts.length < 2) {
            return null;
        }
        int distance = Integer.valueOf(parts[0]);
        String distanceText = this.formatDistance(distance);
        // distanceUnit only chooses which unit literal follows the distance: it is 2 from 1000
        // upward, matching the point where formatDistance switches to thousands with a tenth
        // digit, and 1 below that.
        int distanceUnit;
        if (distance >= 1000) {
            distanceUnit = 2;
        } else {
            distanceUnit = 1;
        }

        // Slots 0 and 2 hold the hour and minute numbers, and slots 1 and 3 hold their unit
        // literals; the flags below test the unit slots, so which of the three layouts runs
        // follows from what splitDuration writes there.
        String[] duration = this.splitDuration(Integer.valueOf(parts[1]));
        if (duration.length < 4) {
            return null;
        }
        boolean hasHourUnit;
        if (duration[1].length() > 0) {
            hasHourUnit = true;
        } else {
            hasHourUnit = false;
        }

        boolean hasMinuteUnit;
        if (duration[3].length() > 0) {
            hasMinuteUnit = true;
        } else {
            hasMinuteUnit = false;
        }

        // With a minute unit but no hour unit, the hour text is blanked; with no minute unit,
        // minuteText stays empty and only the hour slot is used.
        String minuteText = "";
        String hourText;
        if (hasMinuteUnit && hasHourUnit) {
            minuteText = duration[2];
            hourText = duration[0];
        } else if (hasMinuteUnit) {
            minuteText = duration[2];
            hourText = "";
        } else {
            hourText = duration[0];
        }

        int left;
        int top;
        int right;
        if (paddings == null) {
            top = 0;
            left = 0;
            right = 0;
        } else {
            left = paddings[0];
            top = paddings[1];
            right = paddings[2];
            // The fourth padding is added to the bottomPadding argument: createBubbleBitmap passes
            // 19, so mode 0 ends up with a bottom inset of 19 + 20 = 39.
            bottomPadding += paddings[3];
        }

        Resources resources = context.getResources();
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so unit labels scale from the style's unit text
        // size and numbers from a fixed 18sp, both following the user's font scale.
        float unitSize = TypedValue.applyDimension(2, unitTextSize, resources.getDisplayMetrics());
        float valueSize = TypedValue.applyDimension(2, 18.0F, resources.getDisplayMetrics());
        Canvas canvas = new Canvas();
        NinePatchDrawable background = this.drawableProvider.getNinePatchDrawable(context, backgroundName);
        // The divider is measured before the branch so that its width enters every bitmap width;
        // its slot is later filled by drawDivider.
        BubbleTextRenderer.TextLayout divider = BubbleTextRenderer.TextLayout.create(canvas, "", valueSize, textColor);
        Bitmap bitmap;
        // There are three layouts: hours and minutes, hours only (which also covers the case where
        // neither unit slot is filled), and minutes only. Each branch repeats the same measure,
        // size, paint and place sequence and differs only in the pieces it lists.
        if (hasMinuteUnit && hasHourUnit) {
            BubbleTextRenderer.TextLayout distanceValue = BubbleTextRenderer.TextLayout.create(canvas, distanceText, valueSize, textColor);
            BubbleTextRenderer.TextLayout distanceUnitText = BubbleTextRenderer.TextLayout.create(canvas, distanceUnit == 2 ? "" : "", unitSize, -855638017);
            BubbleTextRenderer.TextLayout hourValue = BubbleTextRenderer.TextLayout.create(canvas, hourText, valueSize, textColor);
            BubbleTextRenderer.TextLayout hourUnit = BubbleTextRenderer.TextLayout.create(canvas, "", unitSize, -855638017);
            BubbleTextRenderer.TextLayout minuteValue = BubbleTextRenderer.TextLayout.create(canvas, "" + minuteText, valueSize, textColor);
            BubbleTextRenderer.TextLayout minuteUnit = BubbleTextRenderer.TextLayout.create(canvas, "", unitSize, -855638017);
            // Width is the padding plus each piece's measured width truncated to int, so the sum
            // can fall a few pixels short of the float total; for example, widths 30.7 and 12.6
            // contribute 30 + 12.
            int width = right + left + (int) BubbleTextRenderer.TextLayout.getTextWidth(distanceValue) + (int) BubbleTextRenderer.TextLayout.getTextWidth(distanceUnitText) + (int) BubbleTextRenderer.TextLayout.getTextWidth(hourValue) + (int) BubbleTextRenderer.TextLayout.getTextWidth(hourUnit) + (int) BubbleTextRenderer.TextLayout.getTextWidth(minuteValue) + (int) BubbleTextRenderer.TextLayout.getTextWidth(minuteUnit) + (int) BubbleTextRenderer.TextLayout.getTextWidth(divider);
            // Height uses only the large value text's box, so the smaller unit text fits inside it
            // on the shared baseline.
            int height = top + (int) BubbleTextRenderer.TextLayout.getTextHeight(distanceValue) + bottomPadding;
            // A background whose getOpacity is PixelFormat.OPAQUE (-1) gets RGB_565 without alpha;
            // any other opacity needs ARGB_8888 to keep an alpha channel.
            bitmap = Bitmap.createBitmap(width, height, background.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            canvas.setBitmap(bitmap);
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
            // TextLayout height is fontMetrics.bottom - fontMetrics.top, so the baseline reduces
            // to top - fontMetrics.top: with top 25 and a metrics top of -20, the baseline lands
            // at 45, just under the top padding.
            float baseline = (float) top + BubbleTextRenderer.TextLayout.getTextHeight(distanceValue) - BubbleTextRenderer.TextLayout.getMetrics(distanceValue).bottom;
            BubbleTextRenderer.TextLayout.setOriginX(distanceValue, (float) left);
            BubbleTextRenderer.TextLayout.setOriginY(distanceValue, baseline);
            // The first piece is drawn explicitly. Each placeAfter call copies the previous origin
            // plus that piece's width and draws at once, so this chain must keep left-to-right
            // order, and each call must follow the one it names.
            distanceValue.draw();
            distanceUnitText.placeAfter(distanceValue);
            divider.placeAfter(distanceUnitText);
            hourValue.placeAfter(divider);
            hourUnit.placeAfter(hourValue);
            minuteValue.placeAfter(hourUnit);
            minuteUnit.placeAfter(minuteValue);
        } else if (!hasMinuteUnit) {
            BubbleTextRenderer.TextLayout distanceValue = BubbleTextRenderer.TextLayout.create(canvas, distanceText, valueSize, textColor);
            BubbleTextRenderer.TextLayout distanceUnitText = BubbleTextRenderer.TextLayout.create(canvas, distanceUnit == 2 ? "" : "", unitSize, -855638017);
            BubbleTextRenderer.TextLayout hourValue = BubbleTextRenderer.TextLayout.create(canvas, hourText, valueSize, textColor);
            BubbleTextRenderer.TextLayout hourUnit = BubbleTextRenderer.TextLayout.create(canvas, "", unitSize, -855638017);
            int width = right + left + (int) BubbleTextRenderer.TextLayout.getTextWidth(distanceValue) + (int) BubbleTextRenderer.TextLayout.getTextWidth(distanceUnitText) + (int) BubbleTextRenderer.TextLayout.getTextWidth(hourValue) + (int) BubbleTextRenderer.TextLayout.getTextWidth(hourUnit) + (int) BubbleTextRenderer.TextLayout.getTextWidth(divider);
            int height = top + (int) BubbleTextRenderer.TextLayout.getTextHeight(distanceValue) + bottomPadding;
            bitmap = Bitmap.createBitmap(width, height, background.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            canvas.setBitmap(bitmap);
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
            float baseline = (float) top + BubbleTextRenderer.TextLayout.getTextHeight(distanceValue) - BubbleTextRenderer.TextLayout.getMetrics(distanceValue).bottom;
            BubbleTextRenderer.TextLayout.setOriginX(distanceValue, (float) left);
            BubbleTextRenderer.TextLayout.setOriginY(distanceValue, baseline);
            distanceValue.draw();
            distanceUnitText.placeAfter(distanceValue);
            divider.placeAfter(distanceUnitText);
            hourValue.placeAfter(divider);
            hourUnit.placeAfter(hourValue);
        } else {
            BubbleTextRenderer.TextLayout distanceValue = BubbleTextRenderer.TextLayout.create(canvas, distanceText, valueSize, textColor);
            BubbleTextRenderer.TextLayout distanceUnitText = BubbleTextRenderer.TextLayout.create(canvas, distanceUnit == 2 ? "" : "", unitSize, -855638017);
            BubbleTextRenderer.TextLayout minuteValue = BubbleTextRenderer.TextLayout.create(canvas, minuteText, valueSize, textColor);
            BubbleTextRenderer.TextLayout minuteUnit = BubbleTextRenderer.TextLayout.create(canvas, "", unitSize, -855638017);
            int width = right + left + (int) BubbleTextRenderer.TextLayout.getTextWidth(distanceValue) + (int) BubbleTextRenderer.TextLayout.getTextWidth(distanceUnitText) + (int) BubbleTextRenderer.TextLayout.getTextWidth(minuteValue) + (int) BubbleTextRenderer.TextLayout.getTextWidth(minuteUnit) + (int) BubbleTextRenderer.TextLayout.getTextWidth(divider);
            int height = top + (int) BubbleTextRenderer.TextLayout.getTextHeight(distanceValue) + bottomPadding;
            bitmap = Bitmap.createBitmap(width, height, background.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            canvas.setBitmap(bitmap);
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
            float baseline = (float) top + BubbleTextRenderer.TextLayout.getTextHeight(distanceValue) - BubbleTextRenderer.TextLayout.getMetrics(distanceValue).bottom;
            BubbleTextRenderer.TextLayout.setOriginX(distanceValue, (float) left);
            BubbleTextRenderer.TextLayout.setOriginY(distanceValue, baseline);
            distanceValue.draw();
            distanceUnitText.placeAfter(distanceValue);
            divider.placeAfter(distanceUnitText);
            minuteValue.placeAfter(divider);
            minuteUnit.placeAfter(minuteValue);
        }

        // Runs after all text so the line is drawn over the finished row; the divider's paint is
        // reused and recoloured here, which does not affect its text because that was already
        // drawn.
        this.drawDivider(canvas, BubbleTextRenderer.TextLayout.getPaint(divider), divider);
        return bitmap;
    }

    /**
     * Draws a vertical line centred horizontally in the divider's slot, ending 4 pixels below the
     * baseline.
     */
    private void drawDivider(Canvas canvas, Paint paint, BubbleTextRenderer.TextLayout layout) {
        paint.setColor(1728053247);
        float x = BubbleTextRenderer.TextLayout.getOriginX(layout) + BubbleTextRenderer.TextLayout.getTextWidth(layout) / 2.0F;
        // The top end is originY - |metrics.top| + leading + descent + 2, which is the text box
        // top pushed down by the descent, the leading and 2 px.
        canvas.drawLine(x, BubbleTextRenderer.TextLayout.getOriginY(layout) - Math.abs(BubbleTextRenderer.TextLayout.getMetrics(layout).top) + BubbleTextRenderer.TextLayout.getMetrics(layout).leading + BubbleTextRenderer.TextLayout.getMetrics(layout).descent + 2.0F, x, BubbleTextRenderer.TextLayout.getOriginY(layout) + 4.0F, paint);
    }

    /**
     * Values under 1000 are returned unchanged. From 1000 up, the thousands are followed by a
     * separator literal and one tenth digit, but only when that digit is nonzero; the digit is
     * truncated, not rounded. For example, 12345 gives 12, the separator, then 3, while 12050
     * gives just 12.
     */
    private String formatDistance(int meters) {
        if (meters < 1000) {
            return String.valueOf(meters);
        }
        StringBuilder builder = new StringBuilder();
        int kilometers = meters / 1000;
        int tenths = meters / 100 % 10;
        builder.append(kilometers);
        if (tenths > 0) {
            builder.append("");
            builder.append(tenths);
        }

        return builder.toString();
    }

    /**
     * Fills a four-slot array with the hour number and unit, then the minute number and unit; the
     * hour slots change only by whether the seconds reach 3600.
     */
    private String[] splitDuration(int seconds) {
        String[] result = new String[4];
        int hours = seconds / 3600;
        if (hours > 0) {
            result[0] = "" + hours;
            result[1] = "";
        } else {
            result[0] = "";
            result[1] = "";
        }

        int remainder = seconds - hours * 3600;
        // Remainders under 60 seconds and from 61 to 120 seconds each return fixed literals.
        // Exactly 60 is in neither range, so it takes the half-minute path below and gives 2 half
        // minutes and minute text 1.
        if (remainder < 60) {
            result[2] = "";
            result[3] = "";
            return result;
        } else if (remainder > 60 && remainder <= 120) {
            result[2] = "";
            result[3] = "";
            return result;
        } else {
            // count of half minutes, rounded up to whole minutes below
            int halfMinutes = remainder / 30;
            // Odd half-minute counts round up: 215 s gives 7 half minutes and minute text 4, while
            // 200 s gives 6 and minute text 3.
            if (halfMinutes % 2 == 0) {
                result[2] = "" + halfMinutes / 2;
                result[3] = "";
            } else {
                result[2] = "" + (halfMinutes / 2 + 1);
                result[3] = "";
            }

            return result;
        }
    }

    /**
     * Returns null without a context; otherwise it builds the padding set for the position's mode
     * and delegates to drawBubble with a base bottom padding of 19, so it also returns null for
     * text that drawBubble rejects. enabled and extra are not read.
     */
    @Override
    public Bitmap createBubbleBitmap(Context context, @NonNull String text, int textColor, String backgroundName, String extra, boolean enabled, int position) {
        if (context == null) {
            return null;
        } else {
            int mode = this.resolveLayoutMode(position);
            // left, top, right and extra bottom padding
            int[] paddings;
            // Modes 0 and 2 share a top of 25 and an extra bottom of 20 and only swap which side
            // gets largePadding, while modes 1 and 3 use 39 and 10. Unknown modes fall through to
            // the mode 2 set via default.
            switch (mode) {
                case 0:
                    paddings = new int[]{this.largePadding, 25, this.smallPadding, 20};
                    break;
                case 1:
                    paddings = new int[]{this.largePadding, 39, this.smallPadding, 10};
                    break;
                case 2:
                default:
                    paddings = new int[]{this.smallPadding, 25, this.largePadding, 20};
                    break;
                case 3:
                    paddings = new int[]{this.smallPadding, 39, this.largePadding, 10};
            }

            BubbleStyle bubbleStyle = this.style;
            Bitmap bitmap = this.drawBubble(context, text, bubbleStyle.getUnitTextSize(), textColor, backgroundName, 19, paddings);
            return bitmap;
        }
    }

    @Override
    public String getDefaultBackgroundName(boolean enabled, String key) {
        return "";
    }

    /**
     * Uses the same mode as the padding switch, so the background corner and the wider inset sit
     * on the same side: position 1 yields the bottom-left background with largePadding on the
     * left.
     */
    @Override
    public String getBackgroundName(boolean enabled, String key, int position) {
        int mode = this.resolveLayoutMode(position);
        String name;
        switch (mode) {
            case 0:
                name = this.style.getBottomLeftBackground();
                break;
            case 1:
                name = this.style.getTopLeftBackground();
                break;
            case 2:
                name = this.style.getBottomRightBackground();
                break;
            case 3:
                name = this.style.getTopRightBackground();
                break;
            default:
                name = this.style.getBottomLeftBackground();
        }

        return name;
    }

    @Override
    public int getTextColor(boolean enabled, String key) {
        return this.style.getTextColor();
    }

    public BubbleTextRenderer() {
    }

    /**
     * Both paddings are computed once here through dpToPx with the global context from
     * HWContextProvider: 18 for the large inset and 14 for the small one.
     */
    public BubbleTextRenderer(BubbleStyle style, BitmapTextRenderer drawableProvider) {
        this.style = style;
        this.drawableProvider = drawableProvider;
        this.largePadding = (int) ConfigDirInitializer.dpToPx(HWContextProvider.getContext(), 18.0F);
        this.smallPadding = (int) ConfigDirInitializer.dpToPx(HWContextProvider.getContext(), 14.0F);
    }

    /**
     * Holds one text run bound to a canvas. The constructor measures width and height up front, so
     * sizes are known before the canvas has a bitmap, and the static accessors let the outer class
     * read and move the origin.
     */
    public static class TextLayout {
        public Canvas canvas;
        public String text;
        public float textSize;
        public int color;
        public float originX;
        public float originY;
        public Paint.FontMetrics metrics;
        public float textWidth;
        public float textHeight;
        public Paint paint;

        public TextLayout(Canvas canvas, String text, float textSize, int color) {
            this.canvas = canvas;
            this.text = text;
            this.textSize = textSize;
            this.color = color;
            this.initPaint(this.textSize, this.color);
            // Metrics and width are read from the paint just configured, so they reflect this
            // run's text size.
            this.metrics = this.paint.getFontMetrics();
            this.textWidth = this.paint.measureText(text);
            Paint.FontMetrics fontMetrics = this.metrics;
            // Height spans fontMetrics top to bottom, the full box any glyph of the font can
            // occupy, not just the ascent.
            this.textHeight = fontMetrics.bottom - fontMetrics.top;
        }

        public static float setOriginX(BubbleTextRenderer.TextLayout layout, float x) {
            layout.originX = x;
            return x;
        }

        /**
         * Left alignment makes originX the left edge of the text, which placeAfter relies on when
         * it adds widths.
         */
        private Paint initPaint(float size, int textColor) {
            this.paint = new Paint();
            this.paint.setTextSize(size);
            this.paint.setColor(textColor);
            this.paint.setTextAlign(Paint.Align.LEFT);
            this.paint.setFakeBoldText(true);
            return this.paint;
        }

        public static BubbleTextRenderer.TextLayout create(Canvas canvas, String text, float textSize, int color) {
            return new BubbleTextRenderer.TextLayout(canvas, text, textSize, color);
        }

        public static float getTextWidth(BubbleTextRenderer.TextLayout layout) {
            return layout.textWidth;
        }

        public static float setOriginY(BubbleTextRenderer.TextLayout layout, float y) {
            layout.originY = y;
            return y;
        }

        public static float getTextHeight(BubbleTextRenderer.TextLayout layout) {
            return layout.textHeight;
        }

        public static Paint.FontMetrics getMetrics(BubbleTextRenderer.TextLayout layout) {
            return layout.metrics;
        }

        public static Paint getPaint(BubbleTextRenderer.TextLayout layout) {
            return layout.paint;
        }

        public static float getOriginX(BubbleTextRenderer.TextLayout layout) {
            return layout.originX;
        }

        public static float getOriginY(BubbleTextRenderer.TextLayout layout) {
            return layout.originY;
        }

        public void draw() {
            Canvas target = this.canvas;
            if (target != null) {
                target.drawText(this.text, this.originX, this.originY, this.paint);
            }

        }

        /**
         * Places this run at the previous run's origin plus its width, on the same baseline, and
         * draws it immediately; with a null previous it keeps its own origin. Moving the origin
         * later does not move text already drawn.
         */
        public void placeAfter(BubbleTextRenderer.TextLayout previous) {
            if (previous != null) {
                this.originX = previous.originX + previous.textWidth;
                this.originY = previous.originY;
            }

            Canvas target = this.canvas;
            if (target != null) {
                target.drawText(this.text, this.originX, this.originY, this.paint);
            }

        }
    }
}
