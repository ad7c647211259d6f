/*
 * Puts two map markers for a named address: a dot centered on the position, and a text label
 * anchored at its left-middle so the label extends to the right of the point. Each marker is drawn
 * by inflating a layout, rendering it to a bitmap and passing the bitmap to
 * MapController.addMarker. Long names are split across two lines by wrapText before rendering.
 * addToMap must run first, because it fills dotMarker and textMarker, which the visibility,
 * removal, listing and height methods read. Either marker may stay null when rendering fails or
 * the name is empty.
 */
package app.map.marker2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.R;
import com.didi.sdk.view.StrokeTextView;

import app.map.overlay.OverlayOptions;
import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.map.card.support.DimenUtil;
import app.sdk.core.map.MapController;

import java.util.ArrayList;
import java.util.List;

public class AddressNameMarker {

    //首行末尾不能有的字符
    public static final char[] BREAK_BEFORE_CHARS = new char[]{};
    //第二行开头不能有的字符
    public static final char[] BREAK_AFTER_CHARS = new char[]{};
    public LatLng position;
    public String addressName;
    public Context context;
    /**
     * Null until addToMap runs, and also null when the name is empty or rendering fails.
     * removeFromMap removes the overlay but leaves this reference set.
     */
    public CarMarker textMarker;
    public CarMarker dotMarker;

    public AddressNameMarker(Context context, LatLng position, String addressName) {
        this.context = context;
        this.position = position;
        this.addressName = addressName;
    }

