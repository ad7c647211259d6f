/*
 * Pairs a card id with the CardState callback that CardManager consults for visibility. Configs
 * are keyed by id at bind time, so a later setId does not re-key them.
 */
package map.flow.card.model;

import androidx.annotation.NonNull;

public class InputConfig {
    public String id;
    public CardState callback;

    public InputConfig(@NonNull String id, @NonNull CardState callback) {
        this.id = id;
        this.callback = callback;
    }


    public String getId() {
        return id;
    }

    public void setCallback(CardState callback) {
        this.callback = callback;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CardState getCallback() {
        return callback;
    }
}
