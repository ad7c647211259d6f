/*
 * Day, hour and minute picker built on DateTimePickerBase. It can add caller views above and below
 * the wheels and a "now" entry at the top of the day column. computeTime turns the chosen path
 * into epoch milliseconds and returns 0 for "now". addNowOption adjusts the built day tree: it
 * skips a first day that has no times and inserts the "now" node. onCreate sets a three-column
 * style with hints and digit-only patterns for hours and minutes.
 */
package app.picker.wheel;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.base.privatelib.R;

import app.util.StringUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class DayTimePicker extends DateTimePickerBase {

    public FrameLayout topContainer;
    public FrameLayout bottomContainer;
    public View topView;
    public View bottomView;

    public boolean nowEnabled;

    @Override
    public int getLayoutId() {
        return R.layout.picker_free;
    }

    @Override
    public void initViews() {
        super.initViews();
        topContainer = (FrameLayout) contentView.findViewById(R.id.time_picker_top);
        bottomContainer = (FrameLayout) contentView.findViewById(R.id.time_picker_bottom);
        // Top and bottom views must be set before initViews, because they are only added here.
        if (topView != null) {
            topContainer.addView(topView);
        }
        if (bottomView != null) {
            bottomContainer.addView(bottomView);
        }
    }

    @Override
    public int getNowOffset() {
        // Number of entries that the "now" option places before the first real day, used to shift
        // the day index.
        return nowEnabled ? 1 : 0;
    }

    public void setBottomView(View view) {
        bottomView = view;
    }

    public void setTopView(View view) {
        topView = view;
    }

    @Override
    public int getPickerViewId() {
        return R.id.time_picker;
    }

    @Override
    public long computeTime(Calendar calendar, List<TextItem> selected, int[] indices) {
        // Whenever "now" is enabled, index 0 of the day column is the "now" entry.
        if (nowEnabled && indices[0] == 0) {
            return 0;
        }
        // Example: with "now" on and dayOffset 0, day index 2 adds 2 + 0 - 1 = 1 day to calendar.
        // Hour and minute are set only from numeric labels, so any other label leaves the
        // calendar's value as it was.
        calendar.add(Calendar.DAY_OF_MONTH, indices[0] + dayOffset - getNowOffset());
        if (selected.size() > 1
                && StringUtils.isNumeric(selected.get(1).getLabel())) {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(selected.get(1).getLabel()));
        }
        if (selected.size() > 2
                && StringUtils.isNumeric(selected.get(2).getLabel())) {
            calendar.set(Calendar.MINUTE, Integer.valueOf(selected.get(2).getLabel()));
        }
        return calendar.getTimeInMillis();
    }

    @Override
    public List<TreeNode<TextItem>> addNowOption(List<TreeNode<TextItem>> items) {
        // If the first day has no selectable times, build one extra day and drop the first.
        // dayOffset 1 keeps computeTime counting from the right day.
        if (!items.isEmpty() && (items.get(0).children == null || items.get(0).children.isEmpty())) {
            // 第一天没有可选时间时，多生成一天并移除第一天
            dayOffset = 1;
            setDayCount(TimeClock.getDayCount() + 1);
            items = buildNodes();
            items.remove(0);
        }
        // "现在"选项及其子节点
        if (nowEnabled) {
            // The "now" node gets one "--" child per lower level, so its path is three levels deep
            // and all three wheels stay shown when it is selected.
            List<TreeNode<TextItem>> minuteChildren = Collections.singletonList(new TreeNode<TextItem>(new TextItem("--")));
            List<TreeNode<TextItem>> hourChildren = Collections.singletonList(new TreeNode<TextItem>(new TextItem("--"), minuteChildren));
            items.add(0, new TreeNode<TextItem>(new TextItem(getResources().getString(R.string.now)), hourChildren));
        }
        return items;
    }

    public void setNowEnabled(boolean nowEnabled) {
        this.nowEnabled = nowEnabled;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PickerConfig.Builder builder = new PickerConfig.Builder();
        // Three columns: day, hour and minute. The day column has no hint and an empty pattern,
        // while hours and minutes accept digits only.
        int columnCount = 3;
        int[] defaultValues = new int[columnCount];
        defaultValues[0] = 2;
        defaultValues[1] = 1;
        defaultValues[2] = 1;
        String[] hintValues = new String[columnCount];
        hintValues[0] = ""; // 第一列，日期
        hintValues[1] = getString(R.string.time_picker_hour); // 第二列，小时
        hintValues[2] = getString(R.string.time_picker_min); // 第三列，分钟
        String[] validationRegex = new String[]{"", "^[0-9]*$", "^[0-9]*$"};
        builder.setDefaultIndices(defaultValues);
        builder.setHints(hintValues);
        builder.setValidationPatterns(validationRegex);
        // Goes in as the second style, which CascadePicker applies before firstStyle.
        setSecondStyle(builder.build());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the caller's views so they have no parent when initViews adds them to the
        // recreated containers.
        topContainer.removeAllViews();
        bottomContainer.removeAllViews();
    }

}
