/*
 * Callbacks that report a changed marker, texture name or range.
 */
package app.map.line;

public interface LineEvents {

    public void onMarkerChanged(MarkerInfo marker);
    public void onTextureChanged(String texture);
    public void onRangeChanged(RangeInfo range);

}
