// Stand-in for the in-house map engine's listener told when the map has settled.
package com.didi.map.core.base;

public interface OnMapStabledListener {
    void onStable();
}
