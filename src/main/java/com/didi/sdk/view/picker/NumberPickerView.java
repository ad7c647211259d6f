/*
 * Wraps NumberPicker so that callers pass plain labels and the picker shows them with the suffix
 * added where the scope allows. setDisplayedValues keeps the raw labels, and setSuffixText or
 * setSuffixScope re-run it on them, so either setter may be called before or after the labels.
 * Each re-run resets the range to the label count and keeps the current index where it still fits.
 * onDraw adds two divider lines once a divider colour is set.
 */
package com.didi.sdk.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * One wheel column of the pickers, over the platform NumberPicker: it shows labels, with an
 * optional suffix on the labels that match the suffix scope (a regular expression; empty means
 * all).
 */
public class NumberPickerView extends NumberPicker {

    /**
     * The raw labels without any suffix. This is never null, so the suffix setters can always
     * rebuild from it.
     */
    public String[] labels = new String[0];
    public String suffix;
    public String suffixScope;
    public int dividerColor;
    public Paint dividerPaint = new Paint();

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The labels are chosen, not typed.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // The wheel stops at the first and last label instead of wrapping around.
        setWrapSelectorWheel(false);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // A null listener is passed on as null, which clears any listener set before.
        NumberPicker.OnValueChangeListener relay = null;
        if (listener != null) {
            relay = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    listener.onValueChange(NumberPickerView.this, oldVal, newVal);
                }
            };
        }
        super.setOnValueChangedListener(relay);
    }

    @Override
    public void setDisplayedValues(String[] values) {
        labels = values == null ? new String[0] : values;
        String[] shown = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // The scope must match the whole label. With suffix "km" and scope "\\d", label "1"
            // shows as "1km" while "10" stays "10".
            boolean inScope = TextUtils.isEmpty(suffixScope) || labels[i].matches(suffixScope);
            shown[i] = !TextUtils.isEmpty(suffix) && inScope ? labels[i] + suffix : labels[i];
        }
        // Read before the range changes: an index of 5 with three new labels becomes 2, and with
        // no labels it becomes 0.
        int value = Math.min(getValue(), Math.max(0, shown.length - 1));
        // The range must fit the new labels before they are set.
        super.setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, shown.length - 1));
        super.setDisplayedValues(shown.length == 0 ? null : shown);
        setValue(value);
    }

    public void setSuffixText(String suffix) {
        this.suffix = suffix;
        setDisplayedValues(labels);
    }

    public void setSuffixScope(String scope) {
        this.suffixScope = scope;
        setDisplayedValues(labels);
    }

    public void setSelectedTextColor(int color) {
        setTextColor(color);
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The default colour of 0 draws no lines. With a height of 150, the lines cover rows 49 to
        // 51 and 99 to 101.
        if (dividerColor != 0) {
            // The wheel shows three rows; the lines frame the middle one.
            dividerPaint.setColor(dividerColor);
            float top = getHeight() / 3f;
            float bottom = getHeight() * 2 / 3f;
            canvas.drawRect(0, top - 1, getWidth(), top + 1, dividerPaint);
            canvas.drawRect(0, bottom - 1, getWidth(), bottom + 1, dividerPaint);
        }
    }
}
