package app.map.flow.station.model;

/**
 *
 * 车站气泡卡片回调
 */
public interface StationCardCallback {
    /**
     * Polled by isCardShowing; false makes the card count as not showing.
     */
    public boolean isReady();

    public void onShow();

    public void onHide();

    /** The rider says they are not at the hub. */
    public void onNotInAirport();

    /** The rider confirms the chosen station and area. */
    public void onConfirm();
}
