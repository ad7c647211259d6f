/*
 * Adds nothing to BaseOverlay; TileOverlay2 uses it as the type of its fade listener.
 */
package app.map.overlay2;

public class FadeCallback extends BaseOverlay {
}
