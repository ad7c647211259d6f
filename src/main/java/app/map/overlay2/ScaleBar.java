/*
 * Builds and positions a map scale ruler: a text label stacked above a BarView that draws a
 * horizontal line with end ticks, both inside contentLayout, plus an empty topLayout. setScale and
 * setZoom choose a distance step from the zoom level, convert it to a pixel length with the
 * meters-per-pixel value, clamp that length and rewrite the label. onSizeChanged stores the map
 * size and then computes two margin sets from screen-size ratios: positionMargins for topLayout
 * and secondaryMargins for contentLayout. Both calculations return early until the size is
 * nonzero. attachTo adds the two layouts to the parent, or updates them, at their configured
 * corners, and several setters call it again through reattach.
 */
package app.map.overlay2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.didi.map.MapApolloHawaii;
import com.didi.map.common.AccessibilityUtils;

public class ScaleBar implements MapWidget {

    public Context context;
    public BarView barView;
    public LinearLayout topLayout;
    public LinearLayout contentLayout;
    public TextView label;

    public Paint linePaint;
    public Paint fillPaint;
    public float density;

    /**
     * Corners for topLayout and contentLayout respectively; both start at LEFT_BOTTOM.
     */
    public Corner position, secondaryPosition;
    /**
     * Per-side ratio overrides indexed by Side.direction. A negative entry means unset, in which
     * case the screen-size ratio set is used.
     */
    public float fixedRatios[];  //-1.0
    /**
     * Pixel margins that replace the ratio result, min for positionMargins and max for
     * secondaryMargins. Each applies only when set (nonnegative) and smaller than the room left
     * beside the bar or the content.
     */
    public int minPixelMargins[]; //-1
    public int maxPixelMargins[]; //-1
    public int positionMargins[];
    public int secondaryMargins[];
    /**
     * Ratio sets chosen by map width: default below 720 px, medium from 720 px and large from 1080
     * px.
     */
    public float defaultRatios[];
    public float mediumRatios[];
    public float largeRatios[];

    public ViewGroup parent;

    public int width; // px
    public int height; //px
    /**
     * Reference pair used to derive barLength; both start at 0.
     */
    public int refPixelWidth;
    public int refMapWidth;
    public final int minZoom, maxZoom;
    public int zoom;
    /**
     * Meters per pixel. A value of 0 leaves the bar at its minimum length without changing the
     * step.
     */
    public double pixelScale;
    public int barPixelLength;
    public String scaleText;
    public int barHeight;
    public int barWidth;
    public int barLength;

    public boolean visible;  //true
    public boolean initialized;

    /**
     * Ruler distances in meters, largest first, one per zoom step above minZoom. Zooms beyond the
     * eighteenth entry keep using 5.
     */
    public final int[] scaleSteps = new int[] {
            2000000, 1000000, 500000, 200000,
            100000, 50000, 20000, 10000, 5000,
            2000, 1000, 500, 200, 100, 50, 20,
            10, 5
    };

    public ScaleBar (Context context, int minZoomLevel, int maxZoomLevel) {
        position = secondaryPosition = Corner.LEFT_BOTTOM;
        fixedRatios = new float[]{-1, -1, -1, -1};
        minPixelMargins = new int[]{-1, -1, -1, -1};
        maxPixelMargins = new int[]{-1, -1, -1, -1};
        positionMargins = new int[Side.values().length];
        secondaryMargins = new int[Side.values().length];
        defaultRatios = new float[]{0.02f, 0.02f, 0.022f, 0.022f};
        mediumRatios = new float[]{0.022f, 0.022f, 0.0225f, 0.0225f};
        largeRatios = new float[]{0.0185f, 0.0185f, 0.0204f, 0.0204f};
        width = 0;
        height = 0;
        // Reference values to scale the bar
        refPixelWidth = 0;
        refMapWidth = 0;
        barWidth = 0;
        barLength = 0;
        scaleText = "50m";
        barHeight = 11;
        barPixelLength = 109;
        density = 1;

        visible = true;
        initialized = false;

        this.context = context;
        this.minZoom = minZoomLevel;
        this.maxZoom = maxZoomLevel;


        barView = new BarView (this.context);
        label = new TextView (this.context);
        label.setText(scaleText);
        label.setTextSize(12);
        label.setTextColor(Color.BLACK);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        // When both checks return true the label is GONE, so only the bar is shown and measured.
        if (MapApolloHawaii.isTalkbackOpen() && AccessibilityUtils.isAccessibilityTackbackEnable(context)) {
            label.setVisibility(View.GONE);
        }

        // Stroke width and bar height are multiplied by density. A nonpositive value falls back to
        // 1 so that neither collapses to zero.
        density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1;
        }

