/*
 * Draws a text label with a small anchor icon as one marker on the map. The with and set methods
 * only change fields. show inflates a left or right layout, wraps the text to at most two lines
 * and aligns the icon with the first text line. It then renders the whole view to a bitmap and
 * adds it as a marker, with the anchor point derived from the icon's size and offset. hide removes
 * that marker, and refresh runs hide then show so that changed settings reach the map.
 */
package app.map.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.R;
import com.didi.sdk.view.StrokeTextView;

import app.marker.BitmapDescriptor2;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.map.card.support.DimenUtil;
import app.map.card.support.MapUtil2;

/**
 * 带有长度限制的MapMarker
 */
public class LabelMarker {
    /**
     * These are the only values setAnchorType accepts; any other value is ignored, and the
     * constructor defaults to ANCHOR_RIGHT.
     */
    public static final int ANCHOR_LEFT = 1;
    public static final int ANCHOR_RIGHT = 2;

    public MapView mapView;
    public String text;
    public LatLng position;
    public int textColor;
    public int anchorType;//锚点的位置
    public BitmapDescriptor2 anchorIcon;//锚点的图标

    /**
     * Marker currently on the map; null before show, after hide, or when rendering produced no
     * bitmap.
     */
    public CarMarker marker;


    /**
     * Defaults are empty text, the label text color resource and the default anchor drawable;
     * position stays null until set.
     */
    public LabelMarker(MapView mapView) {
        this.mapView = mapView;
        Context context = mapView.getContext();
        text = "";
        textColor = context.getResources().getColor(R.color.label_marker_text);
        anchorType = ANCHOR_RIGHT;
        anchorIcon = BitmapDescriptorFactory2.fromResource(context, R.drawable.label_marker_anchor);
    }

    public LabelMarker withPosition(LatLng latLng) {
        setPosition(latLng);
        return this;
    }

    public LabelMarker withText(String text) {
        setText(text);
        return this;
    }

    public LabelMarker withTextColor(int color) {
        setTextColor(color);
        return this;
    }

    public LabelMarker withAnchorIcon(BitmapDescriptor2 icon) {
        setAnchorIcon(icon);
        return this;
    }

    public LabelMarker withAnchorType(int anchor) {
        setAnchorType(anchor);
        return this;
    }

    public void show() {
        addMarker();
    }

    public void hide() {
        removeMarker();
    }

    private void addMarker() {
        // The anchor type picks the layout, so a change to it takes effect only on the next show
        // or refresh.
        int layoutId = isLeftAnchor() ? R.layout.label_marker_left : R.layout.label_marker_right;
        View markerView = LayoutInflater.from(mapView.getContext()).inflate(layoutId, null);
        StrokeTextView label = (StrokeTextView) markerView.findViewById(R.id.label_marker_text);
        ImageView anchor = (ImageView) markerView.findViewById(R.id.label_marker_anchor);

        // 格式化label
        int[] lines = new int[]{0};
        // lines stays 0 for empty or short text and becomes 2 when the text wraps onto a second
        // line; only wrapped labels are left aligned.
        String result = LabelTextFormatter.formatLabel(text, lines);
        label.setText(result);
        label.setGravity(lines[0] > 1 ? Gravity.LEFT : Gravity.CENTER);
        label.setTextColor(textColor);
        // 设置anchor
        Bitmap anchorBitmap = anchorIcon.getBitmap();
        anchor.setImageBitmap(anchorBitmap);
        float textCenterY = (label.getTextSize() + label.getStrokeWidth()) / 2;
        float anchorHalfWidth = anchorBitmap.getWidth() / 2f;
        float anchorHalfHeight = anchorBitmap.getHeight() / 2f;
        // Top margin that puts the icon's vertical center at the first text line's center: text
        // size 30 and stroke width 4 give a center 17 px down, and a 20 px tall icon (half 10)
        // gets a margin of 7.
        int margin = (int) (textCenterY - anchorHalfHeight);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) anchor.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, 0);
        anchor.setLayoutParams(layoutParams);

        // The bitmap comes from the view's drawing cache; when it is null no marker is added.
        Bitmap bitmap = bitmapFromView(markerView);
        if (bitmap == null) {
            return;
        }

        // x is half the icon width over the bitmap width, so a 20 px icon in a 200 px bitmap gives
        // 0.05, which becomes 1 - 0.05 = 0.95 for ANCHOR_LEFT because it is counted from the right
        // edge. y points 1 dp below the icon's center: (icon half height + margin + 1 dp) over the
        // bitmap height.
        float xAnchor = anchorHalfWidth * 1f / bitmap.getWidth();
        int spacing = MapUtil2.dpToPx(mapView.getContext(), 1f);
        float yAnchor = (anchorHalfHeight + margin + spacing) * 1f / bitmap.getHeight();
        xAnchor = isLeftAnchor() ? (1 - xAnchor) : xAnchor;
        // 添加到地图上
        MarkerOptions3 options = new MarkerOptions3();
        options.setPosition(position).setIcon(BitmapDescriptorFactory2.fromBitmap(bitmap));
        options.setAnchor(xAnchor, yAnchor);
        options.setAlpha(DimenUtil.getLevel(6));

        // The marker is kept so that hide, refresh and getMarker can reach it.
        marker = mapView.getMap().addMarker(options);
        marker.refresh();
    }

    private void removeMarker() {
        if (marker != null) {
            mapView.getMap().removeMarker(marker);
            marker = null;
        }
    }

    /**
     * Null positions are ignored, so the last non-null position stays.
     */
    public void setPosition(LatLng position) {
        if (position != null) {
            this.position = position;
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Icons without a bitmap are rejected because addMarker reads the bitmap's width and height.
     */
    public void setAnchorIcon(BitmapDescriptor2 icon) {
        if (icon == null || icon.getBitmap() == null) {
            return;
        }
        this.anchorIcon = icon;
    }

    public CarMarker getMarker() {
        return marker;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Rebuilds the marker from the current fields; it is needed after any setter, because the
     * setters do not touch the map.
     */
    public void refresh() {
        hide();
        show();
    }

    public void setAnchorType(int anchorType) {
        if (anchorType == ANCHOR_LEFT || anchorType == ANCHOR_RIGHT) {
            this.anchorType = anchorType;
        }
    }

    private boolean isLeftAnchor() {
        return anchorType == ANCHOR_LEFT;
    }

    /**
     * Renders a detached view to a bitmap. Unspecified measure specs let the view take its natural
     * wrap-content size, it is laid out at the origin, and its drawing cache is built and
     * returned. Null input gives null.
     */
    public static Bitmap bitmapFromView(View view) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

}
