/*
 * Supplies a ride's environment: Android context, map controller, passenger identity, access key,
 * map SDK type and ride settings; FenceOverlay reads only the context and map, once in its
 * constructor.
 */
package e.g.v.s.g.model;

import android.content.Context;

import app.sdk.core.map.MapController;

import java.io.Serializable;

/**
 * 上下文能力（环境、地图、标识等）
 */
public interface RideContext extends Serializable {
    String getAccKey();
    String getMapSdkType();
    String getToken();              // 乘客token
    String getPassengerId();        // 乘客id
    String getPhone();              // 乘客手机号
    boolean isFenceEnabled();
    Context getContext();           // Android上下文
    MapController getMap();         // 地图
    boolean isPassenger();
    long getDepartureTime();
    int getServiceType();
}
