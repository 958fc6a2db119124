/*
 * Stores a string consent map as JSON in preferences under cmp_cookie. When Firebase Analytics is
 * on the classpath, it also converts the map to Firebase consent enums and applies it. autoUpdate
 * applies a map only when nothing has been stored yet, so the first stored map stays in effect
 * until update is called directly.
 */
package com.dalmeto.cmp.internal;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;

import java.util.EnumMap;
import java.util.Map;

public class FirebaseConsent {
    public static void autoUpdate(Context context, Map<String, String> modeMap) {
        final String token = "cmp_cookie";
        final String cookie = PCPrefer.getString(token, null);
        if (cookie == null) {
            update(context, modeMap);
        } else {
            PGLog.d("not update ConsentMode");
        }
    }

    public static void update(Context context, Map<String, String> modeMap) {
        // The map is stored before the Firebase check, so autoUpdate skips later calls even in
        // builds without Firebase Analytics.
        PCPrefer.setString("cmp_cookie", JSON.toJSONString(modeMap));

        if (!firebaseAnalyticsIntegrated()) {
            return;
        }

        final FirebaseAnalytics fa = FirebaseAnalytics.getInstance(context);

        final Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap = new EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>(FirebaseAnalytics.ConsentType.class);
        for (Map.Entry<String, String> entry : modeMap.entrySet())
        {
            final FirebaseAnalytics.ConsentType key = consentType(entry.getKey());
            // Keys that match no Firebase ConsentType name are dropped rather than failing.
            if (key == null) continue;
            final FirebaseAnalytics.ConsentStatus value = consentStatus(entry.getValue());
            consentMap.put(key, value);
        }

        PGLog.d("update firebase consent:" + JSON.toJSONString(consentMap));
        fa.setConsent(consentMap);
    }

    private static FirebaseAnalytics.ConsentType consentType(String type) {
        for (FirebaseAnalytics.ConsentType v : FirebaseAnalytics.ConsentType.values()) {
            if (v.name().equals(type)) return v;
        }
        return null;
    }

    private static FirebaseAnalytics.ConsentStatus consentStatus(String status) {
        for (FirebaseAnalytics.ConsentStatus s : FirebaseAnalytics.ConsentStatus.values()) {
            if (s.name().equals(status)) return s;
        }
        // A status string that matches no Firebase constant, such as null or a misspelling, is
        // applied as GRANTED.
        return FirebaseAnalytics.ConsentStatus.GRANTED;
    }

    private static boolean firebaseAnalyticsIntegrated() {
        try {
            // Looking the class up by name lets this code run without Firebase: a
            // ClassNotFoundException is logged and means Firebase is not integrated.
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
        } catch (ClassNotFoundException cnfe) {
            PGLog.d(cnfe.toString());
            return false;
        }
        return true;
    }
}
