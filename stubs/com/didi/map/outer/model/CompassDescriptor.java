// Stand-in for the in-house map SDK's compass images: the dial and the four direction letters.
package com.didi.map.outer.model;

import app.map.overlay3.CarBitmap;

public final class CompassDescriptor {
    private final CarBitmap compassBack;
    private final CarBitmap north;
    private final CarBitmap south;
    private final CarBitmap east;
    private final CarBitmap west;

    public CompassDescriptor(CarBitmap compassBack, CarBitmap north, CarBitmap south, CarBitmap east, CarBitmap west) {
        this.compassBack = compassBack;
        this.north = north;
        this.south = south;
        this.east = east;
        this.west = west;
    }

    /** The dial. */
    public CarBitmap getCompassBack() {
        return compassBack;
    }
}
