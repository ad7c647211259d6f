package sdk.map.flow.core.scene.main.rent.selectreturn;

import e.g.j.k.h.e.scene.RentSceneContext;

/**
 * Parameters of the rent page where the return point is picked: the stops that its loader
 * finds and the click handler for them, as on the rent main page.
 */
public class RentSelectReturnContext extends RentSceneContext {
}
