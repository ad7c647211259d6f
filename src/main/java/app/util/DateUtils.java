package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 将时间戳转换为时间
     *
     * @param timestamp 时间戳
     * @return 时间戳转为yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(long timestamp) {
        String timeString = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(timestamp);
        timeString = format.format(d);
        return timeString;
    }

    /**
     * 将时间字符串解析为日期
     *
     * @param date 格式为yyyy-MM-dd HH:mm的时间字符串
     * @return 解析后的日期，解析失败返回null
     */
    public static Date parseDateTime(String date) {
        Date d = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 判断距开始时间是否已超过指定小时
     *
     * @param startTime long 开始时间
     * @param hours     指定小时
     * @return 判定后的结果
     */
    public static boolean isOlderThanHours(long startTime, int hours) {
        long time = System.currentTimeMillis() - startTime;
        return time > (hours * 60 * 60 * 1000);
    }


    /**
     * 判断距开始时间是否已超过指定小时
     *
     * @param startTime String 开始时间
     * @param hours     指定小时
     * @return 判定后的结果
     */
    public static boolean isOlderThanHours(String startTime, int hours) {
        long time = System.currentTimeMillis() - Long.valueOf(startTime);
        return time > (hours * 60 * 60 * 1000);
    }

    /**
     * 将时间戳转换为时间
     *
     * @param s 时间戳
     * @return yyyy-MM-dd
     */
    public static String formatDate(long s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 将时间戳转换为时间
     *
     * @param s 时间戳
     * @return 格式化后的时间
     */
    public static String formatTimestamp(long s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }


}
