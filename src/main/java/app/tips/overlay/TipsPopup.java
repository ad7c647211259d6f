/*
 * Shows a tips view joined to its anchor by a line and a ring, and keeps all three in place while
 * the anchor's layout changes. After bind, show adds the line and the ring at the point the
 * AnchorLocator returns. When the line's enter animation ends, layoutTipsView adds the tips view
 * and starts the optional countdown set by setAutoDismiss. An anchor layout change arms a
 * global-layout listener that calls repositionAll until two passes agree. The tips view's remove
 * listener runs the line's exit animation, whose end calls dismiss, which removes the listeners,
 * clears the container and cancels the timer.
 */
package app.tips.overlay;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.tips.TipsContainer;
import com.didi.sdk.view.tips.TipsLineView;
import com.didi.sdk.view.tips.TipsView;

import app.util.StringUtils;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提示的气泡展示
 */
public class TipsPopup implements TipsPresenter {
    public static final String EMPTY = "";

    public AnchorLocator anchorLocator;

    public int verticalAlign;
    public int horizontalAlign;
    public int anchorX;
    public int anchorY;
    public boolean shown = false;
    /**
     * True from show until the line's enter animation ends. While true, no repositioning happens,
     * because the tips view has not been added and has no FrameLayout params for moveTipsView to
     * change.
     */
    public boolean positioned = false;

    public TipsContainer container;
    public Context context;
    public TipsLineView lineView;
    public int lineWidth;
    public int lineLengthDp;
    public int lineLengthPx;
    public int lineOffset;
    public int lineInset;
    public float density;
    public ImageView ringView;

    public View anchorView;
    /**
     * Keeps layoutListener from being registered on the view tree observer more than once.
     */
    public boolean listening = false;
    /**
     * The line point from the previous repositionAll pass. When it is null, at least one more pass
     * must run before the listener can be removed.
     */
    public Point lastPoint;

    public TipsView tipsView;
    public boolean dismissed;

    public String text;
    public CountDownTimer autoDismissTimer;
    public long autoDismissSeconds;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // A pass after dismiss only unregisters the listener and moves nothing.
            if (dismissed) {
                unlistenLayout();
                return;
            }

