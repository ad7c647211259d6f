/*
 * Wire protobuf enum of two charge types; getValue returns the wire number, 1 for kChargeTypeRoad
 * and 2 for kChargeTypePrice.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.ProtoEnum;

public enum TaxiChargeType implements ProtoEnum {
    kChargeTypeRoad(1),
    kChargeTypePrice(2);
    
    public final int value;

    private TaxiChargeType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
