/*
 * The shared contract of both popup presenters: bind an anchor and a tips view, show with
 * alignment codes, line length and offsets, then query isShowing or dismiss.
 */
package app.tips.overlay;

import android.view.View;

import com.didi.sdk.view.tips.TipsView;

/**
 * 提示的气泡展示
 */
public interface TipsPresenter {
    void show(@TipsConstants.VerticalPosition int verticalAlign,
              @TipsConstants.HorizontalPosition int horizontalAlign,
              final int lineLengthDp,
              final int anchorX, final int anchorY,
              boolean hasDinoAnimation);

    void bind(View anchorView, TipsView tipsView);

    boolean isShowing();

    void dismiss();
}
