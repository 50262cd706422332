/*
 * Formats millisecond timestamps with caller-given or fixed patterns, parses GMT date strings into
 * Dates, and turns a past instant into a localized "time ago" text. getTimeElapse(Date) is the
 * null-tolerant entry point for results of parserGMT or timeZoneToLocal, which return null on
 * unparsable input.
 */
package im.helmsman.helmsmanandroid.utils;

import android.content.Context;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Months count as 30 days and years as 12 such months (31,104,000 seconds); every value still
     * fits in an int when doubled below.
     */
    private static final int seconds_of_1minute = 60;
    private static final int seconds_of_30days = 30 * 24 * 60 * 60;
    private static final int seconds_of_1day = 24 * 60 * 60;
    private static final int seconds_of_1hour = 60 * 60;
    private static final int seconds_of_1year = 12 * seconds_of_30days;

    public static String formatNowTime(String mSimpleDateFormat) {

        return formatTimeToString(mSimpleDateFormat, System.currentTimeMillis());
    }

    /**
     * 按给定格式把毫秒时间戳格式化为字符串
     */
    public static String formatTimeToString(String mSimpleDateFormat, long time) {

        // A new formatter per call uses the device's default locale and time zone, and no instance
        // is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(mSimpleDateFormat);
        Date date = new Date(time);
        return sdf.format(date);

    }

    /**
     * 时区转换时间
     *
     * @param date GMT 时间字符串
     */
    public static Date timeZoneToLocal(String date) {
        // parserGMT reads the string in GMT, so its Date is already the instant that getTimeElapse
        // compares with the current time. It is null when the string does not parse.
        return parserGMT(date);
    }

    public static String format(long date) {
        Date d = new Date(date);
        // Two-digit year and 24-hour clock, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy,HH:mm");
        return sdf.format(d);
    }

    public static Date parserGMT(String date) {
        // Locale.US lets the English weekday and month abbreviations parse on any device, and the
        // GMT zone makes the result the correct instant.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM y HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date resultDate = null;
        try {
            resultDate = sdf.parse(date);
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return resultDate;
    }

    public static String getTimeElapse(long startdate) {
        Context context = MyApplication.getContext();
        // Whole seconds elapsed; a start in the future gives a negative value, which lands in the
        // first branch.
        long time = (System.currentTimeMillis() - startdate) / 1000;
        if (time < seconds_of_1minute) {
            return context.getString(R.string.timeutils_rightnow);
        } else if (time < seconds_of_1minute * 2) {
            return "1 " + context.getString(R.string.timeutils_minuteago);
        } else if (time < seconds_of_1hour) {
            return time / seconds_of_1minute + " "
                    + context.getString(R.string.timeutils_minutesago);
        } else if (time < seconds_of_1hour * 2) {
            return "1 " + context.getString(R.string.timeutils_hourago);
        } else if (time < seconds_of_1day) {
            return time / seconds_of_1hour + " "
                    + context.getString(R.string.timeutils_hoursago);
        } else if (time < seconds_of_1day * 2) {
            return "1 " + context.getString(R.string.timeutils_dayago);
        } else if (time < seconds_of_30days) {
            return time / seconds_of_1day + " "
                    + context.getString(R.string.timeutils_daysago);
        } else if (time < seconds_of_30days * 2) {
            return "1 " + context.getString(R.string.timeutils_monthago);
        } else if (time < seconds_of_1year) {
            return time / seconds_of_30days + " "
                    + context.getString(R.string.timeutils_monthsago);
        } else if (time < seconds_of_1year * 2) {
            // Here time/seconds_of_1year is always 1, paired with the singular string.
            return time / seconds_of_1year + " "
                    + context.getString(R.string.timeutils_yearago);
        } else if (time >= seconds_of_1year) {
            return time / seconds_of_1year + " "
                    + context.getString(R.string.timeutils_yearsago);
        }
        return "";
    }

    public static String getTimeElapse(Date startdate) {
        if (startdate == null) {
            return "";
        }
        return getTimeElapse(startdate.getTime());
    }

}
