/*
 * Text field that draws a delete icon inside its right edge while it holds text, and clears itself
 * when that icon is tapped. onLayout caches the view size. onDraw paints the icon and widens the
 * right padding so the text stops short of it. onTouchEvent tests presses against an area derived
 * from that same padding and, after clearing, notifies an optional OnClearListener.
 */
package com.didi.sdk.address.address.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.didi.sdk.address.R;

public class EditTextErasable extends EditText {
    public static final int MARGIN = 20;

    public Bitmap deleteIcon = null;

    public int viewWidth = 0;
    public int viewHeight = 0;
    /**
     * Set only by a down event inside the delete area and reset on every up or cancel, so a clear
     * needs both the press and the release to land there.
     */
    public boolean deletePressed = false;

    /**
     * Right padding from the layout, captured once at construction; onDraw always rebuilds the
     * padding from this base, so it never grows frame after frame.
     */
    public int originalPaddingRight = 0;
    public OnClearListener clearListener = null;

    public EditTextErasable(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public EditTextErasable(Context context) {
        this(context, null);
    }

    private void initial() {
        deleteIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.one_address_edittext_delete);
        originalPaddingRight = getPaddingRight();
    }

    /**
     * Worked example: width 600, original padding 10 and icon 40 wide give a drawn padding of 90,
     * so deltaX is 490 and x must fall in (490, 570). The icon itself is drawn from 530 to 570, so
     * the area also covers 40 pixels to its left.
     */
    private boolean isInDeleteArea(int x, int y) {
        int deltaX = viewWidth - getPaddingRight() - MARGIN;

        return (x > deltaX) && (x < (deltaX + deleteIcon.getWidth() + 2 * MARGIN)) && (y > 0)
                && (y < viewHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Padding changes here while drawing, so the text area only shrinks or restores on a draw
        // after text appears or is emptied. The icon x adds the scroll offset so the icon stays
        // fixed while the text scrolls.
        if (!TextUtils.isEmpty(getText())) {
            canvas.drawBitmap(deleteIcon, viewWidth - getPaddingRight() + getScrollX() + MARGIN,
                    getScrollY() + (viewHeight - deleteIcon.getHeight()) / 2, null);
            setPadding(
                    getPaddingLeft(),
                    getPaddingTop(),
                    originalPaddingRight + deleteIcon.getWidth() + 2 * MARGIN,
                    getPaddingBottom());
        } else {
            setPadding(
                    getPaddingLeft(),
                    getPaddingTop(),
                    originalPaddingRight,
                    getPaddingBottom());
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // getWidth and getHeight hold the size from the latest layout pass, so this is where the
        // cached size becomes current.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isInDeleteArea((int) event.getX(), (int) event.getY())) {
                deletePressed = true;
            }
        }
        if (deletePressed) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isInDeleteArea((int) event.getX(), (int) event.getY())) {
                    setText("");
                    if (clearListener != null) {
                        clearListener.onClear();
                    }
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            deletePressed = false;
        }
        return super.onTouchEvent(event);
    }

    public void setClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public static interface OnClearListener {

        void onClear();
    }
}
