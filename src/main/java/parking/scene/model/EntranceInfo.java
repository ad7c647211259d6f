/*
 * Carries a parking scene's entry inputs: context, order id, request parameters and result
 * callback.
 */
package parking.scene.model;

import android.content.Context;

import app.map.poi.route.detail.RequestParam;

/**
 * 场景入口参数
 */
public class EntranceInfo {

    public Context context;
    public String orderId;
    public RequestParam orderInfo;
    public ParkingCallback listener;
}
