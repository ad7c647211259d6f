/*
 * Scene contract that adds nothing beyond the padding controller methods.
 */
package e.g.j.k.h.e.scene;

import e.g.j.k.h.e.overlay.PaddingController;

public interface SceneController extends PaddingController {
}
