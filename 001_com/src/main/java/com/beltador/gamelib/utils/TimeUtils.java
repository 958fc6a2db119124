/*
 * Formats timestamps for logs and as relative "time ago" text, tests whether now lies inside a
 * daily hour:minute window, and compares calendar days. All of it uses the device's default time
 * zone.
 */
package com.beltador.gamelib.utils;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static final String TLOG_DATE="yyyy-MM-dd";

    public static final String TLOG_TIME="yyyy-MM-dd HH:mm:ss";

    public static String getTLogSendTime(long firstSendTime) {
        // A new SimpleDateFormat is made on each call, since one instance is not safe to share
        // between threads.
        return new SimpleDateFormat(TLOG_TIME, Locale.CHINA).format(new Date(firstSendTime));
    }

    public static String getTimeString(long time) {
        // Buckets the elapsed time with integer division: 150,000 ms gives 2 minutes and 7,200,000
        // ms gives 2 hours. A future time gives a negative value and falls into the first, "just
        // now" bucket.
        long spacedTime = System.currentTimeMillis() - time;
        if (spacedTime < 60 * 1000) {
            return "刚刚";
        } else if (spacedTime < 60 * 60 * 1000) {
            return "" + (spacedTime / (60 * 1000)) + "分钟前";
        } else if (spacedTime < 24 * 60 * 60 * 1000) {
            return "" + (spacedTime / (60 * 60 * 1000)) + "小时前";
        } else {
            return (spacedTime / (24 * 60 * 60 * 1000)) + "天前";
        }
    }

    /**
     * Each argument is split at its first colon into hour and minute, so a missing colon or a
     * non-number throws. Internally, endTimes is built from beginTime and beginTimes from endTime.
     */
    public static boolean isCurrentInTimeScope(String beginTime, String endTime) {
        boolean result = false;
        // 记录时间的毫秒值
        final long aTime = System.currentTimeMillis();

        Time now = new Time();
        // 记录日期+具体时间，并定位时分秒毫秒位置
        now.set(aTime);

        Time endTimes = new Time();
        endTimes.set(aTime);
        endTimes.hour = Integer.valueOf(beginTime.substring(0, beginTime.indexOf(":")));
        endTimes.minute = Integer.valueOf(beginTime.substring(beginTime.indexOf(":") + 1));

        Time beginTimes = new Time();
        beginTimes.set(aTime);
        beginTimes.hour = Integer.valueOf(endTime.substring(0, endTime.indexOf(":")));
        beginTimes.minute = Integer.valueOf(endTime.substring(endTime.indexOf(":") + 1));

        // When the start is not before the end, including the case where they are equal, the
        // window wraps past midnight. For 22:00–06:00 checked at 23:00: the start moves to
        // yesterday 22:00, and 23:00 is not before today 06:00. The start is then rebuilt as today
        // 22:00, and 23:00 is not before it, so the result is true; at 03:00 the first test
        // already matches.
        if (!endTimes.before(beginTimes)) {
            // 如果结束时间小于开始时间，跨天
            endTimes.set(endTimes.toMillis(true) - 24 * 60 * 60 * 1000);// 设置为时间点所对应的前一天
            if (!now.before(endTimes) && !now.after(beginTimes)) {
                result = true;
            }

            beginTimes.set(endTimes.toMillis(true) + 24 * 60 * 60 * 1000);
            if (!now.before(beginTimes)) {
                result = true;
            }

        } else {
            // Same-day window; both bounds are inclusive.
            if (!now.before(endTimes) && !now.after(beginTimes)) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isToday(long millis) {
        return TimeUtils.isSameDay(millis, System.currentTimeMillis());
    }

    /**
     * Two times are the same day when both year and day-of-year agree; 23:59 and 00:01 of the next
     * day are different days.
     */
    public static boolean isSameDay(long millis1, long millis2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(new Date(millis1));
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(new Date(millis2));
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }
}
