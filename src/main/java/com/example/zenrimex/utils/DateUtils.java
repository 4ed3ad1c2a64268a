/*
 * Static helpers that convert between yyyyMMdd date strings, timestamps in seconds held as double,
 * float or int, and display text. Second-based doubles pass through stamp2Long, which yields the
 * milliseconds used by stamp2Time, stamp2Date and getMsgCenterTime. getStampOfDayBegin and
 * getQuery build a range filter from seconds. Parsing, formatting and Calendar fields use the
 * device's default locale and time zone.
 */
package com.example.zenrimex.utils;

import android.text.format.DateFormat;

import com.apkfuns.logutils.LogUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getFormatDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date parse = null;
        // format starts as empty text and is returned unchanged when sdf cannot parse the input,
        // after the stack trace is printed.
        CharSequence format = "";
        try {
            parse = sdf.parse(date);
            format = android.text.format.DateFormat.format("yyyy-MM-dd", parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format.toString();
    }

    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Today's date as yyyyMMdd in the default time zone.
        return sdf.format(new Date());
    }

    public static String stamp2Time(double stamp) {
        long c = stamp2Long(stamp);
        final CharSequence format = android.text.format.DateFormat.format("HH:mm", new Date(c));
        return format.toString();
    }

    public static String stamp2Date(double stamp) {
        long c = stamp2Long(stamp);
        final CharSequence format = DateFormat.format("yyyy-MM-dd",new Date(c));
        return format.toString();
    }

    /**
     * Turns seconds into milliseconds by formatting the value as US currency without grouping and
     * cutting out the ten digits before the decimal point. For example, 1234567890.25 becomes
     * "$1234567890.25", the '.' is at index 11, substring(1, 11) is "1234567890", and appending
     * "000" returns 1234567890000. Currency formatting keeps two decimals, so fractional seconds
     * never reach the result.
     */
    public static long stamp2Long(double stamp) {
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.US);
        numberFormat.setGroupingUsed(false);
        String format = numberFormat.format(stamp);
        int lastIndex = format.lastIndexOf(".");
        String timeStamp = "";
        // A '.' before index 11 means fewer than ten integer digits (or none found, -1), and the
        // method then returns 0. With more than ten digits, only the last ten before the point are
        // kept.
        if (lastIndex < 11) {
            timeStamp = "0";
        } else {
            timeStamp = format.substring(lastIndex - 10, lastIndex).trim();
        }
        LogUtils.d("时间戳："+timeStamp);
        return Long.parseLong(timeStamp.concat("000"));
    }

    public static int getStampOfCurrentTime() {
        // Whole seconds since the epoch, cast to int.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static float getStampOfDayBegin(String date) {
        float result = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date parse = sdf.parse(date);
            // Seconds at local midnight of the parsed day, as a float; the result stays 0 when
            // parsing fails.
            result = parse.getTime() / 1000f;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getQuery(float start, float end) {
        String format = "{\"stamp\": {\"gte\": %s, \"lte\": %s}}";
        // Yields text of the form {"stamp": {"gte": start, "lte": end}}. The bounds come from
        // Float.toString, so values of 10^7 and above appear in E notation, for example
        // 1.23456794E9.
        return String.format(format, start + "", end + "");
    }



    /**
     * Chooses a label by checking calendar-field differences in a fixed order. A different year
     * gives "N年前". Within the same year, a day-of-year difference of 0, 1 or 2 gives HH:mm with no
     * prefix, with 昨天 or with 前天. Larger gaps give "N天前" within the same month, otherwise "N个月前".
     * For example, day-of-year 40 against today's 45 in the same month returns "5天前".
     */
    public static String getMsgCenterTime(double stamp) {
        long c = stamp2Long(stamp);
        Date currentTime = new Date(c);
        Date nowTime = new Date();
        //日期差值
        int dayStatus = calculateDayStatus(currentTime, nowTime);
        //月份差值
        int monthStatus = calculateMonthStatus(currentTime, nowTime);
        //年份差值
        int yearStatus = calculateYearStatus(currentTime, nowTime);
        if (yearStatus == 0) {//是今年
            if (dayStatus == 0) {//今天
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String resultDate = sdf.format(currentTime);
                return resultDate;
            } else if (dayStatus == 1) {//昨天
                // Chinese characters are not pattern letters in SimpleDateFormat, so 昨天 and 前天 are
                // copied literally in front of the time.
                SimpleDateFormat sdf = new SimpleDateFormat("昨天 HH:mm", Locale.getDefault());
                String resultDate = sdf.format(currentTime);
                return resultDate;
            } else if (dayStatus == 2) {//前天
                SimpleDateFormat sdf = new SimpleDateFormat("前天 HH:mm", Locale.getDefault());
                String resultDate = sdf.format(currentTime);
                return resultDate;
            } else {
                if (monthStatus == 0) {//这个月的更早时间
                    return dayStatus + "天前";
                } else {
                    return monthStatus + "个月前";
                }
            }
        } else {
            return yearStatus + "年前";
        }
    }

    /**
     * 计算年份差值
     */
    private static int calculateYearStatus(Date currentTime, Date nowTime) {
        // Current year minus the stamp's year; this is positive when the stamp falls in an earlier
        // year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        int year = calendar.get(Calendar.YEAR);
        Calendar nowTimeCalendar = Calendar.getInstance();
        nowTimeCalendar.setTime(nowTime);
        int nowMonth = nowTimeCalendar.get(Calendar.YEAR);
        return nowMonth - year;
    }

    /**
     * 计算月份差值
     */
    private static int calculateMonthStatus(Date currentTime, Date nowTime) {
        // Compares only the MONTH fields (0 to 11) and ignores the year, so it is meaningful only
        // when the years match, which getMsgCenterTime checks first.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        int month = calendar.get(Calendar.MONTH);
        Calendar nowTimeCalendar = Calendar.getInstance();
        nowTimeCalendar.setTime(nowTime);
        int nowMonth = nowTimeCalendar.get(Calendar.MONTH);
        return nowMonth - month;
    }

    /**
     * 计算日期差值
     */
    private static int calculateDayStatus(Date currentTime, Date nowTime) {
        // Compares DAY_OF_YEAR only, so it counts days only when both times fall in the same year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        Calendar nowTimeCalendar = Calendar.getInstance();
        nowTimeCalendar.setTime(nowTime);
        int nowDay = nowTimeCalendar.get(Calendar.DAY_OF_YEAR);

        return nowDay - day;
    }
}
