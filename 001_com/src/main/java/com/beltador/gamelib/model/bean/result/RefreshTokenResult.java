/*
 * Token-refresh result on top of BaseSvrResult, carrying the new access token, an expired_in value
 * and a role id. The snake_case field and accessor names are kept as they are.
 */
package com.beltador.gamelib.model.bean.result;

import com.beltador.gamelib.model.bean.BaseSvrResult;

public class RefreshTokenResult extends BaseSvrResult {
    private String access_token;
    private long expired_in;
    /**
     * Boxed, so a missing role id reads as null rather than 0.
     */
    private Integer roleid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpired_in() {
        return expired_in;
    }

    public void setExpired_in(long expired_in) {
        this.expired_in = expired_in;
    }

    public Integer getRoleid() {
        return roleid;
    }

    public void setRoleid(Integer roleid) {
        this.roleid = roleid;
    }
}
