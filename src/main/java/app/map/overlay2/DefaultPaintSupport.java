package app.map.overlay2;

/**
 * Inherits the shared Paint instances from {@link LinePaints}.
 */
public class DefaultPaintSupport extends PaintSupport {
}
