/*
 * Computes the top-left point for a popup from an anchor view's position, the popup's size and an
 * alignment code for each axis. The anchor's left and top are summed with those of each ViewGroup
 * ancestor, and the status bar height given at construction is subtracted from the top. The
 * presenters build one locator in bind and call locate for every tips, line or ring placement.
 */
package app.tips.overlay;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class AnchorLocator {
    public View anchorView;
    public int statusBarHeight = 0;

    public AnchorLocator(View anchorView, int statusBarHeight) {
        this.anchorView = anchorView;
        this.statusBarHeight = statusBarHeight;
    }

    /**
     * 累加递归查询左偏移
     */
    private float accumulateLeft(View anchorView) {
        // getLeft is relative to the parent and excludes scroll and translation, so the sum
        // ignores both.
        if (anchorView != null) {
            return anchorView.getLeft() + accumulateParentLeft(anchorView.getParent());
        } else {
            return 0f;
        }
    }

    /**
     * 累加递归查询父级左偏移
     */
    private float accumulateParentLeft(ViewParent parent) {
        // The walk ends at the first parent that is not a ViewGroup, such as the hierarchy's view
        // root.
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            return parentView.getLeft() + accumulateParentLeft(parentView.getParent());
        } else {
            return 0f;
        }
    }

    /**
     * 累加递归查询顶部偏移
     */
    private float accumulateTop(View anchorView) {
        if (anchorView != null) {
            // Example: anchor top 40, parent top 100, outermost top 0 and status bar 24 give 116.
            // The subtraction happens once here, not once per ancestor.
            return anchorView.getTop() + accumulateParentTop(anchorView.getParent()) - statusBarHeight;
        } else {
            return 0f;
        }
    }

    /**
     * 累加递归查询父级顶部偏移
     */
    private float accumulateParentTop(ViewParent parent) {
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            return parentView.getTop() + accumulateParentTop(parentView.getParent());
        } else {
            return 0f;
        }
    }

    /**
     * 输入View与View之间的关系，返回view应该在的位置（左上角的坐标）
     */
    public Point locate(int anchorX, int anchorY,
                        int tipsWidth, int tipsHeight,
                        int lineWidth,
                        @TipsConstants.VerticalPosition int verticalAlign,
                        @TipsConstants.HorizontalPosition int horizontalAlign) {
        // anchorView must be non-null, since its size is read below whatever the alignment.
        // anchorX and anchorY are added as extra offsets to the accumulated corner.
        int x = (int) (anchorX + accumulateLeft(anchorView));
        int y = (int) (anchorY + accumulateTop(anchorView));
        // Unknown codes leave y at the anchor's top. Halves round down, so an anchor height of 101
        // with a tips height of 30 adds 50 - 15 = 35.
        if (verticalAlign == TipsConstants.VerticalPosition.CENTER) {
            // 垂直居中
            y += anchorView.getHeight() / 2 - tipsHeight / 2;
        } else if (verticalAlign == TipsConstants.VerticalPosition.BEFORE) {
            // 浮层在anchorView之上
            y -= tipsHeight;
        } else if (verticalAlign == TipsConstants.VerticalPosition.AFTER) {
            // 浮层在anchorView之下
            y += anchorView.getHeight();
        } else if (verticalAlign == TipsConstants.VerticalPosition.INSIDE_BEFORE) {
            // 浮层在anchorView内，顶部对齐，位置不变
        } else if (verticalAlign == TipsConstants.VerticalPosition.INSIDE_AFTER) {
            // 浮层在anchorView内，底部对齐
            y += anchorView.getHeight() - tipsHeight;
        }

        // The inset is capped at the anchor width and only moves the two INSIDE horizontal modes.
        if (lineWidth > anchorView.getWidth()) {
            lineWidth = anchorView.getWidth();
        }
        // CENTER example: an anchor width of 200 with a tips width of 80 shifts x by 100 - 40 =
        // 60.
        if (horizontalAlign == TipsConstants.HorizontalPosition.CENTER) {
            // 水平居中
            x += anchorView.getWidth() / 2 - tipsWidth / 2;
        } else if (horizontalAlign == TipsConstants.HorizontalPosition.BEFORE) {
            // 浮层在anchorView之前
            x -= tipsWidth;
        } else if (horizontalAlign == TipsConstants.HorizontalPosition.AFTER) {
            // 浮层在anchorView之后
            x += anchorView.getWidth();
        } else if (horizontalAlign == TipsConstants.HorizontalPosition.INSIDE_BEFORE) {
            x += lineWidth;
        } else if (horizontalAlign == TipsConstants.HorizontalPosition.INSIDE_AFTER) {
            x += anchorView.getWidth() - tipsWidth - lineWidth;
        }

        return new Point(x, y);
    }

}
