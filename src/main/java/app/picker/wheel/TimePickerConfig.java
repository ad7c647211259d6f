/*
 * Holds the time window and step settings for a day, hour and minute picker, and derives from them
 * the first allowed start, the last allowed time and the column labels. The start is now plus
 * advanceMinutes, rounded up to minuteInterval and then snapped into the startHour to endHour
 * window of that day or the next. resolveStartTime computes the start once and caches it in
 * calendar. getCalendar, getMaxTime and buildLabels (through findDayOffset) read that cache, so
 * setters called after it ran do not move the start. getMaxTime needs the cache to exist.
 */
package app.picker.wheel;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import com.didi.sdk.base.privatelib.R;

import ui.dialog.loading.AppConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/*
 *  A class for setting custom parameters and extracting Calendar info
 */

public class TimePickerConfig {
    /**
     * Cached start, null until resolveStartTime first runs; getCalendar hands out clones of it.
     */
    public Calendar calendar;
    public int advanceMinutes;
    public int minuteInterval;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public int dayCount;
    public Locale locale;
    public TimeZone timeZone;

    public static final int MINUTES_PER_HOUR = 60;
    public static final int HOURS_PER_DAY = 24;
    public static final int DEFAULT_ADVANCE_MINUTES = 30;
    public static final int DEFAULT_MINUTE_INTERVAL = 10;

    public TimePickerConfig() {
        this.advanceMinutes = DEFAULT_ADVANCE_MINUTES;
        this.minuteInterval = DEFAULT_MINUTE_INTERVAL;
        this.startHour = 0;
        this.startMinute = 0;
        // endHour 24 means midnight at the end of the day (see atEndTime), and endMinute 60 is the
        // exclusive bound in getMinuteOptions.
        this.endHour = HOURS_PER_DAY;
        this.endMinute = MINUTES_PER_HOUR;
        this.dayCount = 3;

        locale = AppConfig.getInstance().getLocaleProvider().getLocale();
        timeZone = TimeZone.getDefault();
    }

    /**
     * Keeps the date of the given instant and moves it to startHour:startMinute; seconds and
     * millis are left as they were.
     */
    private Calendar atStartTime(long milliseconds) {
        Calendar startCalendar = Calendar.getInstance(timeZone);
        startCalendar.setTimeInMillis(milliseconds);
        startCalendar.set(Calendar.HOUR_OF_DAY, startHour);
        startCalendar.set(Calendar.MINUTE, startMinute);
        return startCalendar;
    }

    private void fillDays(Resources resources, List<String> datePickerLabels, int dayIndex) {
        // Adds day labels after any cached ones. With dayIndex below 4, labels start 3 days ahead
        // and number dayCount - (4 - dayIndex): dayCount 3 with dayIndex 2 adds 1. With dayIndex 1
        // and dayCount 2 the count is -1, so the removal below drops one existing label instead.
        // From dayIndex 4 on, labels start dayIndex - 1 days ahead and number dayCount.
        int leadingDays = 3;
        int trailingDays;

        if (dayIndex < 4) {
            trailingDays = dayCount - (4 - dayIndex);
        } else {
            leadingDays = dayIndex - 1;
            trailingDays = dayCount;
        }

        Calendar calDate = Calendar.getInstance(timeZone);
        calDate.add(Calendar.DAY_OF_MONTH, leadingDays);

        for(int iDay=0; iDay < trailingDays; iDay++) {
            String dateLabel = formatDate(resources, calDate, false);
            datePickerLabels.add(dateLabel);
            calDate.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Remove days if needed
        if (trailingDays < 0) {
            int excess = (-1) * trailingDays;
            for(int i=0; i < excess; i++) {
                int indx = datePickerLabels.size() - 1;
                if (indx >= 0)
                    datePickerLabels.remove(indx);
            }
        }
    }

    private Calendar atEndTime(long milliseconds) {
        Calendar endCalendar = Calendar.getInstance(timeZone);
        endCalendar.setTimeInMillis(milliseconds);
        // An end of 24 becomes 00:00 on the next day, so the whole of the given day is inside the
        // window.
        if (endHour == HOURS_PER_DAY) {
            endCalendar.add(Calendar.DATE, 1);
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 0);
        } else {
            endCalendar.set(Calendar.HOUR_OF_DAY, endHour);
            endCalendar.set(Calendar.MINUTE, endMinute);
        }
        return endCalendar;
    }

