/*
 * Holds the result of a permission check for JSON output. On top of the inherited ret and msg it
 * adds the grant state, whether the permission was requested before, and the app target and device
 * SDK levels.
 */
package com.beltador.gamelib.permission;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.model.bean.result.BaseResult;

public class CheckPermissionResult extends BaseResult {
    /**
     * response and isRequested are 1/0 flags as PermissionProcessor fills them. The JSONField
     * names fix the serialized keys, so renaming a Java field keeps the output format.
     */
    @JSONField(name = "response")
    private int response;
    @JSONField(name = "isRequested")
    private int isRequested;
    @JSONField(name = "androidTargetSdkVersion")
    private int androidTargetSdkVersion;
    @JSONField(name = "androidOsSdkInt")
    private int androidOsSdkInt;

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    public int getIsRequested() {
        return isRequested;
    }

    public void setIsRequested(int isRequested) {
        this.isRequested = isRequested;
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
