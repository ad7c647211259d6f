/*
 * Supplies BasePopUpView with each item's own default icon resource, which is the same by day and
 * by night, and tells ItemView that the dialog is not the driver's.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;

import report.dialog.model.ItemShowInfo;

/**
 * The passenger's report popup: each item shows its configured default icon.
 */
public class BottomPopupView extends BasePopUpView {
    public BottomPopupView(Context context, PopupType type) {
        super(context, type);
    }

    @Override
    protected int getDefaultIcon(ItemShowInfo info) {
        return info.mDefaultIconResId;
    }

    @Override
    protected boolean isDriverDialog() {
        return false;
    }
}
