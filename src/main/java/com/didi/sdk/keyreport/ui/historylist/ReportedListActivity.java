/*
 * Reads the history parameter from the intent and loads the order's reports from the report server
 * once, in onCreate. The adapter wraps the items list itself, so each successful answer rebuilds
 * that list in place and then notifies the adapter. Without a parameter, or on any failure, the
 * page stays as it is and the failure is only logged.
 */
package com.didi.sdk.keyreport.ui.historylist;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.didi.sdk.keyreport.history.ReportHistoryParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.common.core.api.BaseModel;
import app.report.event.HistoryOrderResult;
import app.report.event.ReportedItem;
import app.report.history.ReportHistoryUtils;
import app.report.onekey.ReportConstants;
import app.report.onekey.ReportParams;
import app.report.util.ReportLog;
import keyreport.map.history.HistoryAdapter;
import keyreport.map.history.HistoryItems;
import report.dialog.model.DialogInfo;

/**
 * The list of an order's reports, opened by ReportHistoryUtils.openReportList: the order's row,
 * then one row per report, as the report server lists them (op getreportinfo).
 */
public class ReportedListActivity extends Activity {
    public ReportHistoryParameter parameter;
    /**
     * Shared by reference with the adapter, so it must be changed in place and never reassigned.
     */
    public final List<HistoryItems.HistoryItem> items = new ArrayList<>();
    public HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parameter = (ReportHistoryParameter) getIntent().getSerializableExtra(ReportHistoryUtils.HISTORY_PARAMETER_KEY);
        // The dialog info is optional; without it the page keeps its default title.
        DialogInfo dialogInfo = (DialogInfo) getIntent().getSerializableExtra("pass_to_report_list_dialog_info_key");
        if (dialogInfo != null) {
            setTitle(dialogInfo.report_dialog_title);
        }
        ListView list = new ListView(this);
        adapter = new HistoryAdapter(this, items);
        list.setAdapter(adapter);
        setContentView(list);
        if (parameter != null) {
            // context is transient and is lost when the parameter is passed as an intent extra, so
            // it is set again to this page before the request.
            parameter.context = this;
            loadReports();
        }
    }

    private void loadReports() {
        ReportParams.createMapProxy(this, ReportConstants.POI_SERVICE_URL).reverseGeo(
                ReportParams.buildReportInfoParams(parameter), "", new BaseModel.HttpCallback<HistoryOrderResult>() {
                    @Override
                    public void onSuccess(HistoryOrderResult result) {
                        // A null result or a non-zero errno is logged and leaves the current rows
                        // as they were.
                        if (result == null || result.errno != 0) {
                            ReportLog.error(ReportLog.TAG, "Report list failed:%s", result);
                            return;
                        }
                        // Cleared and rebuilt, so the order's title row always comes first and a
                        // second load replaces rows rather than appending them.
                        items.clear();
                        items.add(new HistoryItems.TitleItem(result.order_start_address, result.order_end_address,
                                result.order_date, result.product_name));
                        if (result.reportedItems != null) {
                            for (ReportedItem item : result.reportedItems) {
                                items.add(new HistoryItems.ReportItem(null, item.eventId, item.reportTitle,
                                        item.reportListIcon, item.eventTime, item.reportAddress, item.reportId,
                                        item.longitude, item.latitude));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A network failure is only logged; the list stays empty or keeps its
                        // earlier rows.
                        ReportLog.errorWithThrowable(ReportLog.TAG, e, "Report list failed.");
                    }
                });
    }
}
