/*
 * Initializes the SDK at app start as a ContentProvider; onCreate does the real work and the data
 * methods are inert. Loading the class loads magtsdk under the shared lock and passes the SDK
 * version code to native code. initMAGTData fills the shared initCache with the lower-cased
 * package name, a death binder, a feature mask and the first signing certificate. It also
 * registers an activity lifecycle tracker, binds the license service and sets up the display VSync
 * controller, then hands the cache to NativeLibHolder.initialize. shutdown disconnects the service
 * token and unbinds the license connection.
 */
package com.mediatek.magt;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.util.Log;

import com.mediatek.magt.impl.NativeLibImpl;
import com.mediatek.magtlicense.DeviceIdHolder;
import com.mediatek.magtlicense.MAGTAppLicense;

public final class MAGTInitProvider extends ContentProvider {
    /**
     * Shared with MAGTAuth, MAGTExtensionAPI and native init; MAGTAuth recreates it when it is
     * null.
     */
    public static MAGTInitCache initCache = new MAGTInitCache();
    public static MAGTService service = null;
    public static PackageManager packageManager;
    public static int serviceToken = 0;
    /**
     * Always true, so the null-context assertion in initMAGTData is skipped; a null context
     * instead fails with NullPointerException, which is caught and reported as false.
     */
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
        synchronized (NativeLibHolder.lock) {
            if (null == NativeLibHolder.nativeLib) {
                System.loadLibrary("magtsdk");
                NativeLibHolder.nativeLib = new NativeLibImpl();
            }
        }
        int vCode = MAGTVersion.SDKVersion.ToCode();
        if(null!=NativeLibHolder.nativeLib){
            // Static initialization runs before onCreate, so native code has the version code
            // before initialize is called.
            NativeLibHolder.nativeLib.initSDKVersion(vCode);
        }
    }

    @Override
    public final boolean onCreate() {
        return initMAGTData(getContext());
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every data method returns null or 0; the provider serves only as a start-up hook.
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final void shutdown() {
        try {
            if (null != service) {
                // The token is reset along with the reference, so a second shutdown skips the
                // disconnect.
                service.disconnect(serviceToken);
                service = null;
                serviceToken = 0;
            }

            DeviceIdHolder serviceConnection = MAGTAppLicense.deviceIdHolder;
            // Unbinds only when the holder's service field is set.
            if (null != serviceConnection.service) {
                getContext().unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean initMAGTData(Context applicationContext) {
        try {
            if (!MAGTInitProvider.assertionsOff) {
                if (null == applicationContext) {
                    throw new AssertionError();
                }
            }
            // Throws ClassCastException if the application context is not an Application; this is
            // caught below and reported as false.
            Application appBase = (Application) applicationContext.getApplicationContext();
            if (null != appBase) {
                Log.d("MAGTInitProvider", String.format("Register Lifecycle Observer on %s", appBase.getPackageName()));
                appBase.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
            }
            packageManager = applicationContext.getPackageManager();
            String packageName = applicationContext.getPackageName();
            MAGTInitProvider.initCache.packageName = packageName.toLowerCase();
            MAGTInitProvider.initCache.clientDeathListener = new Binder();
            // Feature mask with the low 28 bits set, 0x0FFFFFFF.
            initCache.featureReq = 268435455;
            //Bind to License Service
            Intent serviceIntent = new Intent();
            serviceIntent.setPackage("com.mediatek.magtdevtoolkit");
            serviceIntent.setClassName("com.mediatek.magtdevtoolkit", "com.mediatek.magtext.AppLicenseHubService");
            serviceIntent.setAction("LicenseReader");
            // A false result only skips the log; initialization continues without the license
            // service.
            boolean isServiceExist = applicationContext.bindService(serviceIntent, MAGTAppLicense.deviceIdHolder, Context.BIND_AUTO_CREATE);
            if(isServiceExist){
                Log.d("MAGTInitProvider", String.format("[%s] License service is found and in connection...", packageName));
            }
            // GET_SIGNATURES fills packageInfo.signatures; only the first certificate's bytes are
            // kept, and signature stays unset when none are returned.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            Signature[] signatures = packageInfo.signatures;
            byte[] signatureBytes = null;
            if (null != signatures) {
                if (signatures.length > 0) {
                    Signature instance = signatures[0];
                    signatureBytes = instance.toByteArray();
                    MAGTInitProvider.initCache.signature = signatureBytes;
                }
            }

            VSyncController displayVSync = new VSyncController();
            displayVSync.initDisplay(applicationContext);

            // Runs last so native code sees the fully populated cache; onCreate returns true only
            // for status 0.
            int status = NativeLibHolder.initialize(MAGTInitProvider.initCache);
            return status == 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public final void attachInfo(Context context, ProviderInfo info) {
        if (null == info) {
            throw new NullPointerException("MAGTInitProvider ProviderInfo cannot be null.");
        } else if ("com.mediatek.magt.MAGTInitProvider".equals(info.authority)) {
            throw new IllegalStateException("Incorrect provider authority in manifest. Most likely due to a missing applicationId variable in application's build.gradle.");
        } else {
            super.attachInfo(context, info);
        }
    }
}
