package map.flow.card.model;

/**
 * isEnabled is what CardManager.isCardVisible reports for the card's id.
 */
public interface CardState {
    boolean isEnabled();

    void reset();

    void refresh();

    /** The rider confirms the card's recommended departure. */
    void onConfirm();

    /** The rider leaves the card. */
    void onLeave();
}
