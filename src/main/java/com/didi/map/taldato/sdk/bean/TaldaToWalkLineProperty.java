/*
 * Immutable-by-convention bundle of inputs for a walk-line request: starting coordinates, order
 * id, product and two map type strings. Every field is still public and writable after
 * construction.
 */
package com.didi.map.taldato.sdk.bean;

import com.didi.common.map.model.LatLng;

public class TaldaToWalkLineProperty {

    public LatLng departureLatLng;//司机当前的实时位置
    public String oid;
    public int productId;
    public String mapSdkType;
    public String mapType;

    /**
     * Stores each argument as given, with no null or range checks.
     */
    public TaldaToWalkLineProperty(LatLng departureLatLng, String oid, int productId, String mapSdkType, String mapType) {
        this.departureLatLng = departureLatLng;
        this.oid = oid;
        this.productId = productId;
        this.mapSdkType = mapSdkType;
        this.mapType = mapType;
    }

    @Override
    public String toString() {
        return "TaldaToWalkLineProperty{" +
                "departureLatLng=" + departureLatLng +
                ", oid='" + oid + '\'' +
                ", productId=" + productId +
                ", mapSdkType='" + mapSdkType + '\'' +
                ", mapType='" + mapType + '\'' +
                '}';
    }
}
