/*
 * Classifies the device's active network for the lifecycle reporter and routine monitor.
 * getNetworkState returns a category code paired with a VPN flag: 0 when there is no connectivity
 * manager or no available active network, 1 for Wi-Fi, and for mobile the code from
 * getNetworkCategory (0, 2, 3, 4, 5 or 6). Any other connected type, such as Ethernet, yields 0
 * with the VPN flag still filled in.
 */
package com.valneria.apm.apm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.valneria.apm.bridge.Logger;
import com.valneria.apm.bridge.Pair2;

public class NetworkProbe {
    /**
     * Maps a mobile NetworkInfo subtype to a generation code; a null subtype name returns 0 before
     * the subtype is looked at.
     */
    private static int getNetworkCategory(NetworkInfo networkInfo) {
        int networkCategory = 0;
        String strSubTypeName = networkInfo.getSubtypeName();

        if (strSubTypeName == null) {
            Logger.logDebug("NTT strSubTypeName is null");
            return networkCategory;
        }

        int subType = networkInfo.getSubtype();

        Logger.logDebug("NTT NetworkType: " + networkInfo.getSubtype() + "   " + strSubTypeName);
        switch (subType) {

            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkCategory = 3;// 3G
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkCategory = 4;// 4G
                break;
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                networkCategory = 4;// 4G
                break;
            // Matched by its raw value, as there is no named constant for it in the switch; it
            // shares the 4G code with LTE.
            case 19: // LTE_CA
                networkCategory = 4;// 4G
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkCategory = 3;// 3G
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkCategory = 3;// 3G
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkCategory = 2;// 2G
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkCategory = 3;// 3G
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkCategory = 3;// 3G
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkCategory = 3;// 3G
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkCategory = 2;// 2G
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkCategory = 3;// 3G
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkCategory = 3;// 3G
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkCategory = 3;// 3G
                break;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                networkCategory = 3;// 3G
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkCategory = 2;// 2G
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkCategory = 2;// 2G
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkCategory = 2;// 2G
                break;
            case TelephonyManager.NETWORK_TYPE_GSM:
                networkCategory = 2;// 2G
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                // NR gets 6, skipping 5, which is kept for mobile subtypes the switch does not
                // recognise.
                networkCategory = 6; // 5G NR
                break;
            default:
                // Unlisted subtypes fall back to a case-insensitive match on the subtype name, so
                // a device reporting subtype 0 named "wcdma" still counts as 3G.
                if ("TD-SCDMA".equalsIgnoreCase(strSubTypeName) || "WCDMA".equalsIgnoreCase(strSubTypeName) || "CDMA2000".equalsIgnoreCase(strSubTypeName)) {
                    networkCategory = 3;// 3G
                } else {
                    networkCategory = 5;// Mobile network
                    Logger.logDebug("NTT Mobile");
                }
                break;
        }

        return networkCategory;
    }

    public static Pair2<Integer, Boolean> getNetworkState(Context context) {

        int networkCategory = 0;
        boolean usingVpn = false;

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            Logger.logError("NTT conn is null");
            // VPN is reported false on this path and the one below because the VPN lookup is never
            // reached.
            return new Pair2<>(0, false);
        }
        NetworkInfo activeNetInfo = conn.getActiveNetworkInfo();
        /*
         当前手机无已连接网络时, activeNetInfo实例为空; 否则为某一连接网络
         */
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            Logger.logError("NTT activeNetInfo is null");
            return new Pair2<>(0, false);
        }

        // Uses the per-type lookup; a null result leaves usingVpn false.
        NetworkInfo tunnelNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_VPN);

        // 当前有VPN网络连接
        if (tunnelNetInfo != null) {
            NetworkInfo.State tunnelState = tunnelNetInfo.getState();
            // CONNECTING counts as well, so a tunnel that is still being set up already sets the
            // flag.
            if (tunnelState != null && (tunnelState == NetworkInfo.State.CONNECTED
                    || tunnelState == NetworkInfo.State.CONNECTING)) {
                Logger.logDebug("NTT Using Vpn");
                usingVpn = true;
            }
        }

        // An active network that is available but neither connected nor connecting falls through
        // with category 0.
        if (activeNetInfo.isConnectedOrConnecting()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Logger.logDebug("NTT network type is wifi");
                return new Pair2<>(1, usingVpn);

            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkCategory = NetworkProbe.getNetworkCategory(activeNetInfo);

                // Example: an active LTE connection with a connected VPN returns (4, true).
                return new Pair2<>(networkCategory, usingVpn);
            }
        }

        return new Pair2<>(networkCategory, usingVpn);
    }
}
