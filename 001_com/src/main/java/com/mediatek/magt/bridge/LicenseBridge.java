package com.mediatek.magt.bridge;

import com.mediatek.magt.MAGTInitCache;
import com.mediatek.magt.NativeLibHolder;
import com.mediatek.magtlicense.MAGTAppLicense;

/**
 * Hands a licence digest to the native verifier, which needs the licence hub service. Without the
 * hub or the native library nothing is valid.
 */
public final class LicenseBridge {
    public static byte[] obtainLicense(MAGTInitCache cache, byte[] digest, LicenseStatus status) {
        status.valid = false;
        if (MAGTAppLicense.deviceIdHolder.service == null || NativeLibHolder.nativeLib == null) {
            return null;
        }
        byte[] license = NativeLibHolder.nativeLib.loadMAGTNativeLicData(cache, digest);
        status.valid = license != null && license.length > 0;
        return license;
    }
}