        linePaint = new Paint ();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(density * 1);
        linePaint.setStyle(Style.STROKE);

        fillPaint = new Paint (Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        fillPaint.setStyle(Style.FILL);
        fillPaint.setColor(Color.TRANSPARENT);

        topLayout = new LinearLayout (this.context);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setGravity(Gravity.CENTER_VERTICAL);

        contentLayout = new LinearLayout (this.context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        // The label is added before the bar, so the vertical layout places the text above the
        // line.
        LayoutParams params1 = new LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params1.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(label, params1);
        LayoutParams params2 = new LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(barView, params2);
    }

    /**
     * Static accessors that the inner BarView uses to read the outer instance's fields.
     */
    public static int getBarLength(ScaleBar scaleBar) {
        return scaleBar.barPixelLength;
    }

    /**
     * The index comes from the field this.zoom, which both callers set just before calling.
     * Example: minZoom 3 and zoom 18 give index 15 and a step of 20. At 0.1 m per pixel that is
     * 200 px, raised to 250, so the step becomes round(250 * 0.1) = 25 and the label reads 25m.
     * Index 8 at 12.5 m per pixel gives 5000 m over 400 px, shown as 5km.
     */
    private void updateScale(int zoom, int minWidth, int maxWidth) {
        int length = this.scaleSteps.length;
        int zoomIndex = this.zoom - this.minZoom;
        if (zoomIndex < 0) {
            zoomIndex = 0;
        }
        if (zoomIndex >= length) {
            zoomIndex = length - 1;
        }
        int step = scaleSteps[zoomIndex];  // scale ruler meter
        float ft = minWidth;
        if (this.pixelScale != 0) {
            ft = (float) (((double) step) / this.pixelScale); // ruler pixel
        }
        this.barPixelLength = Math.round(ft);   //pixel  ,translate meter to pixel
        // Clamped to [minWidth, maxWidth], which both callers pass as 250..500. When clamped, the
        // label is recomputed from the clamped length.
        if (this.barPixelLength > maxWidth) {
            this.barPixelLength = maxWidth;
        } else if (this.barPixelLength < minWidth) {
            this.barPixelLength = minWidth;
        }
        if (this.pixelScale != 0 && this.barPixelLength != Math.round(ft)) {
            step = (int) Math.round(this.barPixelLength * this.pixelScale);
        }

        String suffix = "m";
        // Only multiples of 1000 above 2000 are shown in km, so this integer division is exact:
        // 5000 gives "5km", while 2000 stays "2000m".
        if (step > 2000 && step % 1000 == 0) {   // steps above 2000 m are shown in km
            step /= 1000;
            suffix = "km";
        }

        scaleText = step + suffix;
    }

    private void drawBar(Canvas canvas, int width, int height) {
        // Centered horizontally on the vertical midline. BarView is measured at least 6 px wider
        // than the bar, so startX is at least 3 and the ends and ticks stay inside the view.
        int startX = (width - this.barPixelLength) / 2;
        int startY = height / 2;

        // fillPaint is transparent, so this fill adds nothing visible unless its color is changed.
        canvas.drawPaint(this.fillPaint);

        canvas.drawLine(startX, startY, startX + this.barPixelLength, startY, this.linePaint);
        // The end ticks rise 3 density-scaled pixels above the line and reach 1 pixel below it.
        // The line length itself is not multiplied by density.
        canvas.drawLine(startX, startY - (3 * this.density), startX, startY + 1, this.linePaint);
        canvas.drawLine(startX + this.barPixelLength, startY - (3 * this.density), startX + this.barPixelLength, startY + 1, this.linePaint);
    }

    public static void drawBarOf(ScaleBar scaleBarToDraw, Canvas canvas, int width, int height) {
        scaleBarToDraw.drawBar(canvas, width, height);
    }

    public static float getDensity(ScaleBar scaleBar) {
        return scaleBar.density;
    }

    public static int getBarWidth(ScaleBar scaleBar) {
        return scaleBar.barWidth;
    }

    public static int getBarHeight(ScaleBar scaleBar) {
        return scaleBar.barHeight;
    }

    private FrameLayout.LayoutParams buildPrimaryLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams (LayoutParams.WRAP_CONTENT,
                                                                        LayoutParams.WRAP_CONTENT);

        // The center corners set only the vertical margin. An unlisted corner leaves gravity and
        // margins at their defaults.
        switch (position) {
            case LEFT_BOTTOM:
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params.bottomMargin = positionMargins[Side.BOTTOM.direction];
                params.leftMargin = positionMargins[Side.LEFT.direction];
                break;

            case CENTER_BOTTOM:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = positionMargins[Side.BOTTOM.direction];
                break;

            case RIGHT_BOTTOM:
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                params.bottomMargin = positionMargins[Side.BOTTOM.direction];
                params.rightMargin = positionMargins[Side.RIGHT.direction];
                break;

            case LEFT_TOP:
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.topMargin = positionMargins[Side.TOP.direction];
                params.leftMargin = positionMargins[Side.LEFT.direction];
                break;

            case CENTER_TOP:
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.topMargin = positionMargins[Side.TOP.direction];
                break;

            case RIGHT_TOP:
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.topMargin = positionMargins[Side.TOP.direction];
                params.rightMargin = positionMargins[Side.RIGHT.direction];
                break;

            default:
                break;
        }

        return params;
    }

