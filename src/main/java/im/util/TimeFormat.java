/*
 * Turns dates, timestamps and millisecond values into short localized labels, reading string
 * resources through ResourceUtils or the AppContext context. formatRelativeDay parses a text
 * timestamp, measures fractional days from today's midnight and hands that number, with the parsed
 * calendar, to formatDayTime. formatDayTime and formatWeekdayTime build month-day text with
 * formatMonthDay, which picks its order from getLocale. The message, weekday and label formatters
 * each rebuild midnight boundaries for today, yesterday and a week or a year back from the current
 * clock, then choose a format by the span the date falls in. Calendars and parsers use the default
 * time zone, and the class keeps no state.
 */
package im.util;

import android.os.Build;

import com.didi.beatles.im.R;

import app.login.store.AppContext;
import app.chat.sdk.im.res.ResourceUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具
 */
public class TimeFormat {
    /**
     * 格式化天时间
     *
     * @param days 距离今天零点的天数
     */
    public static String formatDayTime(float days, Calendar calendar) {
        // 获取时间月份
        int month = calendar.get(Calendar.MONTH);
        // 获取日期天数
        int date = calendar.get(Calendar.DATE);
        // 获取时
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // 获取分
        int minute = calendar.get(Calendar.MINUTE);
        // Hours and minutes below 10 get a leading zero, so 9:05 prints as 09:05.
        String zeroHour = hour < 10 ? "0" : "";
        String zeroMinute = minute < 10 ? "0" : "";
        // days is fractional days from today's midnight: 0.5 gives today, -0.3 gives yesterday,
        // 1.2 gives tomorrow, and 2.1 or -1.5 fall to the month-day branch. Exactly -1 counts as
        // yesterday, exactly 2 falls through.
        if (days >= 0 && days < 1) {
            // 今天
            return ResourceUtils
                    .getString(R.string.im_today)
                    + SPACE
                    + zeroHour
                    + hour
                    + ":"
                    + zeroMinute + minute;
        } else if (days >= -1 && days < 0) {
            // 昨天
            return ResourceUtils.getString(R.string.im_yesterday) + SPACE
                    + zeroHour + hour + ":" + zeroMinute + minute;
        } else if (days >= 1 && days < 2) {
            // 明天
            return ResourceUtils.getString(R.string.im_tomorrow) + SPACE
                    + zeroHour + hour + ":" + zeroMinute + minute;
        } else {
            // Calendar.MONTH is zero-based, so March (2) becomes 3.
            final int monthDis = month + 1;
            final String monthDate = formatMonthDay(monthDis, date);
            return monthDate + SPACE + zeroHour + hour + ":" + zeroMinute
                    + minute;
        }
    }

    /**
     * 根据月份日期，使用当地语言显示
     */
    public static String formatMonthDay(final int month, final int day) {
        Locale locale = getLocale();
        // Any language code containing "pt" gets day first: month 3, day 7 gives "7/3"; every
        // other locale, and a null locale, gives "3/7".
        if (locale != null && locale.getLanguage().contains("pt")) {
            return day + "/" + month;
        }
        return month + "/" + day;
    }


    /**
     * 格式化相对时间
     */
    public static String formatRelativeDay(String timestamp) {
        Calendar today = Calendar.getInstance();
        Calendar currentTime = Calendar.getInstance();
        // Both the current time and the input go through this minute-precision pattern, so seconds
        // and milliseconds never affect the result.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            // The current time is formatted and parsed back to drop seconds and milliseconds, then
            // AM_PM and HOUR move it to midnight of today.
            today.setTime(dateFormat.parse(getCurrentDateTime()));
            today.set(Calendar.AM_PM, Calendar.AM);
            today.set(Calendar.HOUR, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            // The input must match "yyyy-MM-dd HH:mm"; a parse failure on either value is caught
            // below and makes the method return null.
            currentTime.setTime(dateFormat.parse(timestamp));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // 计算时间距离今天零点的毫秒数
        long after1970 = currentTime.getTimeInMillis() - today.getTimeInMillis();

        // 换算成天数
        final float daysAfter1970 = after1970 / ((float) (1000 * 60 * 60 * 24));
        // Example: tomorrow at 06:00 is 30 hours past today's midnight, 30 / 24 = 1.25 days, which
        // formatDayTime labels as tomorrow.
        return formatDayTime(daysAfter1970, currentTime);
    }


    /**
     * Separator between the day part and the time in formatDayTime.
     */
    public static final String SPACE = " ";


    /**
     * 获取当前时间字符串，格式为yyyy-MM-dd HH:mm
     */
    public static String getCurrentDateTime() {
        // Formatted in the default locale and time zone, which formatRelativeDay relies on when it
        // parses the text back.
        final long currentTimestamp = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(new Date(currentTimestamp));
    }

    /**
     * 获取当前语言环境
     */
    public static Locale getLocale() {
        // Before API 24 the single configuration locale is used; from API 24 on, the first entry
        // of the locale list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return AppContext.getContext().getResources().getConfiguration().locale;
        } else {
            return AppContext.getContext().getResources().getConfiguration().getLocales().get(0);
        }
    }