    /**
     * Renders the same way as MapUtil2.viewToBitmap, returning null on any exception so marker
     * creation can stop.
     */
    private Bitmap viewToBitmap(View view) {
        try {
            int width = 0;
            int height = 0;
            width = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
            height = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED);
            //对View控件进行测量，测量出parent给的w,h
            view.measure(width, height);
            //对View控件进行布局。
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            //建立View的绘制缓存
            view.buildDrawingCache();
            return view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Names under 8 characters stay on one line. Names over 14 keep their first and last six
     * characters around "...\n...", so "abcdefghijklmnopqrst" becomes "abcdef...\n...opqrst".
     * Lengths 8 to 14 get one line break placed using the break-character tables, and a null name
     * throws.
     */
    private String wrapText(String addressName) {
        int length = addressName.length();
        if (length > 14) {
            String firstLine = addressName.substring(0, 6);
            String lastLine = addressName.substring(length - 6, length);
            return firstLine + "...\n..." + lastLine;
        }
        if (length < 8) {
            return addressName;
        }
        // For 11 to 14 characters the split falls after 7 by default. It moves to after 6 when
        // index 6 is in BREAK_BEFORE_CHARS, or to after 8 when index 7 is in BREAK_AFTER_CHARS, so
        // a 12-character name with no listed characters splits 7 + 5.
        if (length > 10) {
            char charAt = addressName.charAt(6);
            if (isBreakBefore(charAt)) {
                return insertLineBreak(addressName, 6);
            }
            charAt = addressName.charAt(7);
            if (isBreakAfter(charAt)) {
                return insertLineBreak(addressName, 8);
            }
            return insertLineBreak(addressName, 7);
        }
        // For 8 to 10 characters the split falls after 6 by default. A BREAK_BEFORE_CHARS match at
        // index 5 moves it to after 7, or to after 8 if index 7 is in BREAK_AFTER_CHARS. An
        // 8-character name is then left whole, so the second line is never empty.
        char charAt = addressName.charAt(5);
        if (isBreakBefore(charAt)) {
            charAt = addressName.charAt(7);
            if (isBreakAfter(charAt)) {
                if (length == 8) {
                    return addressName;
                }
                return insertLineBreak(addressName, 8);
            }
            return insertLineBreak(addressName, 7);
        }
        // With no match at index 5, a BREAK_AFTER_CHARS character at index 6 moves the split to
        // after 7.
        charAt = addressName.charAt(6);
        if (isBreakAfter(charAt)) {
            return insertLineBreak(addressName, 7);
        }
        return insertLineBreak(addressName, 6);
    }

    /**
     * location must lie between 0 and the length, and the first line gets exactly location
     * characters.
     */
    private String insertLineBreak(String addressName, int location) {
        String firstPart = addressName.substring(0, location);
        String lastPart = addressName.substring(location, addressName.length());
        return firstPart + "\n" + lastPart;
    }

    private boolean isBreakAfter(char ch) {
        return containsChar(BREAK_AFTER_CHARS, ch);
    }

    private boolean containsChar(char[] arr, char ch) {
        for (char breakChar : arr) {
            if (ch == breakChar) {
                return true;
            }
        }
        return false;
    }

    private boolean isBreakBefore(char ch) {
        return containsChar(BREAK_BEFORE_CHARS, ch);
    }

    /**
     * Renders the dot layout and adds it centered on position. If rendering fails, it returns null
     * without adding anything.
     */
    private CarMarker createDotMarker(MapController mapController) {
        MarkerOptions3 options = new MarkerOptions3();
        View dotView = LayoutInflater.from(context).inflate(R.layout.mfv_address_name_dot, null);
        Bitmap bitmap = viewToBitmap(dotView);
        if (bitmap == null) {
            return null;
        }
        options.setPosition(position)
                .setAnchor(0.5f, 0.5f)
                .setIcon(BitmapDescriptorFactory2.fromBitmap(bitmap))
                .setDraggable(false).setPinned(true)
                .setAnimationConfig(DimenUtil.animationConfig(9));
        return mapController.addMarker(options);
    }

    /**
     * Returns null for an empty name or a failed render. The layout's tv_address_name must be a
     * StrokeTextView, or the cast throws ClassCastException. Fake bold is set on the paint before
     * rendering, so the bitmap shows it.
     */
    private CarMarker createTextMarker(MapController mapController) {
        if (TextUtils.isEmpty(addressName)) {
            return null;
        }
        String wrappedText = wrapText(addressName);
        MarkerOptions3 options = new MarkerOptions3();
        View dotView = LayoutInflater.from(context).inflate(R.layout.mfv_address_name_text, null);
        TextView textView = (StrokeTextView) dotView.findViewById(R.id.tv_address_name);
        textView.setText(wrappedText);
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
        Bitmap bitmap = viewToBitmap(dotView);
        if (bitmap == null) {
            return null;
        }
        options.setPosition(position)
                .setAnchor(0, 0.5f)
                .setIcon(BitmapDescriptorFactory2.fromBitmap(bitmap))
                .setDraggable(false).setPinned(true)
                .setAnimationConfig(DimenUtil.animationConfig(9));
        return mapController.addMarker(options);
    }

    public String getAddressName() {
        return addressName;
    }

    /**
     * Creates the dot before the text marker. Calling it again adds new overlays and drops the
     * references to the earlier ones without removing them.
     */
    public void addToMap(MapController mapController) {
        dotMarker = createDotMarker(mapController);
        textMarker = createTextMarker(mapController);
    }

    /**
     * Clickability follows visibility, so a hidden label takes no taps. It does nothing before
     * addToMap or when no text marker was created.
     */
    public void setTextMarkerVisible(boolean visible) {
        if (textMarker != null) {
            OverlayOptions options = textMarker.getOptions();
            options = options.setClickable(visible).setVisible(visible);
            textMarker.setOptions(options);
        }
    }

    public LatLng getPosition() {
        return position;
    }


    /**
     * Removes the overlays but keeps the fields, so getMarkers still lists them afterwards.
     */
    public void removeFromMap(MapController mapController) {
        if (mapController == null) {
            return;
        }
        if (dotMarker != null) {
            mapController.removeOverlay(dotMarker);
        }
        if (textMarker != null) {
            mapController.removeOverlay(textMarker);
        }
    }

    /**
     * Returns a new list with only the markers that exist, dot first.
     */
    public List<PathOverlay> getMarkers() {
        List<PathOverlay> markers = new ArrayList<>();
        if (dotMarker != null) {
            markers.add(dotMarker);
        }
        if (textMarker != null) {
            markers.add(textMarker);
        }
        return markers;
    }

    /**
     * Requires a text marker created by addToMap, and throws NullPointerException otherwise.
     */
    public int getTextMarkerHeight() {
        return textMarker.getIconSize().height;
    }
}
