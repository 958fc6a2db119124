/*
 * Carries the app's target SDK version and the device OS SDK level, mapped by fastjson to the keys
 * androidTargetSdkVersion and androidOsSdkInt. Both stay 0 until set.
 */
package com.dalmeto.permission.model;

import com.alibaba.fastjson.annotation.JSONField;

public class OSInfo {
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
