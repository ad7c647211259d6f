/*
 * Pairs a card id with a View for CardViewProvider; CardManager keeps one holder per id and
 * re-sets its view on each bind.
 */
package map.flow.card.model;

import android.view.View;

public class CardHolder implements CardViewProvider {
    public String cardId;

    public View view;

    public CardHolder(String cardId) {
        this.cardId = cardId;
    }

    public CardHolder() {
    }

    /**
     * 设置 view
     */
    public void setView(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }
}
