/*
 * Builds a popup with two vote buttons in the constructor and shows it over anchorView on
 * showPanel. A click calls vote, which sends the option for the current voteParams event to the
 * event-vote service. The popup is dismissed only when that call succeeds; a failure is logged and
 * the popup stays open.
 */
package app.report.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.io.IOException;

import com.didi.sdk.keyreport.R;

import app.common.core.api.BaseModel;
import app.report.event.EventVoteResult;
import app.report.onekey.ReportConstants;
import app.report.onekey.ReportParams;
import app.report.params.EventVoteParams;
import app.report.params.FixInfo;
import app.report.params.OrderInfo2;
import app.report.util.EventReportApi;
import app.report.util.ReportConfigUtil;
import app.report.util.ReportLog;

/**
 * The panel over a reported event where the user votes it useful or useless; the vote goes to
 * the event-vote service.
 */
public class ReportPanel {

    /**
     * Where the event the panel votes on was reported from (EventVoteParams.source).
     */
    public enum ReportSource {
    }

    public final Activity activity;
    public final View anchorView;
    public final FixInfo fixInfo;
    public final OrderInfo2 orderInfo;
    public EventVoteParams voteParams;
    public PopupWindow window;
    /**
     * While false, vote returns at once and sends nothing, though the buttons stay visible.
     */
    public boolean enabled = true;

    public ReportPanel(Activity activity, View anchorView, FixInfo fixInfo, OrderInfo2 orderInfo, EventVoteParams voteParams) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.fixInfo = fixInfo;
        this.orderInfo = orderInfo;
        this.voteParams = voteParams;
        LinearLayout content = new LinearLayout(activity);
        content.addView(voteButton(R.string.report_vote_useful, ReportConfigUtil.usefulOption));
        content.addView(voteButton(R.string.report_vote_useless, ReportConfigUtil.uselessOption));
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each button is bound to the option string it sends, read from ReportConfigUtil when the
     * panel is built.
     */
    private Button voteButton(int text, final String option) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(option);
            }
        });
        return button;
    }

    public void vote(String option) {
        if (!enabled) {
            return;
        }
        // A new typed proxy is built for every vote against the ERC base URL.
        EventReportApi api = ReportParams.createTypedProxy(activity, EventReportApi.class, ReportConstants.ERC_BASE_URL);
        // voteParams is read when vote runs, so the event id is the one set by the latest
        // showPanel.
        api.voteEvent(ReportParams.buildEventUpdateParams(fixInfo, voteParams.eventId, option),
                new BaseModel.HttpCallback<EventVoteResult>() {
                    @Override
                    public void onSuccess(EventVoteResult result) {
                        ReportLog.debug(ReportLog.TAG, "vote result:%s", result);
                        dismiss();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ReportLog.errorWithThrowable(ReportLog.TAG, e, "vote failed.");
                    }
                });
    }

    public void showPanel(EventVoteParams params) {
        // Each call replaces voteParams, so even while the popup is already showing, a later vote
        // uses the new event id.
        this.voteParams = params;
        window.setOutsideTouchable(params.closeTouchOutside);
        // Shown once at the bottom of anchorView's window; another showPanel while it is showing
        // does not reposition it.
        if (!window.isShowing()) {
            window.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
