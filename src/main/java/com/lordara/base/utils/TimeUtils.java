/*
 * Formats epoch milliseconds and parses or reformats date strings. The two shared formats are
 * pinned to GMT+08:00, so their output does not follow the device time zone. getSecond is the
 * exception and uses a fresh format in the default zone.
 */
package com.lordara.base.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    static {
        // Pinning the zone makes getTime(0) render the epoch as 08:00 rather than in the device's
        // local offset.
        DEFAULT_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        DATE_FORMAT_DATE.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    }

    private static final int[] timeCipherTable = {0x11C, 0x3B4, 0x4A, 0x127, 0x16B,
            0x125, 0x2BD, 0x0059, 0x0331, 0x01ED, 0x03C5, 0x03B4, 0x0331, 0x0207, 0x0343, 0x028C};

    /**
     * Returns the same array object as the field, so changes a caller makes to it are seen by
     * later callers.
     */
    public static int[] getTimeCipherTable() {
        return timeCipherTable;
    }

    public static String getTime(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }

    public static String getTime(long time) {
        return getTime(time, DEFAULT_DATE_FORMAT);
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    public static String getCurrentTimeInString(SimpleDateFormat format) {
        return getTime(getCurrentTimeInLong(), format);
    }

    /**
     * The string is parsed and then formatted with one pattern, so it comes back in normalized
     * form; for instance, unpadded fields come back padded. Unparseable input is returned
     * unchanged.
     */
    public static String formatDate(String dateSource, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            return format.format(format.parse(dateSource));
        } catch (ParseException e) {
            return dateSource;
        }
    }

    /**
     * Return Date parsed with the given format.
     *
     * @param dateStr   As string.
     * @param formatStr the format to parse with
     * @return date
     */
    public static Date getDate(String dateStr, DateFormat formatStr) throws ParseException {
        // Unlike the other parsers here, this one passes the ParseException on to the caller.
        return formatStr.parse(dateStr);
    }


    /**
     * 时间格式转换。
     *
     * @param timesource 定日格式：yyyy-MM-dd HH:mm:ss
     * @return 返回当前日期格式：月--日 , 如 11-13
     */
    public static String getMonthDay(String timesource) {
        String result = "";
        try {
            Date date = DEFAULT_DATE_FORMAT.parse(timesource);
            // Calendar.MONTH is 0-based, hence +1. These fields are read in the same GMT+08:00
            // zone used for parsing. There is no zero padding: month 3, day 7 gives "3-7".
            Calendar calendar = Calendar.getInstance(DEFAULT_DATE_FORMAT.getTimeZone(), Locale.CHINA);
            calendar.setTime(date);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            result = month + "-" + day;
            return result;
        } catch (ParseException e) {
            // Input that does not match yyyy-MM-dd HH:mm:ss is returned as is, not as a month-day
            // string.
            return timesource;
        }
    }

    /**
     * Reads minutes and seconds from the parsed Date in the same default zone the format used. For
     * example, "02:30" gives 2*60 + 30 = 150. On a parse failure the stack trace is printed and 0
     * is returned.
     */
    public static long getSecond(String timeSource) {
        DateFormat timeformat = new SimpleDateFormat("mm:ss", Locale.CHINA);
        long atSecond = 0;
        try {
            Date date = timeformat.parse(timeSource);
            int min = date.getMinutes() * 60;
            int sec = date.getSeconds();
            atSecond = min + sec;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return atSecond;
    }
}
