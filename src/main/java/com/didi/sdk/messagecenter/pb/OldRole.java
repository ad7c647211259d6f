/*
 * Maps four legacy role codes, 0 through 3, onto Wire enum constants whose getValue returns the
 * stored number.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.ProtoEnum;

public enum OldRole implements ProtoEnum {

    OldUnknown(0),
    OldDriver(1),
    OldPassenger(2),
    OldPilot(3);
    
    public final int value;

    OldRole(int i) {
        this.value = i;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
