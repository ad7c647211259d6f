/*
 * Draws an address label on a map as two markers at one position: a dot centred on the point and a
 * text label beside it. Both are rendered from inflated layouts into bitmaps. show() adds the dot
 * first and then the text, tagging both with the same markerKey so that remove() clears them in
 * one call through the tag. The created markers are kept in fields and handed out by getMarkers()
 * for callers to adjust after showing. Long addresses are cut or split over two lines by
 * wrapAddress, with break points moved by a lookup against narrowChars and wideChars.
 */
package app.taldato.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.map.synctrip.sdk.R;
import com.didi.sdk.view.StrokeTextView;

import app.sdk.core.map.MapController;
import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.taldato.image.ImageQuality;

import java.util.ArrayList;
import java.util.List;

public class AddressNameOverlay  {

    private Context context;
    /**
     * Set by addDotMarker; stays null until show() runs, or when the dot bitmap could not be
     * rendered.
     */
    private CarMarker addressNameMarker;
    /**
     * Set by addTextMarker; stays null when the address is empty or its bitmap could not be
     * rendered.
     */
    private CarMarker addressTextMarker;
    private String markerKey;
    private String address;
    private LatLng position;

    /**
     * Looked up by isNarrowChar and isWideChar in wrapAddress to move the line break one position
     * earlier or later.
     */
    private static final char[] narrowChars = { };
    private static final char[] wideChars = {  };

    /**
     * Which side of the point the label sits on; show(map) uses RIGHT, and addTextMarker treats a
     * null side like LEFT.
     */
    public enum TextSide {
        TEXT_SIDE_TYPE_LEFT, TEXT_SIDE_TYPE_RIGHT,
    }

    public AddressNameOverlay(Context context, String markerKey, LatLng position, String address) {
        this.context = context;
        this.markerKey = markerKey;
        this.position = position;
        this.address = address;

    }

    /**
     * Inflates the dot layout, renders it to a bitmap and adds it centred on position with anchor
     * (0.5, 0.5); if rendering gives no bitmap, nothing is added and addressNameMarker keeps its
     * previous value.
     */
    private void addDotMarker(String markerKey, MapController mapController) {
        MarkerOptions3 dotMarkerOptions = new MarkerOptions3();
        @SuppressLint("InflateParams") 
        View dotView = LayoutInflater.from(context).inflate(R.layout.sync_trip_map_address_name_dot, null);
        Bitmap dotBitmap = viewToBitmap(dotView);
        if (dotBitmap == null) {
            return;
        }
        dotMarkerOptions.setPosition(position).setAnchor(0.5f, 0.5f)
                .setIcon(BitmapDescriptorFactory2.fromBitmap(dotBitmap)).setDraggable(false).setPinned(true)
                .setImageQuality(ImageQuality.getQuality(ImageQuality.LEVEL_5));
                addressNameMarker = mapController.addMarkerWithTag(markerKey, dotMarkerOptions);
    }

    private void addTextMarker(String markerKey, MapController mapController, TextSide textSide) {
        // A null or empty address adds no text marker, so getMarkers then returns at most the dot.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        String wrappedAddress = wrapAddress(address);
        MarkerOptions3 nameMarkerOptions = new MarkerOptions3();
        @SuppressLint("InflateParams") 
        View nameView = LayoutInflater.from(context).inflate(R.layout.sync_trip_map_address_name_text, null);
        StrokeTextView nameText = nameView.findViewById(R.id.tv_address_name);
        nameText.setText(wrappedAddress);
        TextPaint textPaint = nameText.getPaint();
        // Set on the paint before rendering so the captured bitmap shows bold text.
        textPaint.setFakeBoldText(true);
        Bitmap nameBitmap = viewToBitmap(nameView);
        if (nameBitmap == null) {
            return;
        }
        nameMarkerOptions.setPosition(position);
        // The horizontal anchor is a fraction of the label width: 0 pins the label's left edge to
        // the point so the text extends right, and 1 pins its right edge so the text extends left.
        // Only RIGHT gives 0; anything else, including null, gives 1.
        nameMarkerOptions.setAnchor(textSide!=null && textSide == TextSide.TEXT_SIDE_TYPE_RIGHT ? 0 : 1, 0.5f);
        nameMarkerOptions.setIcon(BitmapDescriptorFactory2.fromBitmap(nameBitmap));
        nameMarkerOptions.setDraggable(false);
        nameMarkerOptions.setPinned(true);
        nameMarkerOptions.setImageQuality(ImageQuality.getQuality(ImageQuality.LEVEL_5));
                addressTextMarker = mapController.addMarkerWithTag(markerKey, nameMarkerOptions);
    }

