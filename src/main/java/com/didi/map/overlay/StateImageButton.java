/*
 * Provides a clickable ImageView whose background can be set to a pressed/normal state list built
 * from two bitmaps, and later removed along with its clickability.
 */
package com.didi.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

public class StateImageButton extends ImageView {

    public StateImageButton(Context context) {
        super(context);
        this.setClickable(true);
    }

    @SuppressWarnings("deprecation")
	public void setStateBitmaps(Context context, Bitmap normal, Bitmap pressed) {
        try {
            StateListDrawable dr = new StateListDrawable();
            BitmapDrawable nor = new BitmapDrawable(context.getResources(), normal);
            BitmapDrawable pre = new BitmapDrawable(context.getResources(), pressed);
            dr.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pre);
            dr.addState(new int[]{android.R.attr.state_enabled}, nor);
            this.setBackgroundDrawable(dr);
        } catch (Exception e) {
            
        }
    }

    // detaches the background drawable and removes it from the view
    public void clearBackground() {
        // Stops the view from taking presses.
        setClickable(false);
        Drawable d = this.getBackground();
        if (d != null) {
            // Detaches the old drawable's callback so it no longer refers back to this view.
            d.setCallback(null);
        }
        this.setBackgroundDrawable(null);
    }

}
