/*
 * Three flags for one permission, stored under the JSON keys response, ask and isRequested. Each
 * flag is written through Bool2IntSerializer and read back through Int2BoolDeSerializer instead of
 * fastjson's default boolean handling.
 */
package com.beltador.gamelib.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalmeto.permission.utils.Bool2IntSerializer;
import com.beltador.gamelib.model.adapter.Int2BoolDeSerializer;

public class PermissionInfo {
    @JSONField(name ="response", serializeUsing= Bool2IntSerializer.class, deserializeUsing= Int2BoolDeSerializer.class)
    private boolean granted;

    @JSONField(name ="ask", serializeUsing= Bool2IntSerializer.class, deserializeUsing= Int2BoolDeSerializer.class)
    private boolean ask;

    @JSONField(name ="isRequested", serializeUsing= Bool2IntSerializer.class, deserializeUsing= Int2BoolDeSerializer.class)
    private boolean isRequested;

    public PermissionInfo() {
    }


    /**
     * Leaves isRequested false.
     */
    public PermissionInfo(boolean granted, boolean ask) {
        this.granted = granted;
        this.ask = ask;
    }

    public boolean isGranted() {
        return granted;
    }

    /**
     * setGranted and setAsk return this, so calls can be chained; setRequested returns void and
     * must be called on its own.
     */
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

    public void setRequested(boolean requested) {
        isRequested = requested;
    }

    public boolean isRequested() {
        return isRequested;
    }
}