    private FrameLayout.LayoutParams buildSecondaryLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams (LayoutParams.WRAP_CONTENT,
                                                                        LayoutParams.WRAP_CONTENT);

        // Same mapping as the primary params, driven by secondaryPosition and secondaryMargins,
        // for contentLayout.
        switch (secondaryPosition) {
            case LEFT_BOTTOM:
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params.bottomMargin = secondaryMargins[Side.BOTTOM.direction];
                params.leftMargin = secondaryMargins[Side.LEFT.direction];
                break;
            case CENTER_BOTTOM:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = secondaryMargins[Side.BOTTOM.direction];
                break;
            case RIGHT_BOTTOM:
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                params.bottomMargin = secondaryMargins[Side.BOTTOM.direction];
                params.rightMargin = secondaryMargins[Side.RIGHT.direction];
                break;
            case LEFT_TOP:
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.topMargin = secondaryMargins[Side.TOP.direction];
                params.leftMargin = secondaryMargins[Side.LEFT.direction];
                break;
            case CENTER_TOP:
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.topMargin = secondaryMargins[Side.TOP.direction];
                break;
            case RIGHT_TOP:
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.topMargin = secondaryMargins[Side.TOP.direction];
                params.rightMargin = secondaryMargins[Side.RIGHT.direction];
                break;
            default:
                break;
        }

