/*
 * Holds the outcome of a permission request as a result object. It carries ret and msg from
 * BaseResult, plus the permission name, its rationale, whether it was granted, a close policy
 * value and two Android SDK levels. For fastjson output, permission, rationale and
 * closeTransformPolicy are marked not to serialize, so they stay on the Java side.
 */
package com.beltador.gamelib.model.bean.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalmeto.permission.utils.Bool2IntSerializer;
import com.beltador.gamelib.model.bean.result.BaseResult;

public class Compliance extends BaseResult {

    @JSONField(serialize = false)
    private String permission;

    @JSONField(serialize = false)
    private String rationale;

    /**
     * Written under the key response rather than granted, and converted by Bool2IntSerializer
     * instead of being written as a plain JSON boolean. It stays false until setGranted runs.
     */
    @JSONField(name = "response", serializeUsing = Bool2IntSerializer.class)
    private boolean granted;

    @JSONField(serialize = false)
    private int closeTransformPolicy;

    /**
     * Both SDK levels default to 0 when their setters are never called, and that 0 is what gets
     * serialized.
     */
    @JSONField(name = "androidTargetSdkVersion")
    private int androidTargetSdkVersion;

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
