/*
 * Describes one permission's state as three flags: granted, ask and isRequested. Fastjson reads
 * and writes them under "response", "ask" and "isRequested" through the paired
 * PermissionBool2IntSerializer and PermissionInt2BoolDeSerializer classes. setGranted and setAsk
 * return the object so calls can be chained; setRequested does not.
 */
package com.dalmeto.permission.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalmeto.permission.utils.PermissionBool2IntSerializer;
import com.dalmeto.permission.utils.PermissionInt2BoolDeSerializer;

/**
 * 权限信息
 */
public class PermissionInfo {
    /**
     * 是否已授权
     * 对应字段"response"
     */
    @JSONField(deserializeUsing = PermissionInt2BoolDeSerializer.class, name = "response", serializeUsing = PermissionBool2IntSerializer.class)
    private boolean granted;

    /**
     * 对应字段"ask"
     */
    @JSONField(deserializeUsing = PermissionInt2BoolDeSerializer.class, name = "ask", serializeUsing = PermissionBool2IntSerializer.class)
    private boolean ask;

    /**
     * 对应"isRequested"字段
     */
    @JSONField(deserializeUsing = PermissionInt2BoolDeSerializer.class, name = "isRequested", serializeUsing = PermissionBool2IntSerializer.class)
    private boolean isRequested;

    public PermissionInfo() {
    }

    /**
     * Leaves isRequested false; set it afterwards with setRequested once the request has been
     * made.
     */
    public PermissionInfo(boolean granted, boolean ask) {
        this.granted = granted;
        this.ask = ask;
    }

    public boolean isGranted() {
        return granted;
    }

    public PermissionInfo setGranted(boolean granted) {
        this.granted = granted;
        return this;
    }

    public boolean isAsk() {
        return ask;
    }

    public PermissionInfo setAsk(boolean ask) {
        this.ask = ask;
        return this;
    }

    /**
     * Returns void, so unlike setGranted and setAsk it cannot end a chain of calls.
     */
    public void setRequested(boolean requested) {
        isRequested = requested;
    }

    public boolean isRequested() {
        return isRequested;
    }
}