            // Wait until the line view's enter animation has ended.
            if (!positioned && anchorLocator != null) {
                if (!dismissed) {
                    repositionAll();
                    shown = false;
                }
            }
        }
    };

    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (dismissed) {
                return;
            }
            // Any anchor layout change re-arms the global-layout listener and clears lastPoint, so
            // repositioning continues until two consecutive passes agree.
            listenLayout();
            lastPoint = null;
        }
    };

    public TipsPopup(Context context, TipsContainer container) {
        this.context = context;
        this.container = container;
        // Turns the dp sizes used below into pixels, with +0.5 before truncation to round.
        this.density = this.context.getResources().getDisplayMetrics().density;
    }


    public static CharSequence applyColorSpans(String text) {
        Matcher matcher = Pattern
                .compile("").matcher(text);

        // Matches are pushed in order and popped last first, so deleting characters inside a later
        // match never shifts the offsets of earlier ones.
        Stack<Point> colorTags = new Stack<Point>();
        while (matcher.find()) {
            colorTags.push(new Point(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int color;
        String category = EMPTY;
        color = Color.parseColor(category);
        while (colorTags.size() > 0) {
            Point tag = colorTags.pop();

            // Deleting the first character moves the match's last one from tag.y - 1 to tag.y - 2,
            // where it is deleted next. Example: a match at 5..12 keeps the characters originally
            // at 6..10, now at 5..9, and the span covers 5 to 10.
            ssb.delete(tag.x, tag.x + 1);
            ssb.delete(tag.y - 2, tag.y - 1);
            ssb.setSpan(new ForegroundColorSpan(color), tag.x, tag.y - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

    private void addRingImage(int x, int y, int width, int height) {
        ringView = new ImageView(context);
        ringView.setImageResource(R.drawable.tips_guide_ring);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.setMargins(x, y, 0, 0);
        this.container.addView(ringView, params);
    }

    private void moveRing(Point point) {
        // The cast needs the params set by addRingImage, so this only works after show has added
        // the ring. moveLine and moveTipsView have the same requirement.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ringView.getLayoutParams();
        params.topMargin = point.y;
        params.leftMargin = point.x;
        ringView.setLayoutParams(params);
    }

    private void addLineView(int x, int y, int width, int height) {
        final TipsLineView lineView = this.lineView;
        lineView.setEnterAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // An enter animation that ends after dismiss must not add the tips view to a
                // cleared container.
                if (dismissed) {
                    return;
                }
                tipsView.setmRemoveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lineView.startExitAnimation(200L);
                    }
                });
                // The tips view is added only now that the line has finished. Clearing positioned
                // afterwards lets later layout passes move all three views.
                layoutTipsView();
                positioned = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        lineView.setExitAnimatorLiener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Only the top and left margins place the line, and moveLine later updates just those two.
        params.setMargins(x, y, 0, 0);
        container.addView(lineView, params);
    }

    private void moveLine(Point point) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lineView.getLayoutParams();
        params.topMargin = point.y;
        params.leftMargin = point.x;
        lineView.setLayoutParams(params);
    }

    private void showText(String text) {
        try {
            // Runs only when there is a tips view and a non-empty auto-dismiss text. Any exception
            // from building or setting the text is printed and swallowed, so the countdown keeps
            // running.
            if (tipsView != null && !StringUtils.isEmpty(this.text)) {
                tipsView.setContentText(applyColorSpans(this.text.replace(EMPTY, text)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addTipsView(int x, int y, int width, int height) {
        TipsView tipsView = this.tipsView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(x + tipsView.getLeftMargin(), y + tipsView.getTopMargin(), tipsView.getRightMargin(), tipsView.getBottomMargin());
        container.addView(tipsView, params);
    }

    private void moveTipsView(Point point) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipsView.getLayoutParams();
        params.topMargin = point.y;
        params.leftMargin = point.x;
        tipsView.setLayoutParams(params);
    }


    private boolean hasTimeout() {
        // A countdown needs both a positive duration and a non-empty text from setAutoDismiss.
        return autoDismissSeconds > 0 && !StringUtils.isEmpty(text);
    }

    private synchronized void listenLayout() {
        if (anchorView != null && !listening) {
            listening = true;
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private synchronized void unlistenLayout() {
        // The flag is cleared even without an anchor, so a later listenLayout can register again.
        listening = false;
        if (anchorView != null) {
            anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    private void layoutTipsView() {
        TipsView tipsView = this.tipsView;
        tipsView.measure(0, 0);
        int tipsWidth = tipsView.getMeasuredWidth();
        int tipsHeight = tipsView.getMeasuredHeight();

        // Place the tips at the far end of the line view.
        int anchorX = this.anchorX;
        // Moves the reference point up by lineOffset - lineInset. With density 2 and lineLengthDp
        // 40, that is 68 - 12 = 56 px.
        int anchorY = this.anchorY - lineOffset + lineInset;

        // accumulate offset
        Point bubblePoint = anchorLocator.locate(anchorX, anchorY,
                tipsWidth, tipsHeight, 0, verticalAlign, horizontalAlign);

        // Clamping keeps both margins of the tips view from going negative.
        if (bubblePoint.x < 0) {
            bubblePoint.x = 0;
        }

        if (bubblePoint.y < 0) {
            bubblePoint.y = 0;
        }

        addTipsView(bubblePoint.x, bubblePoint.y, tipsWidth, tipsHeight);
        tipsView.playDinoAnimation();
        tipsView.attachContainer(container);
        tipsView.startShowAnimation();
        startTimer();
    }

    /**
     * Reposition the line, ring and tips view after a layout pass.
     */
    private void repositionAll() {
        // A 25 dp inset used only by the INSIDE horizontal modes. For example, density 2.75 gives
        // 68.75 + 0.5, which truncates to 69 px.
        final int radius = (int) (density * 25.0F + 0.5F);
        Point point = anchorLocator.locate(anchorX, anchorY, 0, 0, radius, verticalAlign, horizontalAlign);
        // Two passes with the same point mean the layout has settled, so the global-layout
        // listener is removed. This pass still moves the views.
        if (lastPoint != null && lastPoint.y == point.y && lastPoint.x == point.x) {
            unlistenLayout();
        }
        lastPoint = point;
        // Uses the same geometry as show: the line is centred on the point horizontally and ends
        // at it, and the ring is centred just below.
        moveLine(new Point(point.x - lineWidth / 2, point.y - lineOffset));
        final int ringSize = (int) (density * 12.0F + 0.5F);
        moveRing(new Point(point.x - ringSize / 2, point.y));

        TipsView tipsView = this.tipsView;
        tipsView.measure(0, 0);
        int tipsWidth = tipsView.getMeasuredWidth();
        int tipsHeight = tipsView.getMeasuredHeight();

        // Place the tips at the far end of the line view.
        int anchorX = this.anchorX;
        int anchorY = this.anchorY - lineOffset + lineInset;

        // accumulate offset
        Point bubblePoint = anchorLocator.locate(anchorX, anchorY,
                tipsWidth, tipsHeight, 0, verticalAlign, horizontalAlign);

        if (bubblePoint.x < 0) {
            bubblePoint.x = 0;
        }

        if (bubblePoint.y < 0) {
            bubblePoint.y = 0;
        }
        // Adds the tips view's own margins to match the offset that addTipsView applied.
        // moveTipsView then overwrites only the top and left margins.
        bubblePoint.x += tipsView.getLeftMargin();
        bubblePoint.y += tipsView.getTopMargin();
        moveTipsView(bubblePoint);
    }

    /**
     *
     * @param verticalAlign   see {@link TipsConstants.VerticalPosition}
     * @param horizontalAlign see {@link TipsConstants.HorizontalPosition}
     * @param anchorX coordinate of projected on X axis
     * @param anchorY coordinate of projected on Y axis
     * @param hasDinoAnimation not used by this popup
     */
    @Override
    public void show(@TipsConstants.VerticalPosition int verticalAlign,
                     @TipsConstants.HorizontalPosition int horizontalAlign,
                     final int lineLengthDp,
                     final int anchorX, final int anchorY,
                     boolean hasDinoAnimation) {

        this.dismissed = false;
        this.verticalAlign = verticalAlign;
        this.horizontalAlign = horizontalAlign;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.lineLengthDp = lineLengthDp;

        positioned = true;
        if (anchorView != null) {
            anchorView.addOnLayoutChangeListener(layoutChangeListener);
            // Calling the listener directly arms the global-layout listener now, instead of
            // waiting for the anchor's next layout change.
            layoutChangeListener.onLayoutChange(anchorView, 0, 0, 0, 0, 0, 0, 0, 0);
        }

        final int radius = (int) (density * 25.0F + 0.5F);
        Point linePoint = anchorLocator.locate(anchorX, anchorY, 0, 0, radius, verticalAlign, horizontalAlign);
        // Example with density 2 and lineLengthDp 40: lineWidth 10, lineLengthPx 80, lineInset 12
        // and lineOffset 68. The line is therefore 68 px tall and spans from 68 px above the point
        // down to it.
        lineWidth = (int) (5.0F * density + 0.5F);
        lineLengthPx = (int) (lineLengthDp * density + 0.5F);
        lineInset = (int) (6.0F * density + 0.5F);
        lineOffset = lineLengthPx - lineInset;
        this.lineView = new TipsLineView(this.context);
        addLineView(linePoint.x - lineWidth / 2, linePoint.y - lineOffset, lineWidth, lineLengthPx - lineInset);

        final int ringSize = (int) (density * 12.0F + 0.5F);
        // The 12 dp ring is centred horizontally on the point, with its top at the line's lower
        // end.
        addRingImage(linePoint.x - ringSize / 2, linePoint.y, ringSize, ringSize);
    }

    /**
     * Set auto dismiss!
     * @param seconds seconds
     * @param text timeout text
     */
    public void setAutoDismiss(long seconds, String text) {
        // Takes effect only if set before the line's enter animation ends, because startTimer
        // reads these fields at that moment.
        this.autoDismissSeconds = seconds;
        this.text = text;
    }

    @Override
    public void bind(View anchorView, TipsView tipsView) {
        this.anchorView = anchorView;
        this.tipsView = tipsView;

        Rect frame = new Rect();
        ((Activity) this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Unlike PlainTipsPopup, this adds no extra offset for windows laid out fullscreen. The
        // context must be an Activity.
        int statusBarHeight = frame.top;
        anchorLocator = new AnchorLocator(this.anchorView, statusBarHeight);
    }

    @Override
    public boolean isShowing() {
        return !dismissed;
    }

    @Override
    public void dismiss() {
        // Repeated calls return here, so the listeners, the container and the timer are released
        // only once.
        if (dismissed) {
            return;
        }
        if (anchorView != null) {
            anchorView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        unlistenLayout();
        dismissed = true;

        if (container != null) {
            container.clearTips();
        }

        if (autoDismissTimer != null) {
            autoDismissTimer.cancel();
        }
        autoDismissTimer = null;
    }

    private void startTimer() {
        // Restarting cancels any countdown already running, even when no new one follows.
        if (autoDismissTimer != null) {
            autoDismissTimer.cancel();
        }
        if (!hasTimeout()) {
            return;
        }

        // The extra second covers the first tick, which arrives at once with nearly the full time
        // left. With 3 seconds, the timer runs 4000 ms and that tick's remainder, just under 4000,
        // divides to 3.
        autoDismissTimer = new CountDownTimer((autoDismissSeconds + 1) * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                if (tipsView != null) {
                    showText(millisUntilFinished / 1000 + EMPTY);
                }
            }

            public void onFinish() {
                // Resets the text before dismissing. dismiss also cancels and drops this timer.
                showText(EMPTY);
                dismiss();
            }
        };
        autoDismissTimer.start();
    }
}
