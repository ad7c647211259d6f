/*
 * Builds camera updates. Each method creates a new CameraUpdateData, sets a numeric type code and
 * only the fields that code uses, and wraps the record in a CameraUpdate2. Whoever applies an
 * update must read the type first to know which fields matter; other fields stay as the
 * CameraUpdateData constructor left them. No method checks its arguments, so nulls, negative
 * paddings or out-of-range zooms are stored as given. Related operations often use separate
 * fields, so code that reads them must follow the same code-to-field pairing.
 */
package app.map.control2;

import android.graphics.Point;

import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;

import app.map.control.CameraUpdateData;
import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.MapPaddingProvider;

import java.util.List;

/**
 * Defines the camera movement according to the incoming specific parameters. 
 */
public final class CameraUpdateFactory2 {


    /**
     * @return CameraUpdate2:
     */
    public static CameraUpdate2 createDefault() {
        CameraUpdateData data = new CameraUpdateData();
        // Type 0 sets no other field; the only other code here without parameters is type 1, from
        // createZoomIn.
        data.type = 0;
        return new CameraUpdate2(data);
    }


    public static CameraUpdate2 createZoomTo(float zoom) {
        CameraUpdateData data = new CameraUpdateData();
        // Type 4 stores an absolute level in zoomToLevel. By contrast, type 3 from createZoomBy
        // stores a relative amount in the separate zoomByAmount field.
        data.type = 4;
        data.zoomToLevel = zoom;
        return new CameraUpdate2(data);
    }

    /**
     * Move the screen with the specified pixel
     *
     * @param x, x-axis coordinate of the pixel
     * @param y, y-axis coordinate of the pixel
     * @return CameraUpdate2:
     */
    public static CameraUpdate2 createScrollToPixel(float x, float y) {
        CameraUpdateData data = new CameraUpdateData();
        // Type 12 uses scrollToX and scrollToY, which are separate from the scrollByX and
        // scrollByY fields that type 2 in createScrollBy fills.
        data.type = 12;
        data.scrollToX = x;
        data.scrollToY = y;
        return new CameraUpdate2(data);
    }

    /**
     *
     * Zoom the screen with the specified pixel
     *
     * @return CameraUpdate2:
     */
    public static CameraUpdate2 createZoomAt(float zoom, Point pixel) {
        CameraUpdateData data = new CameraUpdateData();
        data.type = 5;
        data.zoomAtLevel = zoom;
        // The Point reference is stored, not copied, so later changes to that Point are visible to
        // whoever reads the update.
        data.zoomAtPoint = pixel;
        return new CameraUpdate2(data);
    }

    /**
     * Create a new CameraUpdate2 using the specified all-parameter camera location
     *
     * @param cameraPosition parameter camera location
     * @return CameraUpdate2
     */

    public static CameraUpdate2 createCameraPosition(CameraPosition cameraPosition) {
        CameraUpdateData data = new CameraUpdateData();
        // Type 6 and type 14 from createCameraPositionAnimated both fill the same cameraPosition
        // field; only the code tells them apart.
        data.type = 6;
        data.cameraPosition = cameraPosition;
        return new CameraUpdate2(data);
    }

    /**
     *
     * Moves the center of the map to the incoming specified position
     *
     * @param latLng: LatLng position
     * @return CameraUpdate2:
     */
    public static CameraUpdate2 createCenter(LatLng latLng) {
        CameraUpdateData data = new CameraUpdateData();
        // Type 7 fills only center. Type 8 in createCenterZoom uses a different field,
        // centerZoomLatLng, together with centerZoomLevel.
        data.type = 7;
        data.center = latLng;
        return new CameraUpdate2(data);
    }

    /**
     * Move the center point of the map to the incoming specified position and move the zoom level to the specified size
     * @param latLng:  LatLng position
     * @param zoom:    zoom level
     * @return CameraUpdate2:
     */
    public static CameraUpdate2 createCenterZoom(LatLng latLng, float zoom) {
        CameraUpdateData data = new CameraUpdateData();
        data.type = 8;
        data.centerZoomLatLng = latLng;
        data.centerZoomLevel = zoom;
        return new CameraUpdate2(data);
    }

