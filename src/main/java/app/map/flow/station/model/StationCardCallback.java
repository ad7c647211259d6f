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
}
