/*
 * Shows a tips view beside an anchor without any line, ring or countdown. bind must run before
 * show: it stores the views, reads the status bar height from the Activity window and builds the
 * AnchorLocator. show measures the tips, takes a clamped top-left point from the locator and adds
 * the view to the container. dismiss only sets the flag and clears the container's tips.
 */
package app.tips.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.view.tips.TipsContainer;
import com.didi.sdk.view.tips.TipsView;

import app.util.ScreenUtils;

/**
 * 弹出浮层类
 */
public class PlainTipsPopup implements TipsPresenter {
    public AnchorLocator anchorLocator;

    public TipsContainer container;
    public Context context;

    public View anchorView;

    public TipsView tipsView;
    public boolean cancelled = false;
    public boolean pending = false;
    public boolean dismissed;
    /**
     * Added to y in addTipsView. It becomes the status bar height only when the window is laid out
     * fullscreen, and otherwise stays 0.
     */
    public int offsetY = 0;

    public PlainTipsPopup(Context context, TipsContainer container) {
        this.context = context;
        this.container = container;
    }

    private void addTipsView(int x, int y, int width, int height) {
        TipsView tipsView = this.tipsView;
        y = offsetY + y;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The view's left and top margins are added to the point, while its right and bottom
        // margins pass through unchanged.
        params.setMargins(x + tipsView.getLeftMargin(), y + tipsView.getTopMargin(), tipsView.getRightMargin(), tipsView.getBottomMargin());
        container.addView(tipsView, params);
    }

    /**
     * @param verticalAlign   see {@link TipsConstants.VerticalPosition}
     * @param horizontalAlign see {@link TipsConstants.HorizontalPosition}
     * @param anchorX         coordinate of projected on X axis
     * @param anchorY         coordinate of projected on Y axis
     * @param hasDinoAnimation true if you want to show something more animation
     */
    @Override
    public void show(@TipsConstants.VerticalPosition int verticalAlign,
                     @TipsConstants.HorizontalPosition int horizontalAlign,
                     final int lineLengthDp,
                     final int anchorX, final int anchorY,
                     boolean hasDinoAnimation) {
        dismissed = false;
        TipsView tipsView = this.tipsView;
        // Zero specs mean UNSPECIFIED, so the measured size is the view's wanted size.
        tipsView.measure(0, 0);
        int tipsWidth = tipsView.getMeasuredWidth();
        int tipsHeight = tipsView.getMeasuredHeight();

        // Always 0, so the INSIDE horizontal modes sit flush against the anchor's edge.
        // lineLengthDp is not read.
        int linePosition = 0;

        // accumulate offset
        Point bubblePoint = anchorLocator.locate(anchorX, anchorY,
                tipsWidth, tipsHeight, linePosition, verticalAlign, horizontalAlign);

        if (bubblePoint.x < 0) {
            bubblePoint.x = 0;
        }

        if (bubblePoint.y < 0) {
            bubblePoint.y = 0;
        }
        addTipsView(bubblePoint.x, bubblePoint.y, tipsWidth, tipsHeight);
        // applyAlignment runs only when the dino animation is not played.
        if (hasDinoAnimation) {
            tipsView.playDinoAnimation();
        } else {
            tipsView.applyAlignment(verticalAlign, horizontalAlign);
        }
        tipsView.attachContainer(container);
        tipsView.startShowAnimation();

    }

    @SuppressLint("WrongConstant")
    @Override
    public void bind(View anchorView, TipsView tipsView) {
        this.anchorView = anchorView;
        this.tipsView = tipsView;

        Rect frame = new Rect();
        ((Activity) this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int useNoLimitNow = ((Activity) this.context).getWindow().getDecorView().getSystemUiVisibility();
        if ((useNoLimitNow & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
            offsetY = ScreenUtils.getStatusBarHeight(context);
        }
        anchorLocator = new AnchorLocator(this.anchorView, statusBarHeight);
    }

    @Override
    public boolean isShowing() {
        // Reflects only whether dismiss was called since the last show, so it is also true before
        // any show.
        return !dismissed;
    }

    @Override
    public void dismiss() {
        dismissed = true;
        if (container != null) {
            container.clearTips();
        }
    }
}
