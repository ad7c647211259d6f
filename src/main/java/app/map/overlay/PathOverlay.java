/*
 * Path-like overlay that exposes its id, tag, visibility, z index, points and options as
 * OverlayOptions. It does not extend Overlay and declares no remove.
 */
package app.map.overlay;

import com.didi.common.map.model.LatLng;

import java.util.List;

public interface PathOverlay {

    String getId();

    Object getTag();

    boolean isVisible();

    boolean isClickable();

    int getZIndex();

    void setZIndex(int zIndex);

    void setVisible(boolean visible);

    OverlayOptions getOptions();

    void setOptions(OverlayOptions options);

    List<LatLng> getPoints();

}
