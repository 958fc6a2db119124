/*
 * Turns consent-type to consent-status maps into plain string maps keyed and valued by enum
 * constant names, and builds maps in which every consent type is granted or every one is denied.
 */
package com.dalmeto.cmp.internal;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.norrorel.sdk.consentlayer.model.valueObjects.ConsentStatus;
import net.norrorel.sdk.consentlayer.model.valueObjects.ConsentType;

public class ConsentUtil {
    private ConsentUtil() {}

    public static Map<String, String> map(Map<ConsentType, ? extends ConsentStatus> map) {
        final HashMap<String, String> result = new HashMap<>();
        // A null input yields an empty map rather than null, so callers can iterate the result
        // directly.
        if (map == null) {
            return result;
        }

        for (Map.Entry<ConsentType, ? extends ConsentStatus> entry : map.entrySet()) {
            final String key = entry.getKey().name();
            final String value = entry.getValue().name();
            result.put(key, value);
        }
        return result;
    }

    public static Map<String, String> grantedAll() {
        final Map<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
        // Fills in every ConsentType before mapping, so the result has one entry per type, each
        // with the value "GRANTED".
        for (ConsentType v : ConsentType.values()) {
            map.put(v, ConsentStatus.GRANTED);
        }
        return ConsentUtil.map(map);
    }

    public static Map<String, String> deniedAll() {
        final Map<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
        for (ConsentType v : ConsentType.values()) {
            map.put(v, ConsentStatus.DENIED);
        }
        return ConsentUtil.map(map);
    }
}
