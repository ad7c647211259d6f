/*
 * Returns the view to display for a card; CardHolder returns whichever view was last set on it.
 */
package map.flow.card.model;

import android.view.View;

public interface CardViewProvider {
    public View getView();
}
