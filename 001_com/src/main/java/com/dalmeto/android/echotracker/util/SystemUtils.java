/*
 * Static getters for device facts, grouped by area, that mostly read through the one context
 * stored by init, so init should run first. Display, Net.xg and Net.networkStatus test for a null
 * context; the other context readers sit in try blocks where a missing context ends in "" or 0.
 * Cpu.getCpuFamilyName, Cpu.getCpuCount, Cpu.getCpuFreq, Memory.appMemFormat and Net.proxy read no
 * context at all.
 */
package com.dalmeto.android.echotracker.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device, display, cpu, memory and network facts for the preset properties. Each getter answers
 * "" or 0 where the fact can't be read (no permission, no service).
 */
public class SystemUtils {
    /**
     * Holds the application context when there is one, so a passed-in Activity isn't kept for the
     * life of the process.
     */
    private static Context sContext;

    public static void init(Context context) {
        // A null argument leaves any earlier stored context in place.
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * Local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String currentTime() {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe.
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static long getUtcTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The local zone's offset from UTC in hours, daylight saving included.
     */
    public static int getTimeZoneOffset() {
        // Integer division drops partial hours: +5:30 (19800000 ms) gives 5, and -3:30 gives -3.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }

    public static class Device {
        public static String os() {
            return "Android";
        }

        public static String brand() {
            return Build.BRAND;
        }

        public static String model() {
            return Build.MODEL;
        }

        public static String systemLang() {
            Locale locale = Locale.getDefault();
            // Language and country are joined by "-". A locale with no country yields a trailing
            // dash, such as "en-".
            return locale.getLanguage() + "-" + locale.getCountry();
        }

        public static String systemVersion() {
            return Build.VERSION.RELEASE;
        }

        public static boolean isEmulator() {
            // A single matching marker in the fingerprint, model, hardware or product strings is
            // enough to answer true.
            return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                    || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                    || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                    || Build.PRODUCT.contains("sdk");
        }

        @SuppressLint("HardwareIds")
        public static String androidId() {
            try {
                // Without init, sContext is null; the NullPointerException is caught and "" is
                // returned.
                String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                return id == null ? "" : id;
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static class Display {
        /**
         * Called only after each getter below has checked sContext for null.
         */
        private static DisplayMetrics metrics() {
            return sContext.getResources().getDisplayMetrics();
        }

        public static int width() {
            return sContext == null ? 0 : metrics().widthPixels;
        }

        public static int height() {
            return sContext == null ? 0 : metrics().heightPixels;
        }

        public static int densityDpi() {
            return sContext == null ? 0 : metrics().densityDpi;
        }
    }

    public static class Cpu {
        /**
         * The "Hardware" line of /proc/cpuinfo, else Build.HARDWARE.
         */
        public static String getCpuFamilyName() {
            // Returns the text after the first colon of the first "Hardware" line, trimmed, so
            // "Hardware : abc" gives "abc". A read error or no such line falls through to
            // Build.HARDWARE.
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("Hardware")) {
                        return line.substring(line.indexOf(':') + 1).trim();
                    }
                }
            } catch (Exception ignored) {
            }
            return Build.HARDWARE;
        }

        public static int getCpuCount() {
            // Counts the processors available to the VM right now, which can be fewer than the
            // cores installed.
            return Runtime.getRuntime().availableProcessors();
        }

        /**
         * The first cpu's maximum frequency in kHz, or "" when it can't be read.
         */
        public static String getCpuFreq() {
            try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
                String line = reader.readLine();
                // The file holds a single number, returned as text unchanged; "2841600" means
                // 2841.6 MHz.
                return line == null ? "" : line.trim();
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static class Memory {
        /**
         * Total device memory in MB.
         */
        public static long totalMemFormat() {
            try {
                ActivityManager am = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                // Bytes divided by 1048576, truncated: 5905580032 bytes gives 5632.
                return info.totalMem / (1024 * 1024);
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * The heap this app may use, in MB.
         */
        public static long appMemFormat() {
            // maxMemory is the heap ceiling, so 268435456 bytes gives 256.
            return Runtime.getRuntime().maxMemory() / (1024 * 1024);
        }
    }

    public static class Net {
        /**
         * WIFI, 2G, 3G, 4G, 5G or NULL.
         */
        public static String xg() {
            // Gives "NULL" before init; otherwise the label comes from NetworkUtils.networkType.
            return sContext == null ? "NULL" : NetworkUtils.networkType(sContext);
        }

        public static String networkType() {
            // Returns the same value as xg().
            return xg();
        }

        public static int wifiRssi() {
            try {
                WifiManager wm = (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm.getConnectionInfo();
                // getRssi is in dBm, so 0 here means no wifi info or a caught error rather than a
                // reading.
                return info == null ? 0 : info.getRssi();
            } catch (Exception e) {
                return 0;
            }
        }

        public static String simOperator() {
            try {
                TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
                String name = tm.getSimOperatorName();
                return name == null ? "" : name;
            } catch (Exception e) {
                return "";
            }
        }

        @SuppressLint("HardwareIds")
        public static String getMacAddress() {
            try {
                WifiManager wm = (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm.getConnectionInfo();
                // Gives "" when there is no connection info or no address.
                return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * The mobile signal strength in dBm, or 0 without a reading.
         */
        public static int getDbm() {
            try {
                // getSignalStrength exists only from API 29 (Q), so older devices answer 0.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    return 0;
                }
                if (!PermissionUtils.checkSelfPermission(sContext, Manifest.permission.READ_PHONE_STATE)
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    return 0;
                }
                TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
                SignalStrength strength = tm.getSignalStrength();
                // An empty list means no cell reported a strength, which also gives 0.
                if (strength == null || strength.getCellSignalStrengths().isEmpty()) {
                    return 0;
                }
                // Only the first reported cell's dBm is used.
                return strength.getCellSignalStrengths().get(0).getDbm();
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * The active network's dns servers, joined with ",".
         */
        public static String dns() {
            try {
                ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = cm.getActiveNetwork();
                // No active network, or no link properties for it, gives "".
                LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
                if (properties == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (InetAddress address : properties.getDnsServers()) {
                    // A comma goes only between entries: two servers give "a,b", and one gives
                    // just "a".
                    if (builder.length() > 0) {
                        builder.append(',');
                    }
                    builder.append(address.getHostAddress());
                }
                return builder.toString();
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * 1 when a usable network is up, else 0.
         */
        public static int networkStatus() {
            // Answers 1 only when init has stored a context and NetworkUtils.isNetworkAvailable is
            // true.
            return sContext != null && NetworkUtils.isNetworkAvailable(sContext) ? 1 : 0;
        }

        /**
         * The system http proxy as host:port, or "" without one.
         */
        public static String proxy() {
            // Reads the JVM's http.proxyHost and http.proxyPort properties. Host "h" with port
            // "8080" gives "h:8080"; a host with no port gives just "h".
            String host = System.getProperty("http.proxyHost");
            if (host == null || host.isEmpty()) {
                return "";
            }
            String port = System.getProperty("http.proxyPort");
            return port == null ? host : host + ":" + port;
        }
    }
}
