/*
 * Describes the play restrictions reported for an account: limit and login-ban flags, a curfew
 * window, online time today, and guest, real-info, auth and holiday markers, each bound to a wire
 * key by @JSONField. getLimitType returns an explicit limitType when one was set; otherwise it
 * derives one of the LIMIT_ constants from the limit and loginban flags. Several getters pass
 * their boxed field through Converts.unbox before returning it. asResult and export produce a
 * fastjson JSONObject by serializing the object and parsing the text back.
 */
package com.beltador.gamelib.model.bean.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.utils.Converts;

public class YouthResult extends BaseResult {

    /**
     * These are the values getLimitType derives. The deprecated NORMAL, ONLINE_OUT and LOGIN_BAN
     * reuse the numbers 0 to 2 of the first three.
     */
    public static final int LIMIT_UNLIMITED = 0;
    public static final int LIMIT_TIMEOUT = 1;
    public static final int LIMIT_LOGIN_BAN = 2;
    public static final int LIMIT_18 = 3;

    @Deprecated
    public static final int NORMAL = 0;
    @Deprecated
    public static final int ONLINE_OUT = 1;
    @Deprecated
    public static final int LOGIN_BAN = 2;

    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_AGE = "age";
    public static final String KEY_LIMIT = "limit";
    public static final String KEY_LOGINBAN = "loginban";
    public static final String KEY_LIMIT_TYPE = "limitType";

    private static final String contents[] = {"未限制", "在线时长超限", "宵禁中"};

    @JSONField(name = "time")
    private transient Long time;

    @JSONField(name = "limit")
    private Integer limit;

    @JSONField(name = "loginban")
    private Integer loginban;

    @JSONField(name = "age")
    private transient Integer age;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "onlinetoday")
    private Integer onlineToday;

    @JSONField(name = "remaintoday")
    private Integer remainOnline;

    @JSONField(name = "loginbanbeg")
    private String curfewStartTime;

    @JSONField(name = "loginbanend")
    private String curfewEndTime;

    @JSONField(name = "authstatus")
    private Integer authstatus;

    @JSONField(name = "is_guest")
    private Integer isGuest;

    /**
     * The field named isVaild travels under the key hasrealinfo.
     */
    @JSONField(name = "hasrealinfo")
    private Integer isVaild;

    @JSONField(name = "is_holiday")
    private Integer isHoliday;

    /**
     * When non-null, it is returned directly by getLimitType and overrides the value derived from
     * limit and loginban.
     */
    @JSONField(name = "limitType")
    private Integer limitType;

    /**
     * Trace with limitType null: limit 1 and loginban 2 give LIMIT_18, because loginban is checked
     * first; limit 1 and loginban 0 give LIMIT_TIMEOUT; limit and loginban both null give null.
     */
    public Integer getLimitType() {
        if (this.limitType != null) {
            return limitType;
        } else {
            // Null is returned only when both flags are null; if just one is null, both still go
            // through Converts.unbox.
            if (limit == null && loginban == null) {
                return null;
            } else {
                int limitInt = Converts.unbox(limit);
                int loginBanInt = Converts.unbox(loginban);
                // A loginban of 1 maps to LIMIT_LOGIN_BAN and 2 maps to LIMIT_18. Any other
                // loginban defers to limit, where only 1 counts as LIMIT_TIMEOUT.
                if (loginBanInt == 1) {
                    return LIMIT_LOGIN_BAN;
                } else if (loginBanInt == 2) {
                    return LIMIT_18;
                } else if (limitInt == 1) {
                    return LIMIT_TIMEOUT;
                } else {
                    return LIMIT_UNLIMITED;
                }
            }
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONObject export() {
        return asResult();
    }

    /**
     * The round trip through a JSON string means the object holds the serialized keys, such as
     * onlinetoday or loginbanbeg, instead of Java field names, and only what the serializer
     * emitted.
     */
    public JSONObject asResult() {
        return JSON.parseObject(JSON.toJSONString(this));
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getLoginban() {
        return loginban;
    }

    public void setLoginban(Integer loginban) {
        this.loginban = loginban;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    /**
     * Returns a primitive int, while the similar unboxing getters below are declared to return
     * Integer.
     */
    public int getIsGuest() {
        return Converts.unbox(isGuest);
    }

    public void setIsGuest(Integer isGuest) {
        this.isGuest = isGuest;
    }

    public Integer getIsVaild() {
        return Converts.unbox(isVaild);
    }

    public void setIsVaild(Integer isVaild) {
        this.isVaild = isVaild;
    }

    public Integer getIsHoliday() {
        return Converts.unbox(isHoliday);
    }

    public void setIsHoliday(Integer isHoliday) {
        this.isHoliday = isHoliday;
    }

    public Integer getOnlineToday() {
        return Converts.unbox(onlineToday);
    }

    public void setOnlineToday(Integer onlineToday) {
        this.onlineToday = onlineToday;
    }

    public Integer getRemainOnline() {
        return Converts.unbox(remainOnline);
    }

    public void setRemainOnline(Integer remainOnline) {
        this.remainOnline = remainOnline;
    }

    public String getCurfewStartTime() {
        return curfewStartTime;
    }

    public void setCurfewStartTime(String curfewStartTime) {
        this.curfewStartTime = curfewStartTime;
    }

    public String getCurfewEndTime() {
        return curfewEndTime;
    }

    public void setCurfewEndTime(String curfewEndTime) {
        this.curfewEndTime = curfewEndTime;
    }

    public Integer getAuthstatus() {
        return authstatus;
    }

    public void setAuthstatus(Integer authstatus) {
        this.authstatus = authstatus;
    }

    public void setLimitType(Integer limitType) {
        this.limitType = limitType;
    }

    /**
     * Fixed at false; it does not consult age or any other field.
     */
    public boolean isAdult() {
        return false;
    }

}
