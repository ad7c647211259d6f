/*
 * Kinds of synchronized trip, carried in PsgOrderProperty.taldaToType and in one setOrderProperty
 * overload.
 */
package app.sharetrack.entity;

public enum TaldaToType {
    NORMAL_SYNC_TRIP,
    CARPOOL_SYNC_TRIP,
    STATION_CARPOOL_SYNC_TRIP,
    CHEAPER_CARPOOL_SYNC_TRIP,
    /*
    * 连续单的同步行程
   * */
    CONTINUOUS_ORDER_SYNC_TRIP,
    /*
    *网约车平台
    * */
    NET_CAR_PLATFORM_SYNC_TRIP,
}
