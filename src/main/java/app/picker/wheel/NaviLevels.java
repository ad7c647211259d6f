/*
 * A date, hour and minute picker dialog that always uses the global-style header: the title bar is
 * hidden, and a confirm text and a close image carry the actions. A title or message set before
 * the views exist is kept in a field, and bindViews applies it when initViews runs; after that it
 * goes straight to the title bar. computeTime turns the wheel selection into epoch millis.
 * addNowOption puts a "now" entry first under the first day, and computeTime maps that entry to 0.
 */
package app.picker.wheel;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

import app.util.StringUtils;

import java.util.Calendar;
import java.util.List;

public class NaviLevels extends DateTimePickerBase {
    public CommonPopupTitleBar titleBar;
    public CharSequence title;
    public String message;

    private void bindViews(View contentView) {

        titleBar = (CommonPopupTitleBar) contentView.findViewById(R.id.title_bar);
        TextView titleBar2 = (TextView) contentView.findViewById(R.id.title_bar2);
        View rlRoot = contentView.findViewById(R.id.rl_root);
        View headerView = contentView.findViewById(R.id.containertitle_bar);
        if (title != null) {
            titleBar.setTitle(title.toString());
            titleBar2.setText(title.toString());
        }

        if (!TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }

        // The right button and tv_confirm2 both report the pick and then dismiss; the close image
        // and the left button dismiss without reporting.
        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyPicked();
                dismiss();
            }
        });

        TextView tvConfirm2=contentView.findViewById(R.id.tv_confirm2);
        View imageClose=contentView.findViewById(R.id.imageClose);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Fixed global look: the title bar is hidden, the second confirm and header are shown, and
        // the global dialog background is used, whatever the popup scope.
        titleBar.setVisibility(View.GONE);
        tvConfirm2.setVisibility(View.VISIBLE);
         headerView.setVisibility(View.VISIBLE);
        rlRoot.setBackgroundResource(R.drawable.globalcommon_dialog_bg_shape);


        contentView.findViewById(R.id.tv_confirm2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyPicked();
                dismiss();
            }
        });
        titleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.picker_local_global;
    }

    @Override
    public void initViews() {
        super.initViews();
        bindViews(contentView);
    }

    @Override
    public int getPickerViewId() {
        return R.id.time_picker;
    }

    @Override
    public long computeTime(Calendar renewCalendar, List<TextItem> indices, int[] positions) {

        // Day position 0 with hour position 0 is the "now" entry that addNowOption inserts at
        // child index 0 of the first day, so it returns 0 instead of a timestamp.
        if (positions.length > 1 && positions[0] == 0 && positions[1] == 0) {
            return 0;
        }
        // Counts days from TimeClock's calendar and adds positions[0] days; for example positions
        // {1, 3, 2} moves one day forward before the hour and minute labels are applied.
        Calendar calendar = TimeClock.getCalendar();

        calendar.add(Calendar.DATE, positions[0]);
        // Hour and minute come from the selected labels, not from positions: a label "14" sets
        // HOUR_OF_DAY to 14, while a non-numeric label leaves that field as the calendar had it.
        if (indices.size() > 1 && StringUtils.isNumeric(indices.get(1).getLabel())) {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(indices.get(1).getLabel()));
        }
        // minute options
        if (indices.size() > 2  && StringUtils.isNumeric(indices.get(2).getLabel())) {
            calendar.set(Calendar.MINUTE, Integer.valueOf(indices.get(2).getLabel()));
        }

        return calendar.getTimeInMillis();
    }

    @Override
    public List<TreeNode<TextItem>> addNowOption(List<TreeNode<TextItem>> topLevelNodes) {
        // Add a "Now" option
        TreeNode nowNode = new TreeNode(new TextItem(getResources().getString(R.string.now)));
        // Index 0 is required because computeTime treats the first child of the first day as
        // "now".
        topLevelNodes.get(0).children.add(0, nowNode);

        return topLevelNodes;
    }
    /**
     * Before bindViews runs, titleBar is null, so the message is stored for bindViews. An empty
     * message after binding is also only stored and does not clear the bar.
     */
    public void setMessage(final String message) {
        if (titleBar != null && !TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        } else {
            this.message = message;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wheels start at day 2, hour 1 and minute 1. Hints label the hour and minute columns,
        // only the hour column gets the digits-only pattern, and both range values are 25dp
        // converted to pixels.
        PickerConfig config = new PickerConfig.Builder()
                .setDefaultIndices(new int[]{2, 1, 1})
                .setHints(new String[]{"", getString(R.string.time_picker_hour), getString(R.string.time_picker_min)})
                .setValidationPatterns("", "^[0-9]*$", "")
                .setRange(BasePickerDialog.dpToPx(getContext(), 25.0F), BasePickerDialog.dpToPx(getContext(), 25.0F))
                .build();
        setSecondStyle(config);
    }

    /**
     * Same deferral as setMessage: a null title after binding is stored rather than sent to the
     * bar.
     */
    public void setTitle(CharSequence title) {
        if (titleBar != null && title != null) {
            titleBar.setTitle(title.toString());
        } else {
            this.title = title;
        }
    }
}
