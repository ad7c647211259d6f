/*
 * Keeps, as a lazily created singleton, one shared departure recommendation card view, the
 * InputConfig bound for each card id, and a CardHolder per id. Callers obtain the view first and
 * then bind configs; binding hands the config to the view and points that id's holder at the
 * shared view. toggleCard forwards show and hide to a single CardListener, and isCardVisible asks
 * the bound config's CardState.
 */
package map.flow.card;

import android.content.Context;

import com.didi.map.flow.card.parking.DepartureRecCardView;

import map.flow.card.model.CardConstants;
import map.flow.card.model.CardHolder;
import map.flow.card.model.CardListener;
import map.flow.card.model.InputConfig;

import java.util.HashMap;
import java.util.Map;

public class CardManager {
    public static CardManager sInstance;

    /**
     * One holder per card id, created on the first bind for that id and reused on later binds.
     */
    public Map<String, CardHolder> cardViews = new HashMap<>();

    /**
     * Handed to every holder on bind. It is null until obtainCardView runs and again after
     * removeCard.
     */
    public DepartureRecCardView cardView;

    public Map<String, InputConfig> inputConfigs = new HashMap<>();

    public static CardManager getInstance() {
        if (sInstance == null) {
            sInstance = new CardManager();
        }
        return sInstance;
    }

    public DepartureRecCardView obtainCardView(Context context) {
        if (cardView == null) {
            cardView = new DepartureRecCardView(context);
        }
        return cardView;
    }

    /**
     * inputConfig must be non-null. A repeated bind with the same id replaces the stored config
     * but keeps the existing holder. Every holder, whatever its id, gets the current cardView,
     * which is still null if obtainCardView has not run yet.
     */
    public CardHolder bindInputConfig(InputConfig inputConfig) {
        if (CardConstants.DEPARTURE_REC_TYPE.equals(inputConfig.getId()) && cardView != null) {
            cardView.setMapFlowInputConfig(inputConfig);
        }
        inputConfigs.put(inputConfig.getId(), inputConfig);
        if (!cardViews.containsKey(inputConfig.getId())) {
            CardHolder mapCardView = new CardHolder(inputConfig.getId());
            cardViews.put(inputConfig.getId(), mapCardView);
        }

        CardHolder holder = cardViews.get(inputConfig.getId());

        holder.setView(cardView);

        return holder;
    }


    public CardListener listener;

    public void setCardListener(CardListener listener) {
        this.listener = listener;
    }

    /**
     * cardId must be non-null, because a switch on a null String throws NullPointerException; ids
     * other than DEPARTURE_REC_TYPE are ignored.
     */
    public void removeCard(String cardId) {
        switch (cardId) {
            case CardConstants.DEPARTURE_REC_TYPE:
                if (cardView != null) {
                    cardView.clearAnimation();
                }
                // Dropping the reference makes the next obtainCardView build a new view; holders
                // bound earlier still point at the old one.
                cardView = null;
                break;
        }

    }


    /**
     * With no listener set, nothing happens, not even the report calls. Showing calls
     * resetReportEnabled on the view after onCardShown; hiding calls reportShow after
     * onCardHidden.
     */
    public void toggleCard(String cardId, boolean show) {
        switch (cardId) {
            case CardConstants.DEPARTURE_REC_TYPE:
                if (listener != null) {
                    if (show) {
                        listener.onCardShown(cardView);
                        if (cardView != null) {
                            cardView.resetReportEnabled();
                        }
                    } else {
                        listener.onCardHidden();
                        if (cardView != null) {
                            cardView.reportShow();
                        }
                    }
                }
                break;
        }
    }

    public InputConfig getInputConfig(String cardId) {
        return inputConfigs.get(cardId);
    }

    /**
     * Returns false when no config or callback is bound for the id; otherwise the callback's
     * isEnabled decides.
     */
    public boolean isCardVisible(String cardId) {
        InputConfig config = getInputConfig(cardId);
        if (config != null && config.getCallback() != null) {
            return config.getCallback().isEnabled();
        }
        return false;
    }
}