    /**
     * Move the center of the map to the bounds geometric area, zoom to the largest, 
     * and easily include the whole area in the viewport.
     *
     * @param bounds 待包含的区域对象
     * @param padding 内边距
     */
    public static CameraUpdate2 createBounds(LatLngBounds2 bounds, int padding) {
        CameraUpdateData data = new CameraUpdateData();
        // Type 9 stores one padding for all sides in boundsPadding. Type 11 in createBoundsPadding
        // puts its bounds in a different field, boundsWithPadding, with four per-side paddings.
        data.type = 9;
        data.bounds = bounds;
        data.boundsPadding = padding;
        return new CameraUpdate2(data);
    }

    /**
     * Move the center of the map to the bounds region, zoom to the largest, and easily include
     * the whole area in the viewport.
     *
     * @param bounds 待包含的区域对象
     * @param paddingLeft 左侧内边距
     * @param paddingTop 顶部内边距
     * @param paddingRight 右侧内边距
     * @param paddingBottom 底部内边距
     */
    public static CameraUpdate2 createBoundsPadding(LatLngBounds2 bounds, int paddingLeft, int paddingTop,
            int paddingRight, int paddingBottom) {
        CameraUpdateData data = new CameraUpdateData();
        // Reads back through boundsWithPadding and paddingLeft to paddingBottom; bounds and
        // boundsPadding stay untouched for this code.
        data.type = 11;
        data.boundsWithPadding = bounds;
        data.paddingLeft = paddingLeft;
        data.paddingTop = paddingTop;
        data.paddingRight = paddingRight;
        data.paddingBottom = paddingBottom;
        return new CameraUpdate2(data);
    }

    /**
     * Move the center of the map to the list region, zoom to the largest,
     * and easily include the whole area in the viewport.
     * <p>
     * @param overlays 待包含的对象列表
     * @param paddingLeft 左侧内边距
     * @param paddingTop 顶部内边距
     * @param paddingRight 右侧内边距
     * @param paddingBottom 底部内边距
     */
    public static CameraUpdate2 createBoundsList(List<MapPaddingProvider> overlays, int paddingLeft, int paddingTop,
            int paddingRight, int paddingBottom) {
        CameraUpdateData data = new CameraUpdateData();
        // Type 13 shares the four padding fields with type 11 but takes its area from a list of
        // padding providers instead of a bounds. The list reference is kept, so changes made to it
        // later are visible when the update is read.
        data.type = 13;
        data.paddingOverlays = overlays;
        data.paddingLeft = paddingLeft;
        data.paddingTop = paddingTop;
        data.paddingRight = paddingRight;
        data.paddingBottom = paddingBottom;
        return new CameraUpdate2(data);
    }

    /**
     * Zoom the map and zoom up by increasing an integer zoom level.
     *
     * @return CameraUpdate2:
     */
    public static CameraUpdate2 createZoomIn() {
        CameraUpdateData data = new CameraUpdateData();
        // Type 1 carries no amount, so any step size is decided by the code that applies the
        // update.
        data.type = 1;
        return new CameraUpdate2(data);
    }

    /**
     * Zoom the map by the specified amount
     *
     * @param amount, the scale level
     * @return CameraUpdate2:
     */
    public static CameraUpdate2 createZoomBy(float amount) {
        CameraUpdateData data = new CameraUpdateData();
        // The amount is relative. For example, createZoomBy(-1.5f) stores zoomByAmount -1.5 under
        // type 3.
        data.type = 3;
        data.zoomByAmount = amount;
        return new CameraUpdate2(data);
    }

    /**
     *
     * Scroll the screen
     *
     * @param xPixel x-axis coordinate
     * @param yPixel y-axis coordinate
     * @return CameraUpdate2:
     */
    public static CameraUpdate2 createScrollBy(float xPixel, float yPixel) {
        CameraUpdateData data = new CameraUpdateData();
        // Type 2 is a relative scroll. For example, createScrollBy(10, -5) stores scrollByX 10 and
        // scrollByY -5.
        data.type = 2;
        data.scrollByX = xPixel;
        data.scrollByY = yPixel;
        return new CameraUpdate2(data);
    }

    /**
     * Create a new CameraUpdate2 using the specified all-parameter camera location
     *
     * @param cameraPosition new all parameter camera position
     * @return CameraUpdate2
     */
    public static CameraUpdate2 createCameraPositionAnimated(CameraPosition cameraPosition) {
        CameraUpdateData data = new CameraUpdateData();
        // Same payload as createCameraPosition; only the code, 14 instead of 6, differs.
        data.type = 14;
        data.cameraPosition = cameraPosition;
        return new CameraUpdate2(data);
    }

}
