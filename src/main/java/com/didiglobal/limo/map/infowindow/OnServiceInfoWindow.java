/*
 * Builds a horizontal row of three columns in code and fills it from a CardInfo. The data comes
 * either directly through setCardInfo or as map-plugin JSON through createView, which parses it
 * with Gson. Each text view is bound on its own, so a missing part hides only its own view.
 * createView returns this same instance every time, so a later bind replaces the earlier texts.
 */
package com.didiglobal.limo.map.infowindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import app.trip.infowindow.model.CardInfo;
import map.plugin.InfoWindowManager;

import org.json.JSONObject;

/**
 * The car's info window: the card's left, center and right sections side by side, each a title
 * over a subtitle. As an info-window provider it shows the card that the data describes.
 */
public class OnServiceInfoWindow extends LinearLayout implements InfoWindowManager.InfoWindowProvider {

    public final TextView leftTitle;
    public final TextView leftSubTitle;
    public final TextView centerTitle;
    public final TextView centerSubTitle;
    public final TextView rightTitle;

    public OnServiceInfoWindow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xE6333333);
        // Eight density-independent pixels converted to pixels, used around the window and as the
        // gap after the first two columns.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        LinearLayout left = column(context, pad);
        leftTitle = text(left);
        leftSubTitle = text(left);
        LinearLayout center = column(context, pad);
        centerTitle = text(center);
        centerSubTitle = text(center);
        // The right column gets no end padding, so its text ends at the window padding; it holds
        // only a title.
        rightTitle = text(column(context, 0));
    }

    private LinearLayout column(Context context, int rightPad) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setPadding(0, 0, rightPad, 0);
        // Each column is added to this view as it is made, so the call order in the constructor is
        // the left-to-right order.
        addView(column);
        return column;
    }

    private static TextView text(LinearLayout parent) {
        TextView view = new TextView(parent.getContext());
        parent.addView(view);
        return view;
    }

    /**
     * Shows each section's texts; a missing section or text hides its view.
     */
    public void setCardInfo(CardInfo info) {
        CardInfo.LeftSection left = info.getLeftInfo();
        bind(leftTitle, left == null ? null : left.getTitle());
        bind(leftSubTitle, left == null ? null : left.getSubTitle());
        CardInfo.CenterSection center = info.getCenterInfo();
        bind(centerTitle, center == null ? null : center.getTitle());
        bind(centerSubTitle, center == null ? null : center.getSubTitle());
        CardInfo.ClickAction right = info.getRightInfo();
        bind(rightTitle, right == null ? null : right.getTitle());
    }

    private static void bind(TextView view, CardInfo.TextItem item) {
        // An item counts as missing when its text field is null; otherwise its styled text and its
        // colour are applied.
        if (item == null || item.text == null) {
            view.setVisibility(GONE);
            return;
        }
        view.setVisibility(VISIBLE);
        view.setText(item.getStyledText());
        view.setTextColor(item.getColorValue());
        // A size of 0 or less keeps the view's current size, so a size bound earlier stays until
        // another positive size replaces it.
        if (item.getSize() > 0) {
            view.setTextSize(item.getSize());
        }
    }

    @Override
    public View createView(JSONObject data) {
        // Null data keeps whatever was bound before.
        if (data != null) {
            setCardInfo(new Gson().fromJson(data.toString(), CardInfo.class));
        }
        return this;
    }
}
