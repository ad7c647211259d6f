// Stand-in for the in-house map engine's map-mode listener interface (its callers register it only).
package com.didi.map.core.base.impl;

public interface OnMapModeListener {
}