    /**
     * 格式化距今的时间差（秒、分钟、小时、天）
     */
    public static String formatTimeAgo(Date date) {
        // A null date gives a null label instead of an exception.
        if (date == null) {
            return null;
        }
        String timeAgo;
        final long now = Calendar.getInstance().getTimeInMillis();
        // A date in the future gives a negative diff, which lands in the first branch like any gap
        // under one minute.
        long diff = now - date.getTime();
        if (diff < 60 * 1000) {
            timeAgo = AppContext.getContext().getString(R.string.im_feed_time_diff_sec);
        } else if (diff < 60 * 60 * 1000) {
            // The long division truncates before Math.ceil sees it, so 150,000 ms gives 2 minutes
            // and anything from 60,000 to 119,999 ms picks the single-minute string.
            int min = (int) Math.ceil(diff / (60 * 1000));
            if (min == 1) {
                timeAgo = AppContext.getContext().getString(R.string.im_feed_time_diff_min_one);
            } else {
                timeAgo = AppContext.getContext().getString(R.string.im_feed_time_diff_min,
                        String.valueOf(min));
            }
        } else if (diff < 24 * 60 * 60 * 1000) {
            // Same truncation: 2 hours 59 minutes gives 2.
            int hour = (int) Math.ceil(diff / (60 * 60 * 1000));
            if (hour == 1) {
                timeAgo = AppContext.getContext().getString(R.string.im_feed_time_diff_hour_one);
            } else {
                timeAgo = AppContext.getContext().getString(R.string.im_feed_time_diff_hour,
                        String.valueOf(hour));
            }
        } else {
            // Whole days, truncated: 3 days 20 hours gives 3.
            int day = (int) Math.ceil(diff / (24 * 60 * 60 * 1000));
            if (day == 1) {
                timeAgo = AppContext.getContext().getString(R.string.im_feed_time_diff_day_one);
            } else {
                timeAgo = AppContext.getContext().getString(R.string.im_feed_time_diff_day,
                        String.valueOf(day));
            }
        }

        return timeAgo;
    }


