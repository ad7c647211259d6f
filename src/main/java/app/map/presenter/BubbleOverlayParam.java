/*
 * Adds three callbacks to the scene parameters; the bubble presenter null-checks each before use.
 */
package app.map.presenter;

import app.map.route.callback.SceneBinder;
import app.map.route.callback.StopFilter;
import mainpage.scene.data.CityListener;
import mainpage.scene.impl.SceneParam;

public class BubbleOverlayParam extends SceneParam {
    public SceneBinder routeCallback;
    public StopFilter mapCallback;
    public CityListener pointCallback;
}
