/*
 * Map element that can be selected through a single no-argument call.
 */
package app.map.overlay;

/**
 * 可选择操作接口
 */
public interface SelectableElement extends MapElement {

    void select();

}
