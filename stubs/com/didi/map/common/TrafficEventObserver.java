// Stand-in for the in-house map SDK's observer of local traffic event icons.
package com.didi.map.common;

import com.didi.map.base.TrafficEventModel;

public interface TrafficEventObserver {
    void updateLocalTrafficIcon(TrafficEventModel[] models);
}
