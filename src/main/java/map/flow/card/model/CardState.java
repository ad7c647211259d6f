package map.flow.card.model;

/**
 * isEnabled is what CardManager.isCardVisible reports for the card's id.
 */
public interface CardState {
    boolean isEnabled();

    void reset();

    void refresh();

    void onConfirm();

    void onLeave();
}
