/*
 * Keeps, in one preference string, a JSON array of account nids for which an email subscription
 * choice was sent. Each method reads and parses the whole string on every call, with no cache, and
 * only add and remove write it back.
 */
package com.beltador.login.subscription;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.beltador.eki_library.log.PGLog;
import com.dalmeto.sdk.util.persis.XPref;

import java.util.HashSet;
import java.util.Set;

public class SubscriptionPref {

    private static final String LOGIN_REQUEST_EMAIL_SUBSCRIPTION_KEY = "pppc_login_request_email_subscription";

    private static final String TAG = SubscriptionPref.class.getSimpleName();

    public static boolean contains(String nid) {
        boolean contains = false;

        String nidList = XPref.INSTANCE.getString(LOGIN_REQUEST_EMAIL_SUBSCRIPTION_KEY, null);
        PGLog.d(TAG + " " + nidList + " contains " + nid);
        if (!TextUtils.isEmpty(nidList)) {
            Gson gson = new Gson();
            // A missing or empty string counts as an empty set; otherwise the stored JSON array is
            // parsed into a set of strings.
            Set<String> set = gson.fromJson(nidList, Set.class);
            if (null != set && set.contains(nid)) {
                contains = true;
                PGLog.d(TAG + " contains true");
            } else {
                PGLog.d(TAG + " contains false");
            }
        } else {
            PGLog.d(TAG + " contains false");
        }

        return contains;
    }

    public static void add(String nid) {
        Gson gson = new Gson();
        String nidList = XPref.INSTANCE.getString(LOGIN_REQUEST_EMAIL_SUBSCRIPTION_KEY, null);
        PGLog.d(TAG + " " + nidList + " add " + nid);
        // Stays null when nothing is stored, so a fresh HashSet is made below.
        Set<String> set = null;
        if (!TextUtils.isEmpty(nidList)) {
            set = gson.fromJson(nidList, Set.class);
            if (null != set && set.contains(nid)) {
                PGLog.d(TAG + " no need to add");
                // Returns early so an nid already present causes no write.
                return;
            }
        }
        if (null == set) {
            set = new HashSet<>();
        }
        // Example: with ["a"] stored, add("b") writes back an array holding both a and b.
        set.add(nid);
        String result = gson.toJson(set);
        PGLog.d(TAG + " result:" + result);
        XPref.INSTANCE.putString(LOGIN_REQUEST_EMAIL_SUBSCRIPTION_KEY, result);
    }

    public static void remove(String nid) {
        String nidList = XPref.INSTANCE.getString(LOGIN_REQUEST_EMAIL_SUBSCRIPTION_KEY, null);
        PGLog.d(TAG + " " + nidList + " remove " + nid);
        if (!TextUtils.isEmpty(nidList)) {
            Gson gson = new Gson();
            Set<String> set = gson.fromJson(nidList, Set.class);
            // Writes only when the nid was present, so removing an absent nid, or removing from an
            // empty store, leaves the preference untouched.
            if (null != set && set.contains(nid)) {
                set.remove(nid);
                String result = gson.toJson(set);
                PGLog.d(TAG + " result:" + result);
                XPref.INSTANCE.putString(LOGIN_REQUEST_EMAIL_SUBSCRIPTION_KEY, result);
            } else {
                PGLog.d(TAG + " no need to remove");
            }
        }
    }
}
