/*
 * Builds a tree of day, hour and minute labels from TimeClock and gives it to CascadePicker. It
 * then places the picker's container inside the view that getPickerViewId names. Subclasses turn
 * the chosen labels back into a time in computeTime.
 */
package app.picker.wheel;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Day, hour and minute wheels built from a TimePickerConfig. Subclasses add a "now" entry, place
 * the wheels and turn the picked labels into a time.
 */
public abstract class DateTimePickerBase extends CascadePicker<TextItem> {

    /**
     * Changes such as setDayCount must come before initViews, which reads TimeClock to build the
     * tree.
     */
    public TimePickerConfig TimeClock = new TimePickerConfig();

    /**
     * Days dropped from the front of the day column; computeTime adds them back.
     */
    public int dayOffset;

    /** Id of the frame in the layout that holds the wheels. */
    public abstract int getPickerViewId();

    /** The picked time in milliseconds, or 0 for "now". */
    public abstract long computeTime(Calendar renewCalendar, List<TextItem> indices, int[] positions);

    public abstract List<TreeNode<TextItem>> addNowOption(List<TreeNode<TextItem>> topLevelNodes);

    /** Rows that the "now" entry puts before the first day. */
    public int getNowOffset() {
        return 0;
    }

    @Override
    public void initViews() {
        // The tree must be set before the wheels are created.
        setItems(addNowOption(buildNodes()));
        super.initViews();
        ((ViewGroup) contentView.findViewById(getPickerViewId())).addView(pickerContainer);
    }

    public void setDayCount(int dayCount) {
        TimeClock.setDayCount(dayCount);
    }

    /**
     * One node per day from the earliest start, with its hours and their minutes; the first day
     * starts at the start time, and hours without minutes are left out.
     */
    public List<TreeNode<TextItem>> buildNodes() {
        // Resolves the start time before either calendar is read, so both start from it.
        TimeClock.resolveStartTime();
        Calendar start = TimeClock.getCalendar();
        Calendar day = TimeClock.getCalendar();
        Calendar today = Calendar.getInstance(TimeClock.timeZone);
        List<TreeNode<TextItem>> days = new ArrayList<TreeNode<TextItem>>();
        for (int i = 0; i < TimeClock.getDayCount(); i++) {
            // Only day 0 is cut at the start hour. A start of 14:35 gives day 0 the hours from 14
            // and every later day the hours from 0.
            int fromHour = i == 0 ? start.get(Calendar.HOUR_OF_DAY) : 0;
            List<TreeNode<TextItem>> hours = new ArrayList<TreeNode<TextItem>>();
            for (String hour : TimeClock.getHours(fromHour)) {
                // Hour labels must parse as integers. Only the start hour of day 0 is cut at the
                // start minute: with 14:35, hour 14 lists minutes from 35 and hour 15 lists them
                // from 0.
                int fromMinute = i == 0 && Integer.parseInt(hour) == fromHour ? start.get(Calendar.MINUTE) : 0;
                List<TreeNode<TextItem>> minutes = new ArrayList<TreeNode<TextItem>>();
                for (String minute : TimeClock.getMinuteOptions(fromMinute)) {
                    minutes.add(new TreeNode<TextItem>(new TextItem(minute)));
                }
                // An hour with no minute option left is dropped, so the cascade never shows an
                // empty minute wheel.
                if (!minutes.isEmpty()) {
                    hours.add(new TreeNode<TextItem>(new TextItem(hour), minutes));
                }
            }
            // Compares year and day of year with the current date in TimeClock's time zone, so
            // formatDate can label today differently.
            boolean isToday = day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            days.add(new TreeNode<TextItem>(new TextItem(TimeClock.formatDate(getResources(), day, isToday)), hours));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
