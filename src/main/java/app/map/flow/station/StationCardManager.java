/*
 * Keeps one lazily created, process-wide manager owning a single station card view, the last
 * config shown and one shared state object. getCardView must create the view before showCard can
 * succeed.
 */
package app.map.flow.station;

import android.content.Context;

import com.didi.map.flow.station.view.StationCardParentView;

import app.map.flow.station.model.StationCardConfig;
import app.map.flow.station.model.StationCardState;

import androidx.annotation.NonNull;

public class StationCardManager {
    public static StationCardManager instance;
    public StationCardParentView cardView;
    public StationCardConfig cardConfig = null;
    public StationCardState cardState = new StationCardState();


    public static StationCardManager getInstance() {
        if (instance == null) {
            instance = new StationCardManager();
        }
        return instance;
    }

    /**
     * Returns null while no view exists; otherwise stores the config, picks page 0 when visible
     * and page 2 otherwise, and returns the same state object each call.
     */
    public StationCardState showCard(@NonNull StationCardConfig model) {
        if (cardView == null) {
            return null;
        }
        cardConfig = model;
        cardView.setPage(model.visible ? 0 : 2, model.visible);
        cardView.setCardConfig(model);
        cardState.stationCardView = cardView;
        return cardState;
    }

    public StationCardParentView getCardView(Context context) {
        if (cardView == null) {
            cardView = new StationCardParentView(context);
        }
        cardState.stationCardView = cardView;
        return cardView;
    }

    /**
     * Only the view is cleared; cardConfig and cardState keep their values, so cardState points at
     * the old view until getCardView runs again.
     */
    public void removeCard() {
        if (null != cardView) {
            cardView.clearAnimation();
        }
        cardView = null;
    }

    public String getBubbleText() {
        return cardView != null ? cardView.getBubbleText() : "";
    }

    public StationCardConfig getCardConfig() {
        return cardConfig;
    }

    /**
     * True only when the view exists with its data list visible and the config has a callback
     * reporting ready.
     */
    public boolean isCardShowing() {
        boolean isConfigReady = false;
        if (cardConfig != null && cardConfig.callback != null) {
            isConfigReady = cardConfig.callback.isReady();
        }
        boolean isCardVisible = cardView != null && cardView.isDataListVisible();
        return isCardVisible && isConfigReady;
    }

    public void refreshCard() {
        if (cardView != null) {
            cardView.notifyClose();
        }
    }
}
