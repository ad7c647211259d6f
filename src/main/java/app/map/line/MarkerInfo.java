/*
 * Mutable value holder for a marker: its id, width and height, visibility flag and LatLng
 * position, all supplied by the constructor and each replaceable through its own setter. It has no
 * behaviour beyond field access and is the payload that LineEvents.onMarkerChanged receives. The
 * position reference is stored as given, not copied.
 */
package app.map.line;

import com.didi.map.outer.model.LatLng;

public class MarkerInfo {
    public long id;
    public int width;
    public int height;
    public boolean visible;
    public LatLng position;
    public MarkerInfo(long id, int width, int height, boolean visible, LatLng position) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.visible = visible;
        this.position = position;
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setPosition(LatLng position) {
        this.position = position;
    }
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public LatLng getPosition() {
        return position;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    public boolean isVisible() {
        return visible;
    }
    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }
}
