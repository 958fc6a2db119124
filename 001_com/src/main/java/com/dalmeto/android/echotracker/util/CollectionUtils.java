/*
 * List helpers that accept null. isEmpty treats null as empty, and toLowerCase builds a new list
 * in the same order.
 */
package com.dalmeto.android.echotracker.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A lower-cased copy; null stays null.
     */
    public static List<String> toLowerCase(List<String> list) {
        if (list == null) {
            return null;
        }
        List<String> result = new ArrayList<>(list.size());
        for (String s : list) {
            // Locale.ROOT lowers text the same way on every device, whereas a Turkish default
            // locale would turn "I" into a dotless "ı". Null entries stay null in place.
            result.add(s == null ? null : s.toLowerCase(Locale.ROOT));
        }
        return result;
    }
}