    // Offset (from 1 for today) of the day holding the earliest allowed start
    private int findDayOffset() {
        Calendar todayCal = Calendar.getInstance(timeZone);
        long todaytime = resolveStartTime();
        todayCal.setTimeInMillis(todaytime);

        Calendar dayCal = Calendar.getInstance(timeZone);
        for (int i=1; i < 100; i++) {
            if (dayCal.get(Calendar.DAY_OF_MONTH) == todayCal.get(Calendar.DAY_OF_MONTH))
                return i;
            dayCal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return -1;
    }

    private long getEarliestTime() {

        // Start with advance minutes
        long curTime = Calendar.getInstance(timeZone).getTimeInMillis();
        long earliestTime = curTime + (advanceMinutes * 60 * 1000);

        // Make sure minutes is in intervals
        Calendar curCal = Calendar.getInstance(timeZone);
        curCal.setTimeInMillis(earliestTime);
        curCal.set(Calendar.SECOND, 0);
        curCal.set(Calendar.MILLISECOND , 0);
        int minutes = curCal.get(Calendar.MINUTE);
        // For example, 10:47 plus 30 minutes gives 11:17, which rounds to 11:20. 11:55 rounds to
        // 60, which becomes minute 0 plus one hour, giving 12:00; add also carries into the date
        // when that hour passes midnight.
        minutes = roundUpToInterval(minutes);

        boolean bRoundUp =  false;
        if (minutes == MINUTES_PER_HOUR) {
            bRoundUp = true;
            minutes = 0;
        }

        // Set minutes
        curCal.set(Calendar.MINUTE, minutes);
        if (bRoundUp)
            curCal.add(Calendar.HOUR_OF_DAY, 1);

        return curCal.getTimeInMillis();
    }

    /**
     * Rounds up to the next multiple: with interval 10, 17 becomes 20, 20 stays 20 and 0 stays 0.
     * An interval of 0 throws ArithmeticException.
     */
    private int roundUpToInterval(int minutes) {
        int remainder = minutes % minuteInterval;
        int quotient = minutes / minuteInterval;
        if (remainder != 0) {
            quotient +=1;
        }

        return minuteInterval * quotient;
    }

    public int getDayCount() {
        return dayCount;
    }

    @SuppressLint("StringFormatMatches")
    public String formatDate(Resources resources, Calendar inputCal, boolean isNow) {

        String monthStr = inputCal.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale);
        int dayInt = inputCal.get(Calendar.DATE);
        // Short weekday names only when locale is the Locale.US instance itself; long names
        // otherwise.
        int localeWeekday = (locale == Locale.US) ? Calendar.SHORT : Calendar.LONG;
        String weekDayStr = inputCal.getDisplayName(Calendar.DAY_OF_WEEK, localeWeekday, locale);
        String todayStr = resources.getString(R.string.today);
        // When isNow is true, the weekday slot of the date format holds the "today" string
        // instead.
        String pickerDate = resources.getString(R.string.time_picker_date_format, monthStr, dayInt, isNow ? todayStr :  weekDayStr);
        return String.format(locale, pickerDate);
    }

    public List<String> getHours(int minuteOfHour) {
        List<String> hours = new ArrayList<>();
        // The argument acts as a lower bound on the hour: startHour 6, argument 9 and endHour 24
        // give "9" to "23".
        int startIndex = Math.max(startHour, minuteOfHour);

        for (int i = startIndex; i < endHour; i++) {
            hours.add(String.valueOf(i));
        }

        return hours;
    }

    public List<String> buildLabels(Resources resources, String[] cachedOptions) {
        // Four cached options mean the first one is kept as a leading option
        boolean hasCurrent = (cachedOptions.length == 4);
        List<String> datePickerLabels = new ArrayList<String>();

        int dayIndex = findDayOffset();
        if (dayIndex == -1)
            return null;

        if (hasCurrent)
            datePickerLabels.add(cachedOptions[0]);

        if (dayIndex < 4) {
            //append the cached options from the day offset on
            for (int i = hasCurrent ? dayIndex : (dayIndex - 1); i < cachedOptions.length; i++) {
                datePickerLabels.add(cachedOptions[i]);
            }
        }

        fillDays(resources, datePickerLabels, dayIndex);

        return datePickerLabels;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public Calendar getMaxTime() {
        // Takes the cached start, adds dayCount - 1 days and moves to the end of the window: a
        // Monday start with dayCount 3 and endHour 24 gives Thursday 00:00.
        Calendar maxCal = (Calendar) calendar.clone();
        if (dayCount > 1)
            maxCal.add(Calendar.DAY_OF_MONTH, (dayCount - 1));

        return atEndTime(maxCal.getTimeInMillis());
    }

    public List<String> getMinuteOptions(int minuteOfHour) {

        // Takes the later of startMinute and the argument, rounded up to the interval. For
        // example, argument 17 with interval 10 and endMinute 60 gives 20, 30, 40 and 50, while 55
        // rounds to 60 and gives an empty list.
        int startIndex = Math.max(startMinute, minuteOfHour);
        startIndex = roundUpToInterval(startIndex);

        List<String> minutes = new ArrayList<>();
        for (int i = startIndex; i < endMinute; i+=minuteInterval) {
            minutes.add(String.valueOf(i));
        }

        return minutes;
    }

    public Calendar getCalendar() {
        if (calendar != null)
            return (Calendar) calendar.clone();
        return null;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public long resolveStartTime() {

        // Once cached, the start stays fixed, even as time passes or settings change.
        if (calendar != null)
            return calendar.getTimeInMillis();

        long earliestTime = getEarliestTime();

        // set calendar to allowed time frame
        calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(earliestTime);
        Calendar atStartTime = atStartTime(earliestTime);
        Calendar endHour = atEndTime(earliestTime);

        // snap to next day if current time is later than the end hour/minute
        if (calendar.compareTo(endHour) >= 0) {
            calendar.add(Calendar.DATE, 1);
        } else {
            // if current time is earlier than the start hour/minute, then snap it to start hour/minute
            // in the same day.
            if (calendar.compareTo(atStartTime) >= 0) {
                return earliestTime;
            }
        }

        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        calendar.set(Calendar.MINUTE, startMinute);

        return calendar.getTimeInMillis();
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }
    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }
    public void setAdvanceMinutes(int mins) {
        this.advanceMinutes = mins;
    }
    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }
    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }
    /**
     * A zero interval makes roundUpToInterval throw, and getMinuteOptions uses the interval as its
     * step.
     */
    public void setMinuteInterval(int intervalMinutes) {
        this.minuteInterval = intervalMinutes;
    }
}
