/*
 * Base contract for map overlays, covering id, tag, z index, visibility, clickability and removal.
 */
package app.map.overlay;

/**
 * Overlay接口定义
 */
public interface Overlay {

    int getZIndex();

    void setZIndex(int zIndex);

    void setVisible(boolean visible);

    boolean isVisible();

    boolean isClickable();

    String getId();

    Object getTag2();

    void remove();
}
