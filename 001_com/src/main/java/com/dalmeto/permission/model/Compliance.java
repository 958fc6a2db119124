/*
 * Holds one permission compliance result for JSON output with fastjson. Only the granted flag,
 * under the key "response", and the two SDK numbers are written, while the permission name,
 * rationale text and close policy are kept in memory only. Plain getters and setters expose every
 * field.
 */
package com.dalmeto.permission.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalmeto.permission.utils.Bool2IntSerializer;

/**
 * 合规结果
 */
public class Compliance {
    /**
     * Marked serialize = false, like rationale and closeTransformPolicy, so these three fields
     * never appear in the JSON produced from this object.
     */
    @JSONField(serialize = false)
    private String permission;
    @JSONField(serialize = false)
    private String rationale;
    /**
     * 对应"response"字段
     */
    @JSONField(name = "response", serializeUsing = Bool2IntSerializer.class)
    private boolean granted;
    @JSONField(serialize = false)
    private int closeTransformPolicy;
    /**
     * 对应"androidTargetSdkVersion"字段
     */
    @JSONField(name = "androidTargetSdkVersion")
    private int androidTargetSdkVersion;

    /**
     * 对应"androidOsSdkInt"字段
     */
    @JSONField(name = "androidOsSdkInt")
    private int androidOsSdkInt;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getRationale() {
        return rationale;
    }

    public void setRationale(String rationale) {
        this.rationale = rationale;
    }

    /**
     * Backs the JSON key "response", which fastjson writes through Bool2IntSerializer instead of
     * as a plain boolean.
     */
    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public int getCloseTransformPolicy() {
        return closeTransformPolicy;
    }

    public void setCloseTransformPolicy(int closeTransformPolicy) {
        this.closeTransformPolicy = closeTransformPolicy;
    }

    public int getAndroidTargetSdkVersion() {
        return androidTargetSdkVersion;
    }

    public void setAndroidTargetSdkVersion(int androidTargetSdkVersion) {
        this.androidTargetSdkVersion = androidTargetSdkVersion;
    }

    public int getAndroidOsSdkInt() {
        return androidOsSdkInt;
    }

    public void setAndroidOsSdkInt(int androidOsSdkInt) {
        this.androidOsSdkInt = androidOsSdkInt;
    }
}
