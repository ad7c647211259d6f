package com.didi.sdk.keyreport.ui.historylist;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.keyreport.history.ReportHistoryParameter;

import app.report.history.ReportHistoryUtils;
import report.dialog.model.DialogInfo;

/**
 * The list of an order's reports, opened by ReportHistoryUtils.openReportList: the order's route
 * and the report dialog's title when its config came along.
 */
public class ReportedListActivity extends Activity {
    public ReportHistoryParameter parameter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parameter = (ReportHistoryParameter) getIntent().getSerializableExtra(ReportHistoryUtils.HISTORY_PARAMETER_KEY);
        DialogInfo dialogInfo = (DialogInfo) getIntent().getSerializableExtra("pass_to_report_list_dialog_info_key");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(dialogInfo != null ? dialogInfo.report_dialog_title : "");
        TextView route = new TextView(this);
        if (parameter != null) {
            route.setText(parameter.orderAddressStart + " - " + parameter.orderAddressEnd);
        }
        root.addView(title);
        root.addView(route);
        setContentView(root);
    }
}
