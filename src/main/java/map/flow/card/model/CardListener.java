/*
 * Told by CardManager.toggleCard when the departure card shows or hides; the shown view may be
 * null.
 */
package map.flow.card.model;

import android.view.View;

public interface CardListener {
    void onCardShown(View view);

    void onCardHidden();
}
