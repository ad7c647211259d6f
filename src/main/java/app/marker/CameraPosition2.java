/*
 * Holds a camera state (target, zoom, tilt and bearing) in final fields set once by the
 * constructor. The builder lets a caller set only some of them; the others stay at 0 and the
 * target stays null.
 */
package app.marker;

import com.didi.common.map.model.LatLng;

public final class CameraPosition2 {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition2(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        // Prints all four values, for example CameraPosition2(target, zoom=15.0, tilt=0.0,
        // bearing=0.0).
        return "CameraPosition2(" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + ")";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private float tilt;
        private float bearing;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition2 build() {
            // Each build makes a new immutable position, so the same builder can build again after
            // more changes.
            return new CameraPosition2(target, zoom, tilt, bearing);
        }
    }
}
