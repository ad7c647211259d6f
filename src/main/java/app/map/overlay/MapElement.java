package app.map.overlay;

/**
 *
 * 地图元素接口根类
 */
public interface MapElement {
}