        return params;
    }


    private void reattach() {
        this.attachTo(this.parent);
    }

    /**
     * Measures contentLayout unconstrained so the max-margin checks know its size. For each side
     * the margin is the map width or height times the chosen ratio, truncated: 1080 px times
     * 0.0185 gives 19. A set maxPixelMargins entry replaces that value only when it is smaller
     * than the space left beside the content.
     */
    private void computeMargins() {
        if(width == 0 || height == 0){
            return;
        }

        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentLayout.measure(widthSpec, heightSpec);
        int contentHeight = contentLayout.getMeasuredHeight();
        int contentWidth = contentLayout.getMeasuredWidth();

        float ratios[] = defaultRatios;
        if (width >= 1080) {
            ratios = largeRatios;
        }else if (width >= 720) {
            ratios = mediumRatios;
        }
        float ratio;

        int iLeft = Side.LEFT.direction;
        ratio = ratios[iLeft];
        if(fixedRatios[iLeft] >= 0){
            ratio = fixedRatios[iLeft];
        }
        secondaryMargins[iLeft] = (int)(width * ratio);
        if((maxPixelMargins[iLeft] >= 0) && (maxPixelMargins[iLeft] < width - contentWidth)){
            secondaryMargins[iLeft] = maxPixelMargins[iLeft];
        }

        int iRight = Side.RIGHT.direction;
        ratio = ratios[iRight];
        if(fixedRatios[iRight] >= 0){
            ratio = fixedRatios[iRight];
        }
        secondaryMargins[iRight] = (int)(width * ratio);
        if((maxPixelMargins[iRight] >= 0) && (maxPixelMargins[iRight] < width - contentWidth)){
            secondaryMargins[iRight] = maxPixelMargins[iRight];
        }

        int iBottom = Side.BOTTOM.direction;
        ratio = ratios[iBottom];
        if(fixedRatios[iBottom] >= 0){
            ratio = fixedRatios[iBottom];
        }
        secondaryMargins[iBottom] = (int)(height * ratio);
        if((maxPixelMargins[iBottom] >= 0) && (maxPixelMargins[iBottom] < height - contentHeight)){
            secondaryMargins[iBottom] = maxPixelMargins[iBottom];
        }

        int iTop = Side.TOP.direction;
        ratio = ratios[iTop];
        if(fixedRatios[iTop] >= 0){
            ratio = fixedRatios[iTop];
        }
        secondaryMargins[iTop] = (int)(height * ratio);
        if((maxPixelMargins[iTop] >= 0) && (maxPixelMargins[iTop] < height - contentHeight)){
            secondaryMargins[iTop] = maxPixelMargins[iTop];
        }

        // Reattaching applies the new secondary margins to contentLayout.
        reattach();
    }

    private void refreshScale() {
        updateScale(zoom, 250, 500);
        label.setText(scaleText);
    }

    /**
     * Computes positionMargins the same way as computeMargins but uses minPixelMargins. They are
     * compared against the room beside barWidth horizontally and beside barLength vertically.
     */
    private void refreshMargins() {
        if(width == 0 || height == 0){
            return;
        }

        float ratios[] = defaultRatios;
        if (width >= 1080) {
            ratios = largeRatios;
        }else if (width >= 720) {
            ratios = mediumRatios;
        }

        float ratio;

        int iLeft = Side.LEFT.direction;
        ratio = ratios[iLeft];
        if(fixedRatios[iLeft] >= 0){
            ratio = fixedRatios[iLeft];
        }
        positionMargins[iLeft] = (int)(width * ratio);

        // The map width divided by 3.375, so 1080 gives 320; this caps BarView's measured width.
        barWidth = (int)(width / 3.375f);
        // With both references at their initial 0, the division and product end as NaN, which
        // casts to 0. barLength then stays 0 and the vertical checks compare against the full
        // height.
        barLength = (int)((float) barWidth / refPixelWidth * refMapWidth);

        if(!initialized){
            initialized = true;
        }

        if((minPixelMargins[iLeft] >= 0) && (minPixelMargins[iLeft] < width - barWidth)){
            positionMargins[iLeft] = minPixelMargins[iLeft];
        }

        int iRight = Side.RIGHT.direction;
        ratio = ratios[iRight];
        if(fixedRatios[iRight] >= 0){
            ratio = fixedRatios[iRight];
        }
        positionMargins[iRight] = (int)(width * ratio);

        if((minPixelMargins[iRight] >= 0) && (minPixelMargins[iRight] < width - barWidth)){
            positionMargins[iRight] = minPixelMargins[iRight];
        }

        int iBottom = Side.BOTTOM.direction;
        ratio = ratios[iBottom];
        if(fixedRatios[iBottom] >= 0){
            ratio = fixedRatios[iBottom];
        }
        positionMargins[iBottom] = (int)(height * ratio);

        if((minPixelMargins[iBottom] >= 0) && (minPixelMargins[iBottom] < height - barLength)){
            positionMargins[iBottom] = minPixelMargins[iBottom];
        }

        int iTop = Side.TOP.direction;
        ratio = ratios[iTop];
        if(fixedRatios[iTop] >= 0){
            ratio = fixedRatios[iTop];
        }
        positionMargins[iTop] = (int)(height * ratio);

        if((minPixelMargins[iTop] >= 0) && (minPixelMargins[iTop] < height - barLength)){
            positionMargins[iTop] = minPixelMargins[iTop];
        }

        reattach();
    }

    @Override
    public void release() {

    }

    /**
     * Returns the override, so -1 means no override has been set.
     */
    public float getRatio(Side side) {
        return fixedRatios[side.direction];
    }

    public void update() {
        refreshMargins();
    }

    public void setEnabled(boolean enabled) {

    }

    /**
     * A fractional zoom is truncated, so 15.7 uses the step for 15. Unlike setScale, this does not
     * reattach.
     */
    public void setZoom(float zoom) {
        this.zoom = (int)zoom;
        this.updateScale(this.zoom, 250, 500);
        label.setText(scaleText);
    }

    /**
     * reattach ends in requestLayout, so BarView is measured again with the new bar length.
     */
    public void setScale(int zoom, double pixelScale) {
        this.zoom = zoom;
        this.pixelScale = pixelScale;
        refreshScale();
        reattach();
    }

    /**
     * refreshMargins runs first because it sets barWidth, which caps BarView's width when
     * computeMargins measures contentLayout.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;

        refreshMargins();
        computeMargins();
    }

    /**
     * Returns false for a null parent and keeps the previous one. The indexOfChild checks make
     * repeated calls update layout params instead of adding a view twice, and visibility is
     * re-applied from the stored flag each time.
     */
    @Override
    public boolean attachTo(ViewGroup parent) {
        if(parent == null){
            return false;
        }

        this.parent = parent;

        //outlayer
        FrameLayout.LayoutParams topLayerParams = buildPrimaryLayoutParams();
        if(parent.indexOfChild(topLayout)<0) {
            parent.addView(topLayout, topLayerParams);
        }else{
            parent.updateViewLayout(topLayout, topLayerParams);
        }

        //ruler
        FrameLayout.LayoutParams contentLayerParams = buildSecondaryLayoutParams();
        if(parent.indexOfChild(contentLayout)<0) {
            parent.addView(contentLayout, contentLayerParams);
        }else{
            parent.updateViewLayout(contentLayout, contentLayerParams);
        }
        contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        parent.requestLayout();
        return true;
    }

    /**
     * Clamps to 0..1, so 1.5 becomes 1 and -0.2 becomes 0, and any call makes the override active.
     * Only positionMargins are recomputed; secondaryMargins wait for recalculate or a size change.
     */
    public void setRatio(Side side, float ratio) {
        if(ratio < 0){
            ratio = 0f;
        }
        if(ratio > 1){
            ratio = 1f;
        }

        fixedRatios[side.direction] = ratio;
        refreshMargins();
    }

    /**
     * These take effect only at the next refreshMargins or computeMargins, reached through update,
     * recalculate or a size change. A negative value turns the override off.
     */
    public void setMinMargin(Side side, int margin) {
        minPixelMargins[side.direction] = margin;
    }

    public void setMaxMargin(Side side, int margin) {
        maxPixelMargins[side.direction] = margin;
    }

    /**
     * Reattaches only when the corner changes. Without a parent, attachTo returns false and the
     * corner is applied at the next attach.
     */
    public void setPosition(Corner corner) {
        if(this.position != corner){
            this.position = corner;
            reattach();
        }

        this.position = corner;
    }

    public void setSecondaryPosition(Corner corner) {
        if(this.secondaryPosition != corner){
            this.secondaryPosition = corner;
            reattach();
        }

        this.secondaryPosition = corner;
    }

    public void recalculate() {
        computeMargins();
    }

    /**
     * The flag is stored, so attachTo re-applies it on every attach.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if(barView != null){
            contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * postInvalidate may be called off the UI thread; the bar is redrawn on a later frame.
     */
    public void invalidateBar() {
        if(barView != null){
            barView.postInvalidate();
        }
    }

    /**
     * Changes only the view and not the stored flag, so the next attachTo restores the visibility
     * set by setVisible.
     */
    public void setContentVisible(boolean visible) {
        if(barView != null){
            contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Draws the bar after the normal view drawing and sizes itself from the outer ScaleBar's bar
     * length, density, barWidth and barHeight.
     */
    public class BarView extends View {
        public BarView(Context context) {
            super(context);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            ScaleBar.drawBarOf(ScaleBar.this, canvas, getWidth(), getHeight());
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Bar length plus 6, scaled by density, capped at barWidth but never below the bar
            // length plus 6, which drawBar needs. For example, 250 at density 2 gives 512, capped
            // to 320 on a 1080 px wide map, while 400 there gives 406, and 250 on a 720 px map
            // gives 256. barWidth is 0 until the first nonzero size, so until then the view
            // measures the bar length plus 6. Height is 11 * 2 = 22 px.
            int w = Math.round((float)(ScaleBar.getBarLength(ScaleBar.this) + 6) * ScaleBar.getDensity(ScaleBar.this));
            w = Math.min(w, ScaleBar.getBarWidth(ScaleBar.this));
            w = Math.max(w, ScaleBar.getBarLength(ScaleBar.this) + 6);
            int h = Math.round((float)ScaleBar.getBarHeight(ScaleBar.this) * ScaleBar.getDensity(ScaleBar.this));
            setMeasuredDimension(w, h);
        }
    }
}
