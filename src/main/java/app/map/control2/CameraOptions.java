/*
 * Holds the starting camera settings for a map: a camera position plus tilt, rotate and zoom
 * flags. Setters return this so calls can be chained, as defaultOptions does. The fields are
 * public, so callers can also change them without the setters. Callers that use the setters get
 * the same object back and can keep configuring it in one expression.
 */
package app.map.control2;

import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;

public class CameraOptions {
    /**
     * With this initializer and Java's false defaults for the flags, new CameraOptions() already
     * matches defaultOptions in values. defaultOptions sets the flags explicitly and supplies a
     * fresh position built from the same arguments.
     */
    public CameraPosition cameraPosition = new CameraPosition(new LatLng(40.053036,116.306178),17.0f,0f,0f);
    public boolean tiltEnabled;
    public boolean rotateEnabled;
    public boolean zoomEnabled;

    /**
     * Default camera option for providing the standard map starting render options for most map instances.
     *
     * @return default camera options.
     */
    public static CameraOptions defaultOptions() {
        // Built with the same coordinates and values as the field initializer, so the result
        // equals a plain construction. setCameraPosition then replaces the initializer's instance
        // with this one.
        final CameraPosition defaultCameraPosition = new CameraPosition(
                new LatLng(40.053036,116.306178), 17.0f, 0f, 0f);

        return new CameraOptions()
                .setRotateEnabled(false)
                .setTiltEnabled(false)
                .setZoomEnabled(false)
                .setCameraPosition(defaultCameraPosition);
    }

    /**
     * Get the current camera position specified when the     {@link CameraOptions} is built.
     *
     * @return the current CameraPosition of the     {@link CameraOptions}
     * @see #setCameraPosition(CameraPosition)
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * set up the camera position specified when the     {@link CameraPosition} is built.
     *
     * @param cameraPosition set up the camera position
     * @see #getCameraPosition()
     */
    public CameraOptions setCameraPosition(CameraPosition cameraPosition) {
        // Stores the reference as given, with no null check, so passing null makes
        // getCameraPosition return null.
        this.cameraPosition = cameraPosition;
        return this;
    }

    /**
     * Defines if the camera option of tilt is supported.
     *
     * @param tiltEnabled true if tilting is enabled.
     * @see #isTiltEnabled()
     */
    public CameraOptions setTiltEnabled(boolean tiltEnabled) {
        // Only the flag is stored; nothing in this class reacts to it, and whoever reads the
        // options applies it.
        this.tiltEnabled = tiltEnabled;
        return this;
    }

    /**
     * Defines if the camera option of rotate is supported.
     *
     * @param rotateEnabled true if rotation is enabled.
     * @see #isRotateEnabled()
     */
    public CameraOptions setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
        return this;
    }

    /**
     * Get if the camera option of tilt is supported.
     *
     * @return True if tilt is enabled
     * @see #setTiltEnabled(boolean)
     */
    public boolean isTiltEnabled() {
        return tiltEnabled;
    }

    /**
     * Defines if the camera option of zoom is supported.
     *
     * @param zoomEnabled true if zoom is enabled.
     * @see #isZoomEnabled()
     */
    public CameraOptions setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        return this;
    }

    /**
     * Get if the camera option of rotate is supported.
     *
     * @return True if rotate is enabled
     * @see #setRotateEnabled(boolean)
     */
    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    /**
     * Get if the camera option of zoom is supported.
     *
     * @return True if zoom is enabled
     * @see #setZoomEnabled(boolean)
     */
    public boolean isZoomEnabled() {
        return zoomEnabled;
    }
}