    /**
     * 格式化消息时间：今天显示时分，昨天显示“昨天”，一年内显示月日，更早显示年月日
     */
    public static String formatMessageTime(Date otherDate) {
        // A null date gives a null label.
        if (otherDate == null) {
            return null;
        }
        String msgTime = "";
        Calendar testCal = Calendar.getInstance();
        Date nowDate = new Date();
        testCal.setTime(nowDate);

        Calendar now = Calendar.getInstance();

        Calendar other = Calendar.getInstance();
        other.setTime(otherDate);

        // Midnight of today; MILLISECOND is not cleared, so the boundary keeps the current
        // millisecond value.
        Calendar todayMin = Calendar.getInstance();
        todayMin.set(Calendar.YEAR, now.get(Calendar.YEAR));
        todayMin.set(Calendar.MONTH, now.get(Calendar.MONTH));
        todayMin.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        todayMin.set(Calendar.HOUR_OF_DAY, 0);
        todayMin.set(Calendar.MINUTE, 0);
        todayMin.set(Calendar.SECOND, 0);

        // add rolls over month and year ends, so on the first of a month this is midnight of the
        // last day of the previous month.
        Calendar yesterdayMin = Calendar.getInstance();
        yesterdayMin.setTime(nowDate);
        yesterdayMin.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayMin.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayMin.set(Calendar.MINUTE, 0);
        yesterdayMin.set(Calendar.SECOND, 0);

        // Midnight on the same calendar day one year back; older dates get a year in the label.
        Calendar lastYearMin = Calendar.getInstance();
        lastYearMin.setTime(nowDate);
        lastYearMin.add(Calendar.YEAR, -1);
        lastYearMin.set(Calendar.HOUR_OF_DAY, 0);
        lastYearMin.set(Calendar.MINUTE, 0);
        lastYearMin.set(Calendar.SECOND, 0);

        int otherYear = other.get(Calendar.YEAR);
        int otherMonth = other.get(Calendar.MONTH);
        int otherDay = other.get(Calendar.DATE);
        int otherHour = other.get(Calendar.HOUR_OF_DAY);
        int otherMin = other.get(Calendar.MINUTE);

        String zerohour = "";
        String zeroMin = "";

        if (otherHour < 10) {
            zerohour = "0";
        }
        if (otherMin < 10) {
            zeroMin = "0";
        }

        // Dates after today's midnight, future ones included, show only the time. Every hour
        // bucket prints the same HH:mm; padding only applies below 10, so 9:05 gives "09:05" and
        // 14:30 gives "14:30".
        if (other.after(todayMin)) {
            if (otherHour < 6) {
                msgTime = zerohour + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 12) {
                msgTime = zerohour + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 13) {
                msgTime = otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 19) {
                msgTime = otherHour + ":" + zeroMin + otherMin;
            } else {
                msgTime = otherHour + ":" + zeroMin + otherMin;
            }
        } else if (other.before(todayMin) && other.after(yesterdayMin)) {
            msgTime = AppContext.getContext().getString(R.string.bts_im_yesterday);
        } else if (other.before(yesterdayMin) && other.after(lastYearMin)) {
            // Within the past year: month and day without padding, such as "3/7", in this order
            // whatever the locale.
            msgTime = otherMonth + 1 + "/" + otherDay;
        } else {
            // Also reached by a date exactly equal to a boundary, since it is neither before nor
            // after it.
            msgTime = otherYear + "/" + (otherMonth + 1) + "/" + otherDay;
        }

        return msgTime;
    }

