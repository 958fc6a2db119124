/*
 * Builds an encrypted license request that describes an installed app's signing certificate.
 * searchPackage scans the non-system packages into a static list once, then selects the first
 * whose name contains a keyword. LoadPackageData packs the chosen package's name, certificate and
 * MD5 digest into JSON, encrypts that with a fresh AES-256 key, and encrypts the key plus IV with
 * the embedded RSA public key. requestAppLicense wraps the result in JSON with the request name.
 * selectedPackageName and selectedPackageInfo are shared between searchPackage and
 * LoadPackageData, so a prior search spares a second PackageManager lookup.
 */
package com.mediatek.magtlicense;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.mediatek.magt.MAGTInitProvider;

import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONObject;

public class MAGTAppLicense {
    /**
     * Both fields are set once in the static initializer. If the RSA key cannot be built,
     * publicKey stays null; cipher.init in LoadPackageData then throws, and its catch turns that
     * into an empty string.
     */
    public static final DeviceIdHolder deviceIdHolder;
    public static final PublicKey publicKey;
    static {
        // Flag 0 is Base64.DEFAULT, whose decoder skips the embedded newlines.
        byte[] publicKeyBinary = Base64.decode(
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4e2SOyQ16uDFh5Gxsufd\n" +
                        "73uzS0Y9Ji42Bb8AjKD0YfOngCsru8P/XnwQmxlarUVGEVtQz0rL8BWKdVOGoMUZ\n" +
                        "kNXOok0mLQvLU1UuOQdJbj8nVpod58H0aNf9ueJHF+Quu+JC1t6mYglSrY2FXU0i\n" +
                        "n6NMjXEh3DXh8n0IjjXYPkWLIhMXg08r9h3DDhknpSFRoQH4Nz4/l5BE14o/bOCZ\n" +
                        "DQ7p88PeIBlvoUnSp8skazfxocKHxJSN4Fp32UmSpgMqRpC+hpJdl9XyhCvSw+/6\n" +
                        "tjkSQyzn2MCaU71hAXP91CUKZ4zA194jNIU4wUhLcElNP82qnO4IXDsdJFp1n9hp\n" +
                        "0QIDAQAB", 0);

        PublicKey publicKeyTemp;
        X509EncodedKeySpec x509EncodedKeySpec =
                new X509EncodedKeySpec(publicKeyBinary);
        try {
            publicKeyTemp =
                    KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            publicKeyTemp = null;
            e.printStackTrace();
        }
        publicKey = publicKeyTemp;

        deviceIdHolder = new DeviceIdHolder();
    }

    public String selectedPackageName;
    public PackageInfo selectedPackageInfo;
    /**
     * Static cache of non-system PackageInfo objects shared by every instance; it is filled on the
     * first searchPackage call that has a package manager and is not rebuilt in this class.
     */
    public static ArrayList packageList = null;
    /**
     * Per-instance results of the last search: the matched PackageInfo objects, plus a JSON array
     * of their names in scan order.
     */
    public ArrayList matchedPackages;
    public JSONArray packageNameList;

    public static String requestDeviceId() {
        return deviceIdHolder.deviceId;
    }

    /**
     * Returns the Base64 text of [RSA block length][AES ciphertext length][RSA block][AES
     * ciphertext], where both lengths are big-endian ints. Returns null when no package manager is
     * available, and an empty string if any encryption step throws; NameNotFoundException from
     * getPackageInfo reaches the caller.
     */
    public String LoadPackageData(String packagename)
            throws PackageManager.NameNotFoundException {
        PackageManager manager = null;
        manager = MAGTInitProvider.packageManager;
        if (manager == null) {
            return null;
        }
        byte[] certbinary = null;
        HashMap jsonmap = new HashMap();
        PackageInfo info;
        // Reuse the previously selected package
        if (packagename.equals(selectedPackageName)) {
            info = selectedPackageInfo;
            certbinary = info.signatures[0].toByteArray();
        } else {
            info = manager.getPackageInfo(packagename, PackageManager.GET_SIGNATURES);

            selectedPackageInfo = info;
            if (info != null) {
                selectedPackageName = info.packageName;
                certbinary = info.signatures[0].toByteArray();
            }
        }

        try {
            // Without a certificate, the JSON holds only 128 random bytes under "dummy" instead of
            // name, signature and md5; the encryption steps below run the same way.
            if (certbinary != null) {
                // get md5 of cert
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] stringBuffer;
                jsonmap.put("name", packagename);
                // signature is the whole certificate in Base64 without line wraps; md5 is the
                // Base64 of its 16-byte digest, which is 24 characters.
                jsonmap.put("signature", Base64.encodeToString(certbinary, Base64.NO_WRAP));
                stringBuffer = md.digest(certbinary);
                jsonmap.put("md5", Base64.encodeToString(stringBuffer, Base64.NO_WRAP));
            } else {
                byte[] stringBuffer;
                byte[] randomBytes = new byte[128];
                new Random().nextBytes(randomBytes);
                stringBuffer = randomBytes;
                jsonmap.put("dummy", Base64.encodeToString(stringBuffer, Base64.NO_WRAP));
            }

            // Convert to JSON string and packed it
            JSONObject dataObj = new JSONObject(jsonmap);
            // HashMap order is unspecified, so the key order in this JSON text may vary.
            String dataStr = dataObj.toString();

            // aes encrypt it with random key !!
            // Do aes encryption
            byte[] ivBytes = new byte[16];
            // A new 256-bit key and a new 16-byte IV are drawn on every call, so two requests for
            // the same package give different output.
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            final int AES_KEYLEN = 256;
            keyGenerator.init(AES_KEYLEN, new SecureRandom());
            SecretKey aesKey = keyGenerator.generateKey();

            new SecureRandom().nextBytes(ivBytes);
            byte[] encData = AesCipher.encrypt(aesKey, ivBytes, dataStr.getBytes());

            byte[] aesKeyData = aesKey.getEncoded();
            // This is the RSA plaintext: a 4-byte key length, then the key and the IV. A 32-byte
            // key gives 4 + 32 + 16 = 52 bytes.
            ByteBuffer byteBuffer = ByteBuffer.allocate(4 + aesKeyData.length + ivBytes.length);
            byteBuffer.putInt(aesKeyData.length);
            byteBuffer.put(aesKeyData);
            byteBuffer.put(ivBytes);
            byte[] aesKeyIvBytes = byteBuffer.array();
            // Do RSA encryption on aesKeyBytes, key+iv
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] rsaAesKeyIvBytes = cipher.doFinal(aesKeyIvBytes);

