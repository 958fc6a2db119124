/*
 * Reports whether a usable network is active and classifies it as one of the strings WIFI, 2G, 3G,
 * 4G, 5G or NULL, then turns that string into a bit to test against a flush setting. networkType
 * checks permission, then availability, then Wi-Fi, and only then asks TelephonyManager for a
 * cellular type, falling back to the older NetworkInfo subtype below API 30. Failures and missing
 * permission give false or NULL instead of throwing.
 */
package com.dalmeto.android.echotracker.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    /**
     * Holds the result of the latest networkType call; the int of the same name inside
     * mobileNetworkType is a separate local.
     */
    private static String networkType;
    private static final String NULL = "NULL";
    private static final String NETWORK_WIFI = "WIFI";
    private static final String NETWORK_2G = "2G";
    private static final String NETWORK_3G = "3G";
    private static final String NETWORK_4G = "4G";
    private static final String NETWORK_5G = "5G";

    /**
     * 判断当前网络是否可用
     *
     * @param context Context
     * @return True or False
     */
    public static boolean isNetworkAvailable(Context context) {
        // Without ACCESS_NETWORK_STATE the method answers false and does not query
        // ConnectivityManager.
        if (!PermissionUtils.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            ETLog.e("Lack of Manifest.permission.ACCESS_NETWORK_STATE");
            return false;
        }
        try {
            @SuppressLint("WrongConstant") ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return isNetworkAvailable(cm);
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
        return false;
    }

    /**
     * @param cm ConnectivityManager
     * @return true:网络正常
     */
    private static boolean isNetworkAvailable(ConnectivityManager cm) {
        // A null at any point along the chain (manager, active network, capabilities) yields
        // false.
        if (cm != null) {
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    return isNetworkValid(networkCapabilities);
                }
            }
        }
        return false;
    }

    public static boolean isNetworkValid(NetworkCapabilities networkCapabilities) {
        if (networkCapabilities != null) {
            // A network carrying Wi-Fi, cellular, Ethernet, VPN or transport 7 counts as usable at
            // once; only for other transports does the VALIDATED capability decide. Example: Wi-Fi
            // without VALIDATED still returns true.
            boolean isValid = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || networkCapabilities.hasTransport(
                    7) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            return isValid || networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        return false;
    }

    /**
     * 获取网络类型
     *
     * @param context Context
     * @return 网络类型。有 WIFI 2G 3G 4G 5G NULL
     */
    public static String networkType(Context context) {
        try {
            // Order matters: the permission and availability checks return NULL before any
            // transport is inspected, and Wi-Fi is tested before the cellular lookup so a Wi-Fi
            // connection is never reported as a cellular type.
            if (!PermissionUtils.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                networkType = NULL;
                return networkType;
            }
            @SuppressLint("WrongConstant") ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                if (!isNetworkAvailable(cm)) {
                    networkType = NULL;
                    return networkType;
                }
                boolean isWIFI = isWiFiNetwork(cm);
                if (isWIFI) {
                    networkType = NETWORK_WIFI;
                    return networkType;
                }
            }
            // Reached when the active network is not Wi-Fi, or when ConnectivityManager is null,
            // in which case availability was never checked.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            networkType = mobileNetworkType(context, manager, cm);
            return networkType;
        } catch (Exception e) {
            ETLog.printStackTrace(e);
            networkType = NULL;
            return NULL;
        }
    }

    /**
     * @param cm ConnectivityManager
     * @return true:WiFi正常
     */
    private static boolean isWiFiNetwork(ConnectivityManager cm) {
        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork != null) {
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }
        }
        return false;
    }

    private static String mobileNetworkType(Context context, TelephonyManager manager, ConnectivityManager cm) {
        int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        boolean needBeakNetworkType = false;
        if (manager != null) {
            // Below API 30 getNetworkType is called directly; from API 30 getDataNetworkType is
            // used only with READ_PHONE_STATE or carrier privileges, and otherwise the flag marks
            // the type as unreadable.
            if (Build.VERSION.SDK_INT < 30) {
                networkType = manager.getNetworkType();
            } else {
                if (PermissionUtils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        || manager.hasCarrierPrivileges()) {
                    networkType = manager.getDataNetworkType();
                } else {
                    needBeakNetworkType = true;
                }
            }
        }
        if (needBeakNetworkType || networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            // From API 30 an unreadable or unknown type ends as NULL at once; below API 30 the
            // deprecated NetworkInfo subtype is tried instead.
            if (Build.VERSION.SDK_INT >= 30) {
                return NULL;
            }
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    networkType = info.getSubtype();
                }
            }
        }
        // Maps TelephonyManager codes to generations: GPRS, EDGE, CDMA, IDEN and 1xRTT give 2G;
        // UMTS, the EVDO types, the HSPA family and EHRPD give 3G; LTE, IWLAN and the literal 19
        // give 4G; NR gives 5G; anything else gives NULL.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;
            case 19:
                return NETWORK_4G;

            case TelephonyManager.NETWORK_TYPE_UNKNOWN: // 未知网络
            default:
                return NULL;
        }
    }

    /**
     * 判断是否需要上传数据
     *
     * @param networkType 网络类型 有 WIFI 2G 3G 4G 5G NULL
     * @param flushBulkSize 网络上传设置值（按位组合）
     * @return True or False
     */
    public static boolean isShouldFlush(String networkType, int flushBulkSize) {
        // Tests one bit: flushBulkSize combines 1 for 2G, 2 for 3G, 4 for 4G, 8 for WIFI and 16
        // for 5G. Example: with 24 (8|16), WIFI gives 8&24=8 and flushes, while 4G gives 4&24=0
        // and does not. A flushBulkSize of 0 never flushes.
        return (toNetworkType(networkType) & flushBulkSize) != 0;
    }

    private static int toNetworkType(String networkType) {
        // NULL, null and any unrecognised string map to 255, with the low eight bits set, so they
        // pass isShouldFlush whenever flushBulkSize has any of those bits; with 24, 255&24=24.
        if (NULL.equals(networkType)) {
            return 255;
        } else if (NETWORK_WIFI.equals(networkType)) {
            return 8;
        } else if (NETWORK_2G.equals(networkType)) {
            return 1;
        } else if (NETWORK_3G.equals(networkType)) {
            return 2;
        } else if (NETWORK_4G.equals(networkType)) {
            return 4;
        } else if (NETWORK_5G.equals(networkType)) {
            return 16;
        } else {
            return 255;
        }
    }
}
