package app.map.overlay2;

import android.graphics.Paint;

public abstract class LinePaints {
    /**
     * Shared Paint objects reused instead of allocating new ones.
     */
    public static Paint strokePaint = new Paint();
    public static Paint plainPaint;

    static {
        // These Paints are static and shared by every subclass, so a change made in one place is
        // seen everywhere.
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        plainPaint = new Paint();
        plainPaint.setAntiAlias(false);
    }

}
