/*
 * Parameters for the cheaper carpool scene: the inherited carpool config plus a padding provider
 * and walk parameters.
 */
package app.flow.carpool.cheaper;

import e.g.j.k.d.walk.WalkParams;
import mainpage.scene.data.PaddingProvider;
import app.map.carpool.scene.CarpoolSceneConfig;

/**
 * 便宜拼车展示参数
 */
public class CheaperCarpoolParam extends CarpoolSceneConfig {
    public PaddingProvider routeInfo2;
    public WalkParams routeCache;
}
