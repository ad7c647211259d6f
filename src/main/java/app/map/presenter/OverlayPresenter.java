/*
 * Declares the padding, info-window and walk-route operations that a map overlay presenter adds to
 * PaddingListener; BubbleOverlayPresenter implements them.
 */
package app.map.presenter;

import android.view.View;

import com.didi.common.map.model.Padding;

import e.g.j.k.d.walk.WalkParams;
import mainpage.scene.PaddingListener;

/**
 * 管理气泡等弹层的presenter
 */
public interface OverlayPresenter extends PaddingListener {
    void refreshRoute();

    void clearRoute();

    void setPadding(final Padding padding, boolean isOrderContinue);

    void resetPadding(Padding padding);

    void addView(View view);

    void showRoute();

    void getPoiInfo(WalkParams params);
}
