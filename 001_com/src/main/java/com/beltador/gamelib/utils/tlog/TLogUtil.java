/*
 * Static helpers that read device, network, memory, disk, display, CPU, GPU and settings facts,
 * plus time and event-id helpers, for tlog fields. init must run first, because most getters read
 * the stored context. Nested classes group the facts by area. Device keeps the Android id and
 * serial captured at init, and Net keeps the first IPv4, IPv6 and MAC values it reads. Every
 * getter builds its answer afresh except these cached ones.
 */
package com.beltador.gamelib.utils.tlog;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLES20;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Device, network and time facts for tlog fields. Each getter answers "" or 0 when the fact
 * can't be read, never throws.
 */
public class TLogUtil {
    /**
     * The units that readable steps through, up to TB.
     */
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};
    /**
     * Shared by all threads; being atomic, it keeps concurrent callers from drawing the same
     * sequence number.
     */
    private static final AtomicLong EVENT_SEQ = new AtomicLong();
    /**
     * Holds the application context when there is one, so no activity is kept alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context ctx) {
        // getApplicationContext can return null for some contexts; the given context is then kept
        // instead.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Read once, after context is set, because androidId() goes through it; both fields stay
        // null until init runs.
        Device.androidId = Device.androidId();
        Device.serialId = Device.serialId();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Millisecond time with a per-process counter in the last three digits, so ids made in the
     * same millisecond differ.
     */
    public static long createEventId() {
        // At 5000 ms with the counter at 1002, the id is 5,000,000 + 2 = 5,000,002; ids repeat
        // only after 1000 in the same millisecond.
        return System.currentTimeMillis() * 1000 + EVENT_SEQ.getAndIncrement() % 1000;
    }

    public static String currentTime() {
        return formatTime(System.currentTimeMillis());
    }

    public static String formatTime(long millis) {
        // A new formatter per call, because SimpleDateFormat can't be shared across threads; it
        // formats in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /**
     * Offset of the default time zone from UTC now, in minutes.
     */
    public static int getTimeZoneOffset() {
        // Uses the offset in force now, daylight saving included: +05:30 gives 330.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    /**
     * Offset of the default time zone from UTC now, in hours.
     */
    public static int getUtcTimeZone() {
        // Integer division truncates: +05:30 gives 5 and -03:30 gives -3.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }

    public static long getUtcTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getSystemLang() {
        Locale locale = Locale.getDefault();
        // Gives "en-US", for example; a locale with no country gives "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static long bootTime() {
        // Wall-clock time at boot: the current time minus the time since boot, sleep included; it
        // moves if the wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * Bytes to whole megabytes.
     */
    public static long formatSize(long size) {
        // Truncates, so 1,572,864 bytes, which is 1.5 MB, gives 1.
        return size / (1024 * 1024);
    }

    public static String readable(long size) {
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value drops below 1024 or TB is reached: 1536 gives "1.50KB"
        // and 5 gives "5.00B".
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, SIZE_UNITS[unit]);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static class Device {
        public static String androidId;
        public static String serialId;

        public static String androidId() {
            try {
                return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            } catch (Throwable e) {
                return "";
            }
        }

        public static String deviceId() {
            return androidId();
        }

        @SuppressLint({"MissingPermission", "HardwareIds"})
        public static String imei() {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Any failure, such as a missing permission or a platform without getImei, gives
                // "".
                return nonNull(tm.getImei());
            } catch (Throwable e) {
                return "";
            }
        }

        public static String brand() {
            return nonNull(Build.BRAND);
        }

        public static String model() {
            return nonNull(Build.MODEL);
        }

        public static String os() {
            return "Android";
        }

        public static String systemVersion() {
            return nonNull(Build.VERSION.RELEASE);
        }

        @SuppressLint({"MissingPermission", "HardwareIds"})
        public static String serialId() {
            try {
                // Build.getSerial needs a permission and a newer platform; on any failure the
                // older Build.SERIAL field is used.
                return nonNull(Build.getSerial());
            } catch (Throwable e) {
                return nonNull(Build.SERIAL);
            }
        }

        public static String userAgent() {
            try {
                // Needs a working WebView; when that fails, the JVM's http.agent property is used.
                return nonNull(WebSettings.getDefaultUserAgent(context));
            } catch (Throwable e) {
                return nonNull(System.getProperty("http.agent"));
            }
        }

        public static String shortUserAgent() {
            return nonNull(System.getProperty("http.agent"));
        }

        public static String systemLang() {
            return getSystemLang();
        }

        public static boolean isEmulator() {
            // True when any one of these build strings carries an emulator marker.
            return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                    || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                    || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                    || Build.PRODUCT.contains("sdk");
        }
    }

    public static class Net {
        /**
         * Each is filled on first read and never refreshed, even when the network changes; an
         * empty result is cached too and not retried.
         */
        private static String ipv4;
        private static String ipv6;
        private static String mac;

        private static ConnectivityManager cm() {
            return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        public static String getMacAddress() {
            if (mac == null) {
                mac = getMacAddressImm();
            }
            return mac;
        }

        public static String getMacAddressImm() {
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    // Only the interface named wlan0 is looked at.
                    if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                    byte[] bytes = ni.getHardwareAddress();
                    // wlan0 without a hardware address ends the search with "".
                    if (bytes == null) return "";
                    StringBuilder builder = new StringBuilder();
                    for (byte b : bytes) {
                        if (builder.length() > 0) builder.append(':');
                        // %02X prints a Byte as unsigned, so the bytes 0x0A and 0xFF give "0A:FF".
                        builder.append(String.format("%02X", b));
                    }
                    return builder.toString();
                }
            } catch (Throwable ignored) {
            }
            return "";
        }

        public static String getIpv4() {
            if (ipv4 == null) ipv4 = getIpv4Immediately();
            return ipv4;
        }

        public static String getIpv6() {
            if (ipv6 == null) ipv6 = getIpv6Immediately();
            return ipv6;
        }

        public static String getIpv4Immediately() {
            return address(true);
        }

        public static String getIpv6Immediately() {
            return address(false);
        }

        /**
         * Returns the first address of the wanted family, in interface enumeration order, that is
         * neither loopback nor link-local.
         */
        private static String address(boolean v4) {
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                        if (address.isLoopbackAddress() || address.isLinkLocalAddress()) continue;
                        // && binds tighter than ||, so this reads as (v4 and IPv4) or (not v4 and
                        // IPv6).
                        if (v4 && address instanceof Inet4Address || !v4 && address instanceof Inet6Address) {
                            String host = address.getHostAddress();
                            int scope = host.indexOf('%');
                            // Drops a scope suffix: "2001:db8::1%wlan0" gives "2001:db8::1".
                            return scope < 0 ? host : host.substring(0, scope);
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            return "";
        }

        /**
         * "wifi", "2G".."5G", "none" or "unknown".
         */
        public static String xg() {
            return networkType();
        }

        @SuppressLint("MissingPermission")
        public static int wifiRssi() {
            try {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm.getConnectionInfo();
                // RSSI is in dBm; a missing connection info gives 0.
                return info == null ? 0 : info.getRssi();
            } catch (Throwable e) {
                return 0;
            }
        }

        public static int getDbm() {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getSignalStrength exists from API 28; older platforms get 0. The first cell's
                // reading is used.
                if (Build.VERSION.SDK_INT >= 28 && tm.getSignalStrength() != null) {
                    return tm.getSignalStrength().getCellSignalStrengths().isEmpty() ? 0
                            : tm.getSignalStrength().getCellSignalStrengths().get(0).getDbm();
                }
            } catch (Throwable ignored) {
            }
            return 0;
        }

        /**
         * 1 connected, 0 not.
         */
        @SuppressLint("MissingPermission")
        public static int networkStatus() {
            try {
                NetworkInfo info = cm().getActiveNetworkInfo();
                return info != null && info.isConnected() ? 1 : 0;
            } catch (Throwable e) {
                return 0;
            }
        }

        @SuppressLint("MissingPermission")
        public static String networkType() {
            try {
                NetworkInfo info = cm().getActiveNetworkInfo();
                // Checked in order: no connection, then Wi-Fi, then anything that is not mobile.
                if (info == null || !info.isConnected()) return "none";
                if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
                if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "unknown";
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5G";
                    // Every mobile subtype not listed, unknown included, is reported as 3G.
                    default:
                        return "3G";
                }
            } catch (Throwable e) {
                return "unknown";
            }
        }

        public static String simOperator() {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return nonNull(tm.getSimOperatorName());
            } catch (Throwable e) {
                return "";
            }
        }

        /**
         * 1 when an HTTP proxy is set, else 0.
         */
        public static int proxy() {
            return isUsingProxyIp() ? 1 : 0;
        }

        @SuppressLint("MissingPermission")
        public static String dns() {
            try {
                Network network = cm().getActiveNetwork();
                LinkProperties properties = network == null ? null : cm().getLinkProperties(network);
                // No active network, or no link properties for it, gives "".
                if (properties == null) return "";
                StringBuilder builder = new StringBuilder();
                for (InetAddress address : properties.getDnsServers()) {
                    if (builder.length() > 0) builder.append(',');
                    builder.append(address.getHostAddress());
                }
                return builder.toString();
            } catch (Throwable e) {
                return "";
            }
        }

        public static boolean isUsingProxyIp() {
            // Reads only the JVM property; an empty value counts as no proxy.
            String host = System.getProperty("http.proxyHost");
            return host != null && !host.isEmpty();
        }

        @SuppressLint("MissingPermission")
        public static boolean isWifiConnect() {
            try {
                NetworkCapabilities caps = cm().getNetworkCapabilities(cm().getActiveNetwork());
                return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            } catch (Throwable e) {
                return false;
            }
        }
    }

    public static class Memory {
        /**
         * If getMemoryInfo fails, the zeroed object is still returned, so availMem and totalMem
         * read 0.
         */
        private static ActivityManager.MemoryInfo info() {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            try {
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
            } catch (Throwable ignored) {
            }
            return info;
        }

        /**
         * This process's total PSS, in KB.
         */
        public static int appMem() {
            try {
                Debug.MemoryInfo info = new Debug.MemoryInfo();
                Debug.getMemoryInfo(info);
                return info.getTotalPss();
            } catch (Throwable e) {
                return 0;
            }
        }

        public static long appMemFormat() {
            // appMem is already in KB, so a single division gives MB: 153,600 KB gives 150.
            return appMem() / 1024;
        }

        public static long availableMem() {
            return info().availMem;
        }

        public static long availableMemFormat() {
            return formatSize(availableMem());
        }

        public static long totalMem() {
            return info().totalMem;
        }

        public static long totalMemFormat() {
            return formatSize(totalMem());
        }
    }

    public static class Disk {
        private static StatFs stat() {
            // Sizes are those of the data partition.
            return new StatFs(Environment.getDataDirectory().getPath());
        }

        public static long diskSize() {
            try {
                return stat().getTotalBytes();
            } catch (Throwable e) {
                return 0;
            }
        }

        public static long diskSizeFormat() {
            return formatSize(diskSize());
        }

        public static long diskFreeSize() {
            try {
                // Counts only the space free to this app, which can be less than the free space on
                // the partition.
                return stat().getAvailableBytes();
            } catch (Throwable e) {
                return 0;
            }
        }

        public static long diskFreeSizeFormat() {
            return formatSize(diskFreeSize());
        }
    }

    public static class Display {
        public static DisplayMetrics getMetrics() {
            return context.getResources().getDisplayMetrics();
        }

        public static int width() {
            // Follows the current orientation, so width and height swap on rotation.
            return getMetrics().widthPixels;
        }

        public static int height() {
            return getMetrics().heightPixels;
        }

        public static int densityDpi() {
            return getMetrics().densityDpi;
        }

        /**
         * Screen brightness setting, 0..255.
         */
        public static int brightness() {
            try {
                // An unset setting throws here and gives 0.
                return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Throwable e) {
                return 0;
            }
        }
    }

    public static class Cpu {
        public static int getCpuCount() {
            return Runtime.getRuntime().availableProcessors();
        }

        /**
         * The family codes of com.beltador.xpu.XpuUtil, from the primary ABI.
         */
        public static int getCpuFamily() {
            // arm64 is tested before arm, because "arm64-v8a" also starts with "arm";
            // "armeabi-v7a" gives 1.
            String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
            if (abi.startsWith("arm64")) return 4;
            if (abi.startsWith("arm")) return 1;
            if (abi.equals("x86_64")) return 5;
            if (abi.equals("x86")) return 2;
            if (abi.equals("mips64")) return 6;
            if (abi.equals("mips")) return 3;
            return 0;
        }

        public static String getCpuFamilyName() {
            return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        }

        /**
         * Highest core frequency in kHz, from sysfs.
         */
        public static int getCpuFreq() {
            int max = 0;
            for (int i = 0; i < getCpuCount(); i++) {
                String value = readLine("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
                try {
                    // A missing or unreadable file gives "", which fails to parse and is skipped;
                    // cores at 1,800,000 and 2,400,000 give 2,400,000.
                    max = Math.max(max, Integer.parseInt(value.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
            return max;
        }

        public static String getCpuFreqFormat() {
            int khz = getCpuFreq();
            // 2,400,000 kHz gives "2.40GHz"; 800,000 kHz gives "800MHz".
            return khz >= 1000000 ? String.format(Locale.US, "%.2fGHz", khz / 1000000f)
                    : String.format(Locale.US, "%dMHz", khz / 1000);
        }

        public static String cpuHardware() {
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("Hardware")) {
                        // Takes the text after the first colon of the first Hardware line, so
                        // "Hardware\t: X" gives "X".
                        return line.substring(line.indexOf(':') + 1).trim();
                    }
                }
            } catch (Throwable ignored) {
            }
            return nonNull(Build.HARDWARE);
        }

        private static String readLine(String path) {
            try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
                String line = reader.readLine();
                return line == null ? "" : line;
            } catch (Throwable e) {
                return "";
            }
        }
    }

    /**
     * GL strings of the current context; "" without one.
     */
    public static class Gpu {
        private static String gl(int name) {
            try {
                // glGetString answers only on a thread that has a current GL context.
                return nonNull(GLES20.glGetString(name));
            } catch (Throwable e) {
                return "";
            }
        }

        public static String getVendor() {
            return gl(GLES20.GL_VENDOR);
        }

        public static String getRenderer() {
            return gl(GLES20.GL_RENDERER);
        }

        public static String getVersion() {
            return gl(GLES20.GL_VERSION);
        }

        public static String getExtensions() {
            return gl(GLES20.GL_EXTENSIONS);
        }
    }

    public static class Services {
        public static boolean isAccessibilityServiceEnabled() {
            try {
                return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
            } catch (Throwable e) {
                return false;
            }
        }

        private static Intent battery() {
            // A null receiver only fetches the last sticky battery intent and registers nothing; a
            // null intent throws in the callers and gives their defaults.
            return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        public static int getBatteryPercentage() {
            try {
                Intent intent = battery();
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Level 45 at scale 50 gives 90; a missing level or scale gives 0.
                return level < 0 || scale <= 0 ? 0 : level * 100 / scale;
            } catch (Throwable e) {
                return 0;
            }
        }

        public static boolean isCharging() {
            try {
                int status = battery().getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A full battery also counts as charging.
                return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            } catch (Throwable e) {
                return false;
            }
        }

        @SuppressWarnings("deprecation")
        public static boolean isMockLocationEnabled() {
            try {
                // True only when the setting exists and is not "0".
                return !"0".equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION))
                        && Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION) != null;
            } catch (Throwable e) {
                return false;
            }
        }

        public static boolean isAdbEnabled() {
            try {
                return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
            } catch (Throwable e) {
                return false;
            }
        }

        public static boolean hasSimCard() {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int state = tm.getSimState();
                // Any state other than absent or unknown, PIN-locked included, counts as having a
                // card.
                return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
            } catch (Throwable e) {
                return false;
            }
        }
    }
}