    /**
     * Builds a new list on each call holding only the markers that exist, in dot-then-text order;
     * before show() or after failed rendering it is empty.
     */
    public List<PathOverlay> getMarkers() {
        List<PathOverlay> markers = new ArrayList<>();
        if (addressNameMarker!=null) {
            markers.add(addressNameMarker);
        }
        if (addressTextMarker!=null) {
            markers.add(addressTextMarker);
        }
        return markers;
    }


    public void show(MapController map) {
        show(map, TextSide.TEXT_SIDE_TYPE_RIGHT);
    }

    /**
     * A null map adds nothing; each call stores the newest markers in the fields, replacing
     * earlier references.
     */
    public void show(MapController map, TextSide textSide) {
        if (map==null) {
            return;
        }
        addDotMarker(markerKey, map);
        addTextMarker(markerKey, map, textSide);
    }

    /**
     * Removes every element tagged markerKey, which covers both markers added by show(); the
     * fields keep their references afterwards.
     */
    public void remove(MapController map) {
        if (map==null) {
            return;
        }
        map.removeElementsByTag(markerKey);
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural content size, lays it out at
     * that size, then reads its drawing cache. Returns null if any step throws or no cache is
     * produced.
     */
    private Bitmap viewToBitmap(View view) {
        Bitmap bitmap = null;
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    // Shortens long names and breaks them onto two lines
    private String wrapAddress(String addressName) {
        // Over 14 characters, keeps the first and last six with ellipses on each side of the
        // break, so ABCDEFGHIJKLMNOPQRST becomes ABCDEF... then ...OPQRST. From 8 to 14 characters
        // one break goes near the middle; under 8 the text is returned unchanged.
        int length = addressName.length();
        String addressNameWordWrap = addressName;
        if (length > 14) {
             String prefix = addressName.substring(0, 6) + "...";
             String newLine = "...";
             String sufix = addressName.substring(length - 6, length);
             addressNameWordWrap = prefix + "\n" + newLine + sufix;
        } else if (length >= 8) {
            // For 11 to 14 characters the break goes at 6 when index 6 is narrow; otherwise at 8
            // when index 7 is wide, else at 7. A 12-character name matching neither test splits as
            // 7 plus 5.
            if (length > 10 && isNarrowChar(addressName.charAt(6))) {
                addressNameWordWrap = insertLineBreak(addressName, 6);
            } else if (length > 10) {
                if (isWideChar(addressName.charAt(7))) {
                    addressNameWordWrap = insertLineBreak(addressName, 8);
                } else {
                    addressNameWordWrap = insertLineBreak(addressName, 7);
                }
            } else {
                // For 8 to 10 characters, a narrow char at index 5 puts the break at 7, or at 8 if
                // index 7 is wide. A length-8 name in that last case stays whole, since a break at
                // 8 would leave an empty second line. Otherwise the break is at 6, or 7 when index
                // 6 is wide.
                if (isNarrowChar(addressName.charAt(5))) {
                    if (isWideChar(addressName.charAt(7))) {
                        if (length == 8) {
                            addressNameWordWrap = addressName;
                        } else {
                            addressNameWordWrap = insertLineBreak(addressName, 8);
                        }
                    } else {
                        addressNameWordWrap = insertLineBreak(addressName, 7);
                    }
                } else {
                    if (isWideChar(addressName.charAt(6))) {
                        addressNameWordWrap = insertLineBreak(addressName, 7);
                    } else {
                        addressNameWordWrap = insertLineBreak(addressName, 6);
                    }
                }
            }
        }
        return addressNameWordWrap;
    }

    /**
     * index must lie within 0..length or substring throws; ABCDEFGHIJ split at 7 gives ABCDEFG, a
     * newline, then HIJ.
     */
    private String insertLineBreak(String addressName, int index) {
        String addressNameWordWrap;
        String prefix = addressName.substring(0, index);
        String sufix = addressName.substring(index, addressName.length());
        addressNameWordWrap = prefix + "\n" + sufix;
        return addressNameWordWrap;
    }

    private boolean isWideChar(char ch) {
        return containsChar(wideChars, ch);
    }


    /**
     * Linear scan of whichever array is passed; the parameter name shadows the field but does not
     * restrict the lookup to wide characters.
     */
    private boolean containsChar(char[] wideChars, char ch) {
        for (char c : wideChars) {
            if (ch == c) return true;
        }
        return false;
    }

    private boolean isNarrowChar(char ch) {
        return containsChar(narrowChars, ch);
    }


}
