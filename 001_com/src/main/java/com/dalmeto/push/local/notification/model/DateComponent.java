/*
 * Holds the optional date parts of a scheduled notification as strings and turns them into a first
 * fire time in epoch milliseconds. paramsValid requires minute and second and checks that every
 * present part is in range. getFirstTime writes the present parts into a Calendar set to now. When
 * no year is given, it steps the result forward by getInterval until it is no longer in the past.
 */
package com.dalmeto.push.local.notification.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalmeto.sdk.base.log.BaseLog;

import java.io.Serializable;
import java.util.Calendar;

public class DateComponent implements Serializable {
    /**
     * 年份
     */
    @JSONField(name = "year")
    private String year;

    /**
     * 月份
     */
    @JSONField(name = "month")
    private String month;

    /**
     * 日
     */
    @JSONField(name = "day")
    private String day;

    /**
     * 小时
     */
    @JSONField(name = "hour")
    private String hour;

    /**
     * 分钟
     */
    @JSONField(name = "minute")
    private String minute;

    /**
     * 秒
     */
    @JSONField(name = "second")
    private String second;

    /**
     * 周
     */
    @JSONField(name = "weekday")
    private String weekday;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }


    /**
     * 获取首次推送时间戳
     */
    public long getFirstTime() {
        // Starting from the current moment means any part left empty keeps the value it has now.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        if (!TextUtils.isEmpty(year)) {
            c.set(Calendar.YEAR, Integer.parseInt(year));
        }
        if (!TextUtils.isEmpty(month)) {
            // Calendar months count from 0, so month "3" is stored as 2.
            c.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        }
        if (!TextUtils.isEmpty(day)) {
            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        }
        if (!TextUtils.isEmpty(hour)) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        }
        if (!TextUtils.isEmpty(minute)) {
            c.set(Calendar.MINUTE, Integer.parseInt(minute));
        }
        if (!TextUtils.isEmpty(second)) {
            c.set(Calendar.SECOND, Integer.parseInt(second));
        }
        if (!TextUtils.isEmpty(weekday)) {
            // Calendar numbers DAY_OF_WEEK from 1 for Sunday to 7 for Saturday, the same range
            // paramsValid allows.
            c.set(Calendar.DAY_OF_WEEK, Integer.parseInt(weekday));
        }

        long firstTime = c.getTimeInMillis();
        long interval = getInterval();
        //如果时间小于当前时间，且没有设置年，则递增
        while (firstTime < System.currentTimeMillis() && TextUtils.isEmpty(year)) {
            firstTime = firstTime + interval;
        }
        BaseLog.i("notification getFirstTime = " + firstTime);
        return firstTime;
    }

    /**
     * Picks the repeat step from the coarsest part present, checked in the order month, weekday,
     * day, hour, minute, second. Month gives 365 days and day gives 30 days. Returns 0 when no
     * part is set.
     */
    public long getInterval() {
        if (!TextUtils.isEmpty(month)) {
            // The first four factors multiply as int to 86,400,000, which fits. The L suffix makes
            // the last step long, so 31,536,000,000 does not overflow.
            return 1000 * 60 * 60 * 24 * 365L;
        }
        if (!TextUtils.isEmpty(weekday)) {
            return 1000 * 60 * 60 * 24 * 7L;
        }
        if (!TextUtils.isEmpty(day)) {
            return 1000 * 60 * 60 * 24 * 30L;
        }
        if (!TextUtils.isEmpty(hour)) {
            return 1000 * 60 * 60 * 24L;
        }
        if (!TextUtils.isEmpty(minute)) {
            return 1000 * 60 * 60L;
        }
        if (!TextUtils.isEmpty(second)) {
            return 1000 * 60L;
        }
        return 0;
    }

    /**
     * Returns false when minute or second is empty, when a present part is out of range, or when a
     * part is not a number, since the parse exception is caught here.
     */
    public boolean paramsValid() {
        try {
            if (TextUtils.isEmpty(minute)) {
                return false;
            }
            if (TextUtils.isEmpty(second)) {
                return false;
            }
            //如果设置了年，那么大于等于1970
            if (!TextUtils.isEmpty(year)) {
                if (Integer.parseInt(year) < 1970) {
                    return false;
                }
            }
            //月份 1-12
            if (!TextUtils.isEmpty(month)) {
                if (Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12) {
                    return false;
                }
            }
            //日 1-31
            if (!TextUtils.isEmpty(day)) {
                if (Integer.parseInt(day) < 1 || Integer.parseInt(day) > 31) {
                    return false;
                }
            }
            //小时 0-23
            if (!TextUtils.isEmpty(hour)) {
                if (Integer.parseInt(hour) < 0 || Integer.parseInt(hour) > 23) {
                    return false;
                }
            }
            //分钟 0-59
            if (!TextUtils.isEmpty(minute)) {
                if (Integer.parseInt(minute) < 0 || Integer.parseInt(minute) > 59) {
                    return false;
                }
            }
            //秒 0-59
            if (!TextUtils.isEmpty(second)) {
                if (Integer.parseInt(second) < 0 || Integer.parseInt(second) > 59) {
                    return false;
                }
            }
            //周 1-7
            if (!TextUtils.isEmpty(weekday)) {
                if (Integer.parseInt(weekday) < 1 || Integer.parseInt(weekday) > 7) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