    /**
     * 格式化时间：今天显示时分，昨天和一周内分别显示“昨天”和星期加时分，更早显示月日加时分
     */
    public static String formatWeekdayTime(Date otherDate) {
        if (otherDate == null) {
            return null;
        }
        String msgTime = "";
        Calendar testCal = Calendar.getInstance();
        Date nowDate = new Date();
        testCal.setTime(nowDate);

        Calendar now = Calendar.getInstance();

        Calendar other = Calendar.getInstance();
        other.setTime(otherDate);

        // Indexed by DAY_OF_WEEK - 1, so the array needs seven entries starting with Sunday.
        String[] datesstring = AppContext.getContext().getResources().getStringArray(R.array.bts_im_dates);
        int dayofweek = 0;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), giving indexes 0 to 6.
        dayofweek = other.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayofweek < 0) {
            dayofweek = 0;
        }

        Calendar todayMin = Calendar.getInstance();
        todayMin.set(Calendar.YEAR, now.get(Calendar.YEAR));
        todayMin.set(Calendar.MONTH, now.get(Calendar.MONTH));
        todayMin.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        todayMin.set(Calendar.HOUR_OF_DAY, 0);
        todayMin.set(Calendar.MINUTE, 0);
        todayMin.set(Calendar.SECOND, 0);

        Calendar yesterdayMin = Calendar.getInstance();
        yesterdayMin.setTime(nowDate);
        yesterdayMin.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayMin.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayMin.set(Calendar.MINUTE, 0);
        yesterdayMin.set(Calendar.SECOND, 0);

        // Midnight seven days back; dates from then until yesterday's midnight get a weekday name.
        Calendar lastWeekMin = Calendar.getInstance();
        lastWeekMin.setTime(nowDate);
        lastWeekMin.add(Calendar.DAY_OF_MONTH, -7);
        lastWeekMin.set(Calendar.HOUR_OF_DAY, 0);
        lastWeekMin.set(Calendar.MINUTE, 0);
        lastWeekMin.set(Calendar.SECOND, 0);

        int otherMonth = other.get(Calendar.MONTH);
        int otherDay = other.get(Calendar.DATE);
        int otherHour = other.get(Calendar.HOUR_OF_DAY);
        int otherMin = other.get(Calendar.MINUTE);

        String zerohour = "";
        String zeroMin = "";

        if (otherHour < 10) {
            zerohour = "0";
        }
        if (otherMin < 10) {
            zeroMin = "0";
        }

        // Today, or any later time: just the time, padded as in formatMessageTime.
        if (other.after(todayMin)) {
            if (otherHour < 6) {
                msgTime = zerohour + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 12) {
                msgTime = zerohour + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 13) {
                msgTime = otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 19) {
                msgTime = otherHour + ":" + zeroMin + otherMin;
            } else {
                msgTime = otherHour + ":" + zeroMin + otherMin;
            }
        } else if (other.before(todayMin) && other.after(yesterdayMin)) {
            if (otherHour < 6) {
                msgTime = AppContext.getContext().getString(R.string.bts_im_yesterday) + " " + zerohour + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 12) {
                msgTime = AppContext.getContext().getString(R.string.bts_im_yesterday) + " " + zerohour + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 13) {
                msgTime = AppContext.getContext().getString(R.string.bts_im_yesterday) + " " + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 19) {
                msgTime = AppContext.getContext().getString(R.string.bts_im_yesterday) + " " + otherHour + ":" + zeroMin + otherMin;
            } else {
                msgTime = AppContext.getContext().getString(R.string.bts_im_yesterday) + " " + otherHour + ":" + zeroMin + otherMin;
            }
        } else if (other.before(yesterdayMin) && other.after(lastWeekMin)) {
            if (otherHour < 6) {
                msgTime = datesstring[dayofweek] + " " + zerohour + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 12) {
                msgTime = datesstring[dayofweek] + " " + zerohour + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 13) {
                msgTime = datesstring[dayofweek] + " " + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 19) {
                msgTime = datesstring[dayofweek] + " " + otherHour + ":" + zeroMin + otherMin;
            } else {
                msgTime = datesstring[dayofweek] + " " + otherHour + ":" + zeroMin + otherMin;
            }
        } else if (other.before(yesterdayMin) && other.after(lastWeekMin)) {
            if (otherHour < 6) {
                msgTime = datesstring[dayofweek] + " " + zerohour + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 12) {
                msgTime = datesstring[dayofweek] + " " + zerohour + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 13) {
                msgTime = datesstring[dayofweek] + " " + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 19) {
                msgTime = datesstring[dayofweek] + " " + otherHour + ":" + zeroMin + otherMin;
            } else {
                msgTime = datesstring[dayofweek] + " " + otherHour + ":" + zeroMin + otherMin;
            }
        } else {
            // Older than a week: month and day in locale order from formatMonthDay, plus the time,
            // such as "3/7 09:05" or "7/3 09:05" for Portuguese.
            if (otherHour < 6) {
                msgTime = formatMonthDay(otherMonth + 1, otherDay) + " " + zerohour + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 12) {
                msgTime = formatMonthDay(otherMonth + 1, otherDay) + " " + zerohour + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 13) {
                msgTime = formatMonthDay(otherMonth + 1, otherDay) + " " + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 19) {
                msgTime = formatMonthDay(otherMonth + 1, otherDay) + " " + otherHour + ":" + zeroMin + otherMin;
            } else {
                msgTime = formatMonthDay(otherMonth + 1, otherDay) + " " + otherHour + ":" + zeroMin + otherMin;
            }
        }

        return msgTime;
    }


    /**
     * 格式化日期标签：今天显示时分，昨天显示“昨天”，一周内显示星期，更早返回null
     */
    public static String formatDayLabel(Date otherDate) {
        if (otherDate == null) {
            return null;
        }
        // Starts as null so that dates older than a week, and dates on a boundary, return null.
        String msgTime = null;
        Calendar testCal = Calendar.getInstance();
        Date nowDate = new Date();
        testCal.setTime(nowDate);

        Calendar now = Calendar.getInstance();

        Calendar other = Calendar.getInstance();
        other.setTime(otherDate);

        String[] datesstring = AppContext.getContext().getResources().getStringArray(R.array.bts_im_dates);
        int dayofweek = 0;
        dayofweek = other.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayofweek < 0) {
            dayofweek = 0;
        }

        Calendar todayMin = Calendar.getInstance();
        todayMin.set(Calendar.YEAR, now.get(Calendar.YEAR));
        todayMin.set(Calendar.MONTH, now.get(Calendar.MONTH));
        todayMin.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        todayMin.set(Calendar.HOUR_OF_DAY, 0);
        todayMin.set(Calendar.MINUTE, 0);
        todayMin.set(Calendar.SECOND, 0);

        Calendar yesterdayMin = Calendar.getInstance();
        yesterdayMin.setTime(nowDate);
        yesterdayMin.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayMin.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayMin.set(Calendar.MINUTE, 0);
        yesterdayMin.set(Calendar.SECOND, 0);

        Calendar lastWeekMin = Calendar.getInstance();
        lastWeekMin.setTime(nowDate);
        lastWeekMin.add(Calendar.DAY_OF_MONTH, -7);
        lastWeekMin.set(Calendar.HOUR_OF_DAY, 0);
        lastWeekMin.set(Calendar.MINUTE, 0);
        lastWeekMin.set(Calendar.SECOND, 0);

        other.get(Calendar.MONTH);
        other.get(Calendar.DATE);
        int otherHour = other.get(Calendar.HOUR_OF_DAY);
        int otherMin = other.get(Calendar.MINUTE);

        String zerohour = "";
        String zeroMin = "";

        if (otherHour < 10) {
            zerohour = "0";
        }
        if (otherMin < 10) {
            zeroMin = "0";
        }

        // Today or later: the padded time, as in formatMessageTime.
        if (other.after(todayMin)) {
            if (otherHour < 6) {
                msgTime = zerohour + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 12) {
                msgTime = zerohour + otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 13) {
                msgTime = otherHour + ":" + zeroMin + otherMin;
            } else if (otherHour < 19) {
                msgTime = otherHour + ":" + zeroMin + otherMin;
            } else {
                msgTime = otherHour + ":" + zeroMin + otherMin;
            }
        } else if (other.before(todayMin) && other.after(yesterdayMin)) {
            // Yesterday: only the "yesterday" string with a trailing space, whatever the hour.
            if (otherHour < 6) {
                msgTime = AppContext.getContext().getString(R.string.bts_im_yesterday) + " ";
            } else if (otherHour < 12) {
                msgTime = AppContext.getContext().getString(R.string.bts_im_yesterday) + " ";
            } else if (otherHour < 13) {
                msgTime = AppContext.getContext().getString(R.string.bts_im_yesterday) + " ";
            } else if (otherHour < 19) {
                msgTime = AppContext.getContext().getString(R.string.bts_im_yesterday) + " ";
            } else {
                msgTime = AppContext.getContext().getString(R.string.bts_im_yesterday) + " ";
            }
        } else if (other.before(yesterdayMin) && other.after(lastWeekMin)) {
            // Two to seven days back: the weekday name alone.
            if (otherHour < 6) {
                msgTime = datesstring[dayofweek];
            } else if (otherHour < 12) {
                msgTime = datesstring[dayofweek];
            } else if (otherHour < 13) {
                msgTime = datesstring[dayofweek];
            } else if (otherHour < 19) {
                msgTime = datesstring[dayofweek];
            } else {
                msgTime = datesstring[dayofweek];
            }
        }

        return msgTime;
    }


    /**
     * 时间是否过了一天的末尾。
     */
    public static boolean isEndOfDayPassed(final long timestamp) {
        // Builds 23:59:59 on the timestamp's own day in the default time zone, keeping its
        // millisecond field. A timestamp from yesterday gives true; one from today gives false
        // until that second has passed; one from a future day gives false.
        Calendar endOfDay = Calendar.getInstance();
        endOfDay.setTimeInMillis(timestamp);
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        endOfDay.set(Calendar.SECOND, 59);
        final long endTimestamp = endOfDay.getTimeInMillis();
        final long currentTimestamp = System.currentTimeMillis();
        if (endTimestamp < currentTimestamp) {
            return true;
        }
        return false;
    }


    /**
     * 两个时间戳之间是否间隔5分钟
     */
    public static boolean isFiveMinutesApart(Long time1, Long time2) {
        // Long arguments are unboxed, so a null throws NullPointerException. The order does not
        // matter because of abs; milliseconds are truncated to whole seconds, so 300,000 ms gives
        // true and 299,999 ms gives 299 seconds and false.
        long minus = Math.abs(time2 - time1) / 1000; // 减去的秒数
        return (minus >= 5 * 60);
    }

}
