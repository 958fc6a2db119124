/*
 * Turns an app id and a raw license into the license bytes the SDK uses, first making sure the
 * shared init cache in MAGTInitProvider is not null. LoadLicense writes into that shared cache. It
 * hashes the little-endian app id and the cached package name with MD5, then passes the digest to
 * the native library when one is loaded. ObtainValidLicense works on a private cache built from
 * the given package name and hands the digest to LicenseBridge. It returns bytes only when the
 * bridge marks the LicenseStatus valid. Both methods return null when MAGTService.checkLicense
 * reports 1.
 */
package com.mediatek.magt;

import com.mediatek.magt.bridge.LicenseBridge;
import com.mediatek.magt.bridge.LicenseStatus;
import com.mediatek.magtlicense.AesCipher;

import java.security.MessageDigest;

public class MAGTAuth {

    /**
     * Builds the license data for the given app id and the current package.
     */
    static public byte[] LoadLicense(int appId, byte[] license) {

        // Recreates the shared cache if it was cleared, so the reads of result below never
        // dereference null.
        if(MAGTInitProvider.initCache==null){
            MAGTInitCache initCahe =  new MAGTInitCache();
            MAGTInitProvider.initCache = initCahe;
        }

        // Check App License if valid or not
        MAGTInitCache result = MAGTInitProvider.initCache;
        try {
            if (null == license || 0 == license.length) {
                // A null or empty license becomes 20 zero bytes, and this placeholder is returned
                // without any hashing.
                result.appLicense = new byte[20];
            } else {

                if (1 == MAGTService.checkLicense(license)) {
                    return null;
                }
                // Cloned so later changes to the caller's array do not reach the cache; it is
                // replaced again below once hashing succeeds.
                result.appLicense = license.clone();

                MessageDigest hashEngine = MessageDigest.getInstance("MD5");
                if(null!=hashEngine){
                    // The digest input is the four-byte little-endian app id followed by the
                    // package name bytes in the default charset, so the same id and package always
                    // give the same 16-byte hash.
                    hashEngine.update(AesCipher.toLittleEndianBytes(appId));
                    hashEngine.update(result.packageName.getBytes());
                    byte[] appHash = hashEngine.digest();
                    if(null!=NativeLibHolder.nativeLib){
                        byte[] desHash = NativeLibHolder.nativeLib.loadMAGTNativeLicData(result, appHash);
                        result.appLicense = desHash;
                    }
                    else{
                        // Without a native library, the raw MD5 digest is stored as the license
                        // instead of the native result.
                        result.appLicense = appHash;
                    }
                }
            }
        } catch (Exception e) {
            // On an exception the cache keeps whatever appLicense it held at that point, and that
            // value is returned.
            e.printStackTrace();
        }

        byte[] license2 = null;
        if(result!=null){
            license2 = result.appLicense;
        }

        return license2;
    }

    static public byte[] ObtainValidLicense(int appId, String packageName, final byte[] license) {
        // Check App License if valid or not
        if(MAGTInitProvider.initCache==null){
            MAGTInitCache initCahe =  new MAGTInitCache();
            MAGTInitProvider.initCache = initCahe;
        }

        final LicenseStatus parent = new LicenseStatus();
        // A fresh cache rather than the shared one, so this call changes
        // MAGTInitProvider.initCache only by creating it when null.
        MAGTInitCache result = new MAGTInitCache();
        try {
            // Lower-cased to match initMAGTData, which also lower-cases the package name; a null
            // packageName throws here and the catch below swallows it.
            result.packageName = packageName.toLowerCase();
            if (null == license || 0 == license.length) {
                result.appLicense = new byte[20];
            } else {
                if (1 == MAGTService.checkLicense(license)) {
                    return null;
                }
                // store license to client side
                result.appLicense = license.clone();
                // hash with package name
                MessageDigest hashEngine = MessageDigest.getInstance("MD5");
                if (null != hashEngine) {
                    hashEngine.update(AesCipher.toLittleEndianBytes(appId));
                    hashEngine.update(result.packageName.getBytes());
                    byte[] appHash = LicenseBridge.obtainLicense(result, hashEngine.digest(), parent);
                    result.appLicense = appHash;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Validity comes only from what LicenseBridge.obtainLicense recorded in parent; the
        // empty-license branch never calls it, so that outcome rests on LicenseStatus's initial
        // state.
        if(parent.valid){
            return result.appLicense;
        } else{
            return null;
        }
    }
}
