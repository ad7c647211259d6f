package com.didiglobal.limo;

import app.location.map.LocationMarker;
import map.sdk.core.orientation.DirectionListener;

import kotlin.jvm.internal.Ref;

/* Turns the location marker once the orientation has moved by more than 5 since the last update. */
public final class ZoomChangeListener implements DirectionListener {
    /**
     * Holds the azimuth last applied to the marker. It starts at 0, so the first reading must be
     * beyond ±5.
     */
    public float lastAzimuth;
    public final Ref.ObjectRef<LocationMarker> markerRef;

    public ZoomChangeListener(Ref.ObjectRef<LocationMarker> markerRef) {
        this.markerRef = markerRef;
    }

    public final float getLastAzimuth() {
        return this.lastAzimuth;
    }

    public final void setLastAzimuth(float lastAzimuth) {
        this.lastAzimuth = lastAzimuth;
    }

    @Override
    public void onDirectionChanged(float azimuth, float pitch, float roll) {
        // Readings within 5 of the last applied one are ignored. With lastAzimuth 10, 14 is skipped
        // and 16 sets the bearing.
        if (this.markerRef.element != null && ((double) Math.abs(this.lastAzimuth - azimuth)) > 5.0d) {
            LocationMarker locationMarker = this.markerRef.element;
            if (locationMarker != null) {
                locationMarker.setBearing(azimuth);
            }
            this.lastAzimuth = azimuth;
        }
    }
}
