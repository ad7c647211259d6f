// Stand-in for the in-house map SDK's compass images (its face and its back).
package com.didi.map.outer.model;

import android.graphics.Bitmap;

public final class CompassDescriptor {
    private final Bitmap compassFront;
    private final Bitmap compassBack;

    public CompassDescriptor(Bitmap compassFront, Bitmap compassBack) {
        this.compassFront = compassFront;
        this.compassBack = compassBack;
    }

    public Bitmap getCompassBack() {
        return compassBack;
    }
}