            // ByteBuffer writes big-endian by default. Example: a 256-byte RSA block and a
            // 100-byte JSON text, which is 112 bytes after padding, give 8 + 256 + 112 = 376
            // bytes.
            byteBuffer = ByteBuffer.allocate(8 + encData.length + rsaAesKeyIvBytes.length);
            byteBuffer.putInt(rsaAesKeyIvBytes.length);
            byteBuffer.putInt(encData.length);
            byteBuffer.put(rsaAesKeyIvBytes);
            byteBuffer.put(encData);

            // Base64.DEFAULT inserts line breaks every 76 characters, unlike the NO_WRAP fields
            // inside the JSON.
            String googleData = Base64.encodeToString(byteBuffer.array(), Base64.DEFAULT);
            return googleData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the selected package name, or "" when no package manager has been available. When
     * nothing matches, the previous selection is kept and returned, which is null on a fresh
     * instance.
     */
    public String searchPackage(String keyword) {
        // Get list local
        if (packageList == null) {
            PackageManager manager = null;
            manager = MAGTInitProvider.packageManager;
            if (manager != null) {
                packageList = new ArrayList();
                List<PackageInfo> list = manager.getInstalledPackages(PackageManager.GET_SIGNATURES);

                for (int i = 0; i < list.size(); i++) {
                    PackageInfo info = list.get(i);

                    Log.d("MAGTAppLicense", String.format("checking package %s, flag = %d (system = %d)",
                            info.packageName, info.applicationInfo != null ? info.applicationInfo.flags : -1, info.applicationInfo != null ? (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) : -1));

                    // Check if package is 3rd-party
                    if (info.applicationInfo != null) {

                        // Only apps without FLAG_SYSTEM are kept, and entries lacking
                        // applicationInfo are dropped.
                        if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            packageList.add(info);
                        }
                    }
                }
            }
        }

        JSONArray matched = new JSONArray();
        if (packageList == null)
            return "";
        Log.d("MAGTAppLicense", String.format("collect %d packages...finding %s", packageList.size(), keyword));

        if (matchedPackages == null) {
            matchedPackages = new ArrayList();
        }
        matchedPackages.clear();

        // Matching is a case-insensitive substring test, so "Game" matches "com.example.mygame";
        // an empty keyword matches every cached package.
        String keywordLower = keyword.toLowerCase();
        // Find keyword in list
        for (int j = 0; j < packageList.size(); j++) {
            PackageInfo cname = (PackageInfo) packageList.get(j);
            if (cname.packageName.toLowerCase().contains(keywordLower)) {
                matchedPackages.add(cname);
                matched.put(cname.packageName);

            }
        }
        packageNameList = matched;

        // Set default
        if (matchedPackages.size() >= 1) {
            PackageInfo info = (PackageInfo) matchedPackages.get(0);
            selectedPackageInfo = info;
            selectedPackageName = info.packageName;
        }
        Log.d("MAGTAppLicense", String.format("pick %s, matched lists: %s", selectedPackageName, packageNameList));
        return selectedPackageName;
    }

    public String getJsonPackageNameList() {
        String jsonStr = "";
        try {
            // Pretty-prints with a 2-space indent. Before any search, packageNameList is null, and
            // the caught exception leaves "" as the result.
            jsonStr = packageNameList.toString(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Returns JSON text holding "request" and the encrypted "data"; any exception, including
     * NameNotFoundException for an unknown package, leaves the result as "".
     */
    public String requestAppLicense(String packagename, String requestname) {
        String licenseStr = "";
        // Get package cert
        try {
            String dataStr = LoadPackageData(packagename);
            // Pack the encrypted data into the request
            HashMap jsonmap = new HashMap();
            jsonmap.put("request", requestname);
            jsonmap.put("data", dataStr);
            licenseStr = JSONObject.wrap(jsonmap).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return licenseStr;
    }
}
