/*
 * Asks ReportUtils for an icon by night mode and report type. The flag is read while bindData
 * runs, so night mode must be set before binding. The constructor only stores fixInfo.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;

import app.report.params.FixInfo;
import app.report.util.ReportUtils;
import report.dialog.model.ItemShowInfo;

/**
 * The driver's report popup: each item shows the icon of its issue type, by day or by night.
 */
public class DriverBottomPopupView extends BasePopUpView {
    public final FixInfo fixInfo;

    public DriverBottomPopupView(Context context, PopupType type, FixInfo fixInfo) {
        super(context, type);
        this.fixInfo = fixInfo;
    }

    @Override
    protected int getDefaultIcon(ItemShowInfo info) {
        return ReportUtils.getReportIcon(nightMode, info.report_type);
    }

    @Override
    protected boolean isDriverDialog() {
        return true;
    }
}
