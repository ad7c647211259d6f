/*
 * Shows one mask overlay on the map through an OverlayFader and keeps the scale bar and logo in
 * step with it. addMaskLayer fades any current layer out at once, then builds and starts a new
 * one. It hides the logo, and the scale if shown, when the mask colour's alpha is 51 or more.
 * removeMaskLayer fades the layer and restores both. setOptions removes the layer and re-adds it
 * with the last stored control.
 */
package app.map.control;

import com.didi.map.alpha.maps.internal.IMaskLayerDelegate;
import com.didi.map.alpha.maps.internal.MaskLayerControl;
import com.didi.map.alpha.maps.internal.UiSettingControl;
import com.didi.map.overlay.MapOverlayView;
import app.map.gl.marker.OverlayFader;
import app.map.overlay3.MaskLayer;
import app.map.overlay3.MaskLayerOptions;

public class MaskLayerDelegateImpl implements IMaskLayerDelegate {
    public MapOverlayView mapView;
    public UiSettingControl uiSettings;
    public OverlayFader layer;
    public MaskLayerOptions options;
    public MaskLayerControl control;

    public MaskLayerDelegateImpl(MapOverlayView mapView, UiSettingControl uiSettings) {
        this.mapView = mapView;
        this.uiSettings = uiSettings;
    }

    /**
     * Example: 0x80FF0000 gives 128, which is at or above 51 and so hides the logo.
     */
    private int extractLevel(int color) {
        // the top byte of the ARGB colour: its opacity
        color = color >>> 24 & 255;
        return color;
    }

    /**
     * Does nothing when options or uiSettings are null. The scale is only told the new state while
     * it is visible, so a hidden scale stays hidden, while the logo visibility is always set.
     */
    private void updateScaleAndLogo(MaskLayerOptions maskLayerOptions) {
        if (maskLayerOptions != null && this.uiSettings != null) {
            boolean show;
            if (this.extractLevel(maskLayerOptions.getColor()) >= 51) {
                show = false;
                if (this.uiSettings.isScaleVisable()) {
                    this.uiSettings.showScaleWithMaskLayer(show);
                }
            } else {
                show = true;
                if (this.uiSettings.isScaleVisable()) {
                    this.uiSettings.showScaleWithMaskLayer(show);
                }
            }

            this.uiSettings.setLogoVisible(show);
        }
    }

    private void restoreScaleAndLogo() {
        if (this.uiSettings.isScaleVisable()) {
            this.uiSettings.showScaleWithMaskLayer(true);
        }

        this.uiSettings.setLogoVisible(true);
    }

    public void release() {
        this.mapView = null;
        this.uiSettings = null;
    }

    @Override
    public MaskLayer addMaskLayer(MaskLayerOptions maskLayerOptions, MaskLayerControl maskLayerControl) {
        // The old layer is faded before the null checks, so even a failed add removes the previous
        // mask; its reference is then overwritten.
        if (this.layer != null) {
            this.layer.startFade(0L);
        }

        if (this.mapView == null) {
            return null;
        } else if (maskLayerOptions == null) {
            return null;
        } else {
            this.options = maskLayerOptions;
            this.control = maskLayerControl;
            this.layer = new OverlayFader(this.mapView, maskLayerOptions);
            // If the fade-in cannot start, the new fader is reset and dropped and null is
            // returned, but the options and control stay recorded and the scale and logo are left
            // as they were.
            boolean started = this.layer.startFadeIn();
            if (!started) {
                this.layer.reset();
                this.layer = null;
                return null;
            } else {
                this.updateScaleAndLogo(maskLayerOptions);
                return new MaskLayer(maskLayerOptions, maskLayerControl);
            }
        }
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public MaskLayerOptions getOptions() {
        return this.options;
    }

    @Override
    public int getZIndex() {
        return this.options == null ? 0 : this.options.getZIndex();
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public boolean isVisible() {
        if (this.layer == null) {
            return false;
        } else {
            boolean enabled = this.layer.isEnabled();
            return enabled;
        }
    }

    @Override
    public void removeMaskLayer() {
        if (this.layer != null) {
            this.layer.startFade(0L);
            this.restoreScaleAndLogo();
        }
    }

    @Override
    public void removeMaskLayer(long duration) {
        if (this.layer != null) {
            this.layer.startFade(duration);
            this.restoreScaleAndLogo();
        }
    }

    @Override
    public void setOptions(MaskLayerOptions maskLayerOptions) {
        // options is assigned before removal, so getOptions and getZIndex reflect the new value
        // even if the re-add returns null.
        this.options = maskLayerOptions;
        this.removeMaskLayer();
        this.addMaskLayer(maskLayerOptions, this.control);
    }

    @Override
    public void setVisible(boolean visible) {
        if (this.layer != null) {
            this.layer.setVisible(visible);
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        if (this.layer != null) {
            this.layer.onLayerChanged(zIndex);
        }
    }
}
