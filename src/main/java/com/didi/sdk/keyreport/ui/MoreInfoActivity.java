/*
 * launch passes the item, MoreInfo and business status as extras, and onCreate builds the form in
 * code from them. The record button toggles a VoiceRecorder, whose kept file path lands in
 * audioPath. Send and back both end in send(), which broadcasts once and finishes. A
 * POPUP_KILL_SELF_ACTION broadcast closes the page with no result, and onDestroy then discards any
 * recording still running.
 */
package com.didi.sdk.keyreport.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

import app.report.model.ItemContent;
import app.report.onekey.ReportConstants;
import app.report.util.ReportUtils;
import app.report.voice.VoiceRecorder;
import report.dialog.model.MoreInfo;

/**
 * The page where a report item gets its details: a description and a voice note. Sending it
 * broadcasts POPUP_FINISH_ACTION with the details, which the report dialog's receiver reports;
 * leaving it broadcasts the same action marked abandoned.
 */
public class MoreInfoActivity extends Activity {
    public static final String ITEM_KEY = "more_info_item_key";
    public static final String MORE_INFO_KEY = "more_info_more_key";
    public static final String STATUS_KEY = "more_info_status_key";

    public ItemContent item;
    public EditText description;
    public Button recordButton;
    public VoiceRecorder recorder;
    public String audioPath;
    /**
     * Ensures only one POPUP_FINISH_ACTION goes out, even if send and back are both pressed before
     * the page closes.
     */
    private boolean finished;

    /**
     * Finishes without any broadcast, so a page killed this way reports neither details nor
     * abandonment.
     */
    private final BroadcastReceiver killReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static void launch(Activity activity, ItemContent item, MoreInfo moreInfo, String businessStatus) {
        Intent intent = new Intent(activity, MoreInfoActivity.class);
        intent.putExtra(ITEM_KEY, item);
        intent.putExtra(MORE_INFO_KEY, moreInfo);
        intent.putExtra(STATUS_KEY, businessStatus);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (ItemContent) getIntent().getSerializableExtra(ITEM_KEY);
        MoreInfo moreInfo = (MoreInfo) getIntent().getSerializableExtra(MORE_INFO_KEY);
        // Without a MoreInfo extra, a default MoreInfo's detail supplies the title, tips and
        // button text.
        MoreInfo.Detail detail = moreInfo != null ? moreInfo.detail : new MoreInfo().detail;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        // The item's report title wins when an item was passed, and the detail's title is used
        // only without one.
        title.setText(item != null ? item.showInfo.report_title : detail.title);
        description = new EditText(this);
        // The item's hint_text wins when present; otherwise the detail's tips are the hint.
        description.setHint(item != null && item.showInfo.hint_text != null ? item.showInfo.hint_text : detail.tips);
        recordButton = new Button(this);
        recordButton.setText(R.string.report_more_voice);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecording();
            }
        });
        Button send = new Button(this);
        if (detail.button_desc != null) {
            send.setText(detail.button_desc);
        } else {
            send.setText(R.string.report_more_send);
        }
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(title);
        root.addView(description);
        root.addView(recordButton);
        root.addView(send);
        setContentView(root);
        // Registered here and unregistered in onDestroy, so the pair must stay in these two
        // lifecycle methods.
        registerReceiver(killReceiver, new IntentFilter(ReportConstants.POPUP_KILL_SELF_ACTION));
    }

    public void toggleRecording() {
        // A tap while recording stops and keeps the file; its path replaces any earlier
        // recording's path.
        if (recorder != null && recorder.isRecording()) {
            audioPath = recorder.stop(this, true);
            recordButton.setText(R.string.report_more_voice);
            return;
        }
        // Each recording gets a new recorder writing under the report's "audio" subdirectory.
        recorder = new VoiceRecorder(ReportUtils.getReportSubDir(this, "audio").getAbsolutePath(),
                new VoiceRecorder.RecorderListener() {
                    @Override
                    public void onStart(MediaRecorder r) {
                        recordButton.setText(R.string.report_more_voice_stop);
                    }

                    @Override
                    public void onStop(MediaRecorder r) {
                        recordButton.setText(R.string.report_more_voice);
                    }

                    @Override
                    public void onException(Exception exp) {
                        // Dropping the recorder on failure means the next tap starts a new one
                        // instead of asking a failed recorder whether it is recording.
                        recorder = null;
                    }

                    @Override
                    public void onRecordError(MediaRecorder r, int what, int extra) {
                        recorder = null;
                    }

                    @Override
                    public void onRecordInfo(MediaRecorder r, int what, int extra) {
                        // At the recorder's maximum duration, the recording is stopped and its
                        // path kept, just as with a second tap.
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && recorder != null) {
                            audioPath = recorder.stop(MoreInfoActivity.this, true);
                        }
                    }
                });
        recorder.start(this);
    }

    public void submit() {
        // A recording still running is stopped first, so its path can go with the details;
        // audioPath stays null if nothing was recorded.
        if (recorder != null && recorder.isRecording()) {
            audioPath = recorder.stop(this, false);
        }
        Intent result = new Intent(ReportConstants.POPUP_FINISH_ACTION);
        // These keys are what the POPUP_FINISH_ACTION receiver reads the details by.
        result.putExtra("more_info_content_key", description.getText().toString());
        result.putExtra("more_info_audio_key", audioPath);
        // Without an item, only the text and audio are sent.
        if (item != null) {
            result.putExtra("more_info_show_info_key", item.showInfo);
            result.putExtra("more_info_map_info_key", item.mapParameter);
        }
        send(result);
    }

    @Override
    public void onBackPressed() {
        // Going back discards a running recording and its file, and sends no path.
        if (recorder != null && recorder.isRecording()) {
            recorder.stop(this, false);
            recorder.deleteFile();
        }
        // super.onBackPressed is not called: the page closes through send(), which also marks the
        // result as abandoned.
        send(new Intent(ReportConstants.POPUP_FINISH_ACTION).putExtra("more_info_abandon_key", true));
    }

    private void send(Intent result) {
        if (finished) {
            return;
        }
        finished = true;
        sendBroadcast(result);
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(killReceiver);
        // Reached after the kill broadcast or a system finish, so a recording still running is
        // stopped and its file deleted.
        if (recorder != null && recorder.isRecording()) {
            recorder.stop(this, false);
            recorder.deleteFile();
        }
        super.onDestroy();
    }
}
