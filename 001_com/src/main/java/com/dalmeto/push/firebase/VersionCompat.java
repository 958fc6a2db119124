/*
 * Always reports the new push version; isNewPush returns constant true.
 */
package com.dalmeto.push.firebase;

/**
 * 兼容不同版本
 */
public class VersionCompat {

    public static boolean isNewPush() {

        return true;
    }
}
