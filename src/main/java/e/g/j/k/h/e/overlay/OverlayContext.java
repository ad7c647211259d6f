/*
 * Scene parameters plus the listener that OverlayPresenter notifies of city changes.
 */
package e.g.j.k.h.e.overlay;

import mainpage.scene.data.CityListener;
import mainpage.scene.impl.SceneParam;

public class OverlayContext extends SceneParam {
    public CityListener clickListener;
}
