/*
 * Lists three order events numbered 1 to 3 for Wire, and getValue returns each constant's stored
 * number.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.ProtoEnum;

public enum OrderEvent implements ProtoEnum {

    kPGetOn(1),
    kPGetOff(2),
    kDArrive(3);
    
    public final int value;

    OrderEvent(int i) {
        this.value = i;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
