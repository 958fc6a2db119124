/*
 * Gson wrapper for the youth_msg object, the data type of the real-name, check-login and
 * online-report answers.
 */
package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

public class YouthMsgResult {

    @SerializedName("youth_msg")
    private YouthMsg youthMsg;

    public YouthMsg getYouthMsg() {
        return youthMsg;
    }

    public void setYouthMsg(YouthMsg youthMsg) {
        this.youthMsg = youthMsg;
    }


}
