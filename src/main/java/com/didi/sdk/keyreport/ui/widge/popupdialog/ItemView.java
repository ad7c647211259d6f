/*
 * Lays out an image above a centred title in a vertical, horizontally centred column. bind sets
 * the title and hands the image view to ReportUtils.loadReportImage, together with the configured
 * icon, the fallback resource and the driver flag.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.report.util.ReportUtils;
import report.dialog.model.ItemShowInfo;

/**
 * One report item of the popup: its icon over its title. The popup keeps the item's
 * ItemContent as the view's tag.
 */
public class ItemView extends LinearLayout {
    public final ImageView icon;
    public final TextView title;

    public ItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(icon);
        addView(title);
    }

    public void bind(ItemShowInfo info, int defaultIconResId, boolean driverDialog) {
        title.setText(info.report_title);
        ReportUtils.loadReportImage(icon, info.report_icon, defaultIconResId, driverDialog);
    }
}
