/*
 * Static facade that connects the app to an extension service and forwards later calls to the
 * IMagtExtension proxy it obtains. InitServiceExtension must succeed first. It copies the package
 * name, signature and death binder from the shared init cache, derives the license with the fixed
 * app id 10000, connects through the report source and stores the proxy. Each later int-returning
 * call returns -7 while no proxy is stored and -6 when the remote call throws. The optional
 * IConnectionState tracker hears OnConnected after binding, and OnDisconnected on release or when
 * the remote process dies.
 */
package com.mediatek.magt;

import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.mediatek.magtext.IAppEventCallback;
import com.mediatek.magtext.IMagtExtension;
import com.mediatek.magtlicense.AesCipher;

import java.security.MessageDigest;

public final class MAGTExtensionAPI {
    public static final String TAG = "MAGTExtensionAPI";
    /**
     * Fixed app id mixed into the license hash in place of a caller-supplied one.
     */
    private static final int ExtensionAppId = 10000;
    private static final MAGTService _service = new MAGTService();
    private static IMagtExtension _extension = null;
    /**
     * Read by the death callback and Release; each InitServiceExtension call overwrites it, even
     * with null.
     */
    private static IConnectionState _stateTracker = null;

    static public int InitServiceExtension(String packageName, String componentName, byte[] appLicense) {
        // No tracker and device feature 0; the device feature is also the flags value passed to
        // linkToDeath below.
        return InitServiceExtension(packageName, componentName, appLicense, null, 0);
    }

    static public int InitServiceExtension(String packageName, String componentName, byte[] appLicense, IConnectionState stateTracker, int deviceFeature) {
        ReportSource service = _service.getReportSource();
        try {
            MAGTExtensionAPI._stateTracker = stateTracker;
            // Read without a null check; if initCache is null, the NullPointerException is caught
            // and -6 is returned.
            SystemInit initializationCache = MAGTInitProvider.initCache;
            MAGTInitCache newInitData = new MAGTInitCache();
            newInitData.packageName = initializationCache.packageName;
            newInitData.signature = initializationCache.signature;
            newInitData.clientDeathListener = initializationCache.clientDeathListener;
            newInitData.clientVersion = MAGTVersion.SDKVersion.ToString();
            newInitData.systemVersion = "";
            newInitData.tid = MAGTServiceAPI.getThreadId();
            newInitData.pid = MAGTServiceAPI.getProcessId();

            if (null == appLicense || 0 == appLicense.length) {
                newInitData.appLicense = new byte[20];
            } else {
                if (1 == MAGTService.checkLicense(appLicense)) {
                    // -8 means MAGTService.checkLicense rejected the license with 1, before any
                    // connection is tried.
                    return -8;
                }
                newInitData.appLicense = appLicense.clone();
                MessageDigest hashEngine = MessageDigest.getInstance("MD5");
                if (null != hashEngine) {
                    hashEngine.update(AesCipher.toLittleEndianBytes(ExtensionAppId));
                    // MD5 over little-endian 10000 followed by the cached package name, passed to
                    // the native library when it is loaded.
                    hashEngine.update(newInitData.packageName.getBytes());
                    byte[] appHash = hashEngine.digest();
                    if (null != NativeLibHolder.nativeLib) {
                        byte[] desHash = NativeLibHolder.nativeLib.loadMAGTNativeLicData(newInitData, appHash);
                        newInitData.appLicense = desHash;
                    } else {
                        newInitData.appLicense = appHash;
                    }
                }
            }

            // A missing signature or death listener gets a placeholder (20 zero bytes, a fresh
            // Binder), so connect receives non-null fields.
            if (null == newInitData.signature) {
                newInitData.signature = new byte[20];
            }
            if (null == newInitData.clientDeathListener) {
                newInitData.clientDeathListener = new Binder();
            }

            // Zero means connected; any other result is returned unchanged, without touching the
            // stored proxy or the tracker.
            int result = service.connect(packageName, componentName, newInitData);
            if (0 == result) {
                IBinder binder = service.getExtensionBinder(deviceFeature);
                MAGTExtensionAPI._extension = IMagtExtension.Stub.asInterface(binder);
                // The recipient checks _extension when the binder dies and notifies the tracker
                // only if a proxy is stored; deviceFeature is passed as the linkToDeath flags.
                binder.linkToDeath(() -> {
                    if (null != MAGTExtensionAPI._extension) {
                        Log.d(TAG, "Binder is dead. Notify State Tracker.");
                        if(null!=_stateTracker){
                            _stateTracker.OnDisconnected();
                        }
                    }
                }, deviceFeature);

                // OnConnected fires only after the proxy is stored and the death link is in place.
                if(null!=_stateTracker){
                    _stateTracker.OnConnected();
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return -6;
        }
    }


    static public int Release() {
        try {
            if (null == MAGTExtensionAPI._extension) {
                return -7;
            }

            // Release leaves _extension set, and the tracker hears OnDisconnected whatever result
            // code the remote side returns.
            int result = MAGTExtensionAPI._extension.Release();
            if (null != MAGTExtensionAPI._stateTracker) {
                MAGTExtensionAPI._stateTracker.OnDisconnected();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return -6;
        }
    }

    static public void SendConfigData(String destination, String configData) {
        try {
            if (null == MAGTExtensionAPI._extension) {
                // Silently does nothing before a successful init, unlike the int-returning calls.
                return;
            }
            MAGTExtensionAPI._extension.SendConfigData(destination, configData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public IBinder GetEventReceiver(String key) {
        try {
            if (null == MAGTExtensionAPI._extension) {
                return null;
            }
            // Returns null both before init and when the remote call fails, so callers cannot tell
            // the two cases apart.
            IBinder binder = MAGTExtensionAPI._extension.GetEventReceiver(key);
            return binder;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static public int RegisterAppEventCallback(IAppEventCallback callback) {
        try {
            if (null == MAGTExtensionAPI._extension) {
                return -7;
            }
            int result = MAGTExtensionAPI._extension.RegisterEventCallback(callback);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return -6;
        }
    }

    static public int UnregisterAppEventCallback(IAppEventCallback callback) {
        try {
            if (null == MAGTExtensionAPI._extension) {
                return -7;
            }
            int result = MAGTExtensionAPI._extension.UnregisterEventCallback(callback);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return -6;
        }
    }

    static public int RegisterEventService(String destination, IBinder deviceEventService) {
        try {
            if (null == MAGTExtensionAPI._extension) {
                return -7;
            }
            int result = MAGTExtensionAPI._extension.RegisterEventService(destination, deviceEventService);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return -6;
        }
    }

    static public int UnRegisterEventService(String destination) {

        try {
            if (null == MAGTExtensionAPI._extension) {
                return -7;
            }
            int result = MAGTExtensionAPI._extension.UnregisterEventService(destination);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return -6;
        }
    }
}
