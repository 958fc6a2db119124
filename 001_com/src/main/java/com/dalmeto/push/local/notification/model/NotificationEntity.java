/*
 * Carries one local notification request as parsed from JSON. It holds display text, extra data,
 * and either a delay in seconds (timeInterval) or a DateComponent schedule. paramValid checks the
 * request, buildNotificationStartTimestamp turns the schedule into an epoch-millisecond start
 * time, and isRepeat tells whether it recurs. A timeInterval of zero or more takes precedence over
 * dateTime in all three.
 */
package com.dalmeto.push.local.notification.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalmeto.sdk.base.log.BaseLog;

import java.io.Serializable;

public class NotificationEntity implements Serializable {

    /**
     * 标题
     */
    @JSONField(name = "title")
    private String title;

    /**
     * 副标题
     */
    @JSONField(name = "subtitle")
    private String subtitle;

    /**
     * 通知文本
     */
    @JSONField(name = "body")
    private String body;

    /**
     * 扩展数据
     */
    @JSONField(name = "extra")
    private String extra;

    /**
     * 时间间隔
     */
    @JSONField(name = "timeInterval")
    private int timeInterval = -1;

    /**
     * 指定时间
     */
    @JSONField(name = "dateTime")
    private DateComponent dateTime;

    /**
     * 图标名称
     */
    @JSONField(name = "iconName")
    private String iconName;

    /**
     * 通知开始时间戳
     */
    @JSONField(name = "notificationStartTimestamp")
    private long notificationStartTimestamp;

    public NotificationEntity() {
        super();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public DateComponent getDateTime() {
        return dateTime;
    }

    public void setDateTime(DateComponent dateTime) {
        this.dateTime = dateTime;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public long getNotificationStartTimestamp() {
        return notificationStartTimestamp;
    }

    public void setNotificationStartTimestamp(long notificationStartTimestamp) {
        this.notificationStartTimestamp = notificationStartTimestamp;
    }

    /**
     * 数据合法校验
     */
    public String paramValid() {
        // Returns null when valid, otherwise a message naming the first problem found; title and
        // body are checked before the schedule.
        if (TextUtils.isEmpty(title)) {
            return "title is null";
        }
        if (TextUtils.isEmpty(body)) {
            return "body is null";
        }
        //两个其中一个
        if (timeInterval >= 0) {
            return null;
        }
        // Reached only with a negative timeInterval. A null dateTime is caught by the first clause
        // before paramsValid could be called on it.
        if ((timeInterval < 0 && dateTime == null) || (timeInterval < 0 && !dateTime.paramsValid())) {
            return "should input timeInterval or dateTime";
        }

        return null;
    }

    /**
     * 构建通知开始时间戳
     */
    public void buildNotificationStartTimestamp() {
        if (this.timeInterval >= 0) {
            // Call only after paramValid returned null, since the else branch uses dateTime
            // directly. Example: timeInterval 60 gives now plus 60,000 ms; 1000L keeps the product
            // in long.
            setNotificationStartTimestamp(System.currentTimeMillis() + this.timeInterval * 1000L);
        } else {
            setNotificationStartTimestamp(getDateTime().getFirstTime());
        }
        BaseLog.i("notificationStartTimestamp = " + getNotificationStartTimestamp());
    }

    /**
     * 是否重复通知
     */
    public boolean isRepeat() {
        // The timeInterval test runs first, so dateTime is read only for date schedules; those
        // repeat unless a year fixes them to a single moment.
        return this.timeInterval < 0 && TextUtils.isEmpty(getDateTime().getYear());
    }
}
