package sdk.map.flow.core.scene.main.rent.selectreturn;

import e.g.j.k.h.e.scene.SceneController;

/**
 * What the return-point page can ask of its scene: the padding operations.
 */
public interface RentSelectReturnScene extends SceneController {
}
