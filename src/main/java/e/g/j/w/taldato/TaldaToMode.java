package e.g.j.w.taldato;

/**
 * Passed unchanged to both delegates when TaldaToManager is constructed.
 */
public enum TaldaToMode {
    WITH_PASS_POINT_SYNC_TRIP,
    NORMAL_SYNC_TRIP,
    CARPOOL_SYNC_TRIP,
    STATION_CARPOOL_SYNC_TRIP,
    CHEAPER_CARPOOL_SYNC_TRIP,
    CONTINUOUS_ORDER_SYNC_TRIP,
    NET_CAR_PLATFORM_SYNC_TRIP;

    private TaldaToMode() {
    }
}
