/*
 * An EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text, and empties itself when that icon area is tapped. It watches its own text and focus to
 * toggle the icon, widens its right padding at construction, and reports taps on the icon through
 * ClearListener before the text is cleared. A static helper builds a horizontal shake animation.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.sdk.address.R;

public class WayPointEditTextErasable extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher{

    public Drawable clearDrawable;
    public WayPointEditTextErasable(Context context) {
        this(context, null);
    }

    public WayPointEditTextErasable(Context context, AttributeSet attrs) {
        this(context, attrs,android.R.attr.editTextStyle);
    }

    public WayPointEditTextErasable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Moves up to 10 px right and back through shakeCount sine cycles spread over one second;
     * startShake uses 5, so each cycle takes 200 ms.
     */
    public static Animation createShakeAnimation(int shakeCount) {
        Animation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(shakeCount));
        animation.setDuration(1000);
        return animation;
    }

    private void init() {
        int amount = getDeletePaddingRight();
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + amount, getPaddingBottom());
        clearDrawable = getResources().getDrawable(R.drawable.poi_one_address_new_delete_icon);
        // Bounds must be set here because setCompoundDrawables uses a drawable's bounds as given.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private int getDeletePaddingRight() {
        Resources resources = Resources.getSystem();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Uses the system display density, so 9 dp becomes 27 px at density 3.
        return Math.round(9 * dm.density);
    }

    private boolean isClearIconTouched(MotionEvent event) {
        int amount = getDeletePaddingRight();
        int x = clearDrawable.getIntrinsicWidth() * 3;
        int maxX = getWidth() - amount - x;

        return maxX < event.getX();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only while focused; an unfocused field keeps the icon hidden even when text is set from
        // code.
        if (hasFocus()) {
            setClearIconVisible(charSequence.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        boolean shouldShowClearDrawable = hasFocus && getText().length() > 0;
        setClearIconVisible(shouldShowClearDrawable);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // onTouchEvent checks the drawable's own visible flag, so it must stay in step with
        // whether the icon is attached.
        clearDrawable.setVisible(visible, false);
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean processed = false;

        // Allow to touch clear icon incl. its padding from its edges
        int drawableSize = (int)event.getX();
        // The hit zone is everything right of width minus right padding minus icon width; e.g.
        // width 300, padding 30 and icon 24 give 246, so a touch at x 250 counts.
        int size = getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth();
        if (clearDrawable.isVisible() && drawableSize > size) {
            // Only the up event clears; a down in the zone still goes to the base handler, so
            // focus and press handling go on.
            processed = event.getAction() == MotionEvent.ACTION_UP;
            if (processed) {
                if (clearListener != null) {
                    clearListener.onClear();
                }
                setText("");
            }
        }

        // If the base handler throws one of these, the caret is moved to the end and the touch is
        // reported as handled.
        try {
            return processed || super.onTouchEvent(event);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            Selection.setSelection(getText(), getText().length());
        }

        return true;

    }

    public ClearListener clearListener = null;

    public void setClearListener(ClearListener listener) {
        clearListener = listener;
    }

    public void startShake() {
        startAnimation(createShakeAnimation(5));
    }

    public interface ClearListener {
        public void onClear();
    }
}
