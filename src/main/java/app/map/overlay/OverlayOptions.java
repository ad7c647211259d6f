/*
 * Base option holder for overlays with zIndex, visibility and clickability, whose setters return
 * the same object so calls can be chained.
 */
package app.map.overlay;

/**
 * 地理位置要素选项
 */
public abstract class OverlayOptions {

    /**
     * Defaults: drawn at layer 0, visible, not clickable. The fields are public, so direct writes
     * have the same effect as the setters.
     */
    public int zIndex = 0;
    public boolean visible = true;
    public boolean clickable = false;

    /**
     * 获取zIndex
     */
    public int getZIndex(){
        return zIndex;
    }

    /**
     * 设置zIndex，地图要素绘制层级，zIndex值大的要素较其他要素会显示在上边。默认index值为0
     */
    public OverlayOptions setZIndex(int zIndex){
        // Returns the base type, so a chain started on a subclass can only continue with these
        // three setters unless cast back.
        this.zIndex = zIndex;
        return this;
    }

    /**
     * 设置是否可点击
     */
    public OverlayOptions setClickable(boolean clickable){
        this.clickable = clickable;
        return this;
    }

    /**
     * 设置是否可见
     */
    public OverlayOptions setVisible(boolean visible){
        this.visible = visible;
        return this;
    }

    /**
     * 是否可以点击
     * @return 可点击返回true，不可点击返回false
     */
    public boolean isClickable() {
        return clickable;
    }

    /**
     * 是否可见
     * @return 可见返回true，不可见返回false
     */
    public boolean isVisible() {
        return visible;
    }

}
