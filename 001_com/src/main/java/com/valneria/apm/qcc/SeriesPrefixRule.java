package com.valneria.apm.qcc;

import com.valneria.apm.bridge.Logger;

/**
 * Picks a device class from the first token after index 0 that starts with a key, trying keys in
 * the order they were added to the list. For the keys "gx", "g" and "ge", the number is the rest
 * of the token after the key; for "sgx", it is a whole token made only of digits; any other key
 * leaves the number at 0. That number is then compared with the key's per-class bounds.
 */
public class SeriesPrefixRule extends RuleTable {
    SeriesPrefixRule(String name, int openglLen) {
        super(name, openglLen);
    }

    @Override
    int match(String[] strings, int[] thresholds, int devClassNum) {
        String key = "";
        RuleEntry entry = null;
        int perfClass = thresholds[0];
        int matchValue = 0;
        for (int i = 1; i < strings.length; i++) {
            String currentString = strings[i];
            if (currentString == null || currentString.length() == 0) {
                continue;
            }
            if (("".equals(key)) && (entry == null)) {
                for (String k : this.keys) {
                    Logger.logDebug(k + " == " + currentString);
                    if (currentString.startsWith(k) && this.entries.containsKey(k)) {
                        key = k;
                        entry = this.entries.get(key);
                        break;
                    }
                }
            }
            // Once a key is set, later tokens skip the lookup and go straight to number parsing
            // with that same key.
            if (("".equals(key)) || (entry == null)) {
                continue;
            }
            // the number follows the series prefix in the same token
            if ("gx".equals(key) || "g".equals(key) || "ge".equals(key)) {
                // A token that is exactly the key, such as "g", carries no number and returns
                // thresholds[0] at once.
                if (currentString.length() == key.length()) {
                    Logger.logDebug("token length is equals series");
                    return thresholds[0];
                }
                if (super.parseNumber(currentString.substring(key.length()))) {
                    matchValue = super.lastParsed;
                    break;
                }
            } else if ("sgx".equals(key)) {
                // Example: for tokens {t0, "sgx", "544"}, "sgx" sets the key but fails to parse,
                // and "544" then gives 544.
                if (super.parseNumber(currentString)) {
                    matchValue = super.lastParsed;
                    break;
                }
            }
        }
        if (("".equals(key)) || (entry == null)) {
            return perfClass;
        }
        int[] matchThresholds = entry.getValues();
        if (matchThresholds == null) {
            return thresholds[0];
        }
        int threshIdx = 0;
        perfClass = thresholds[threshIdx];
        // Returns the label of the first class whose bound exceeds the number, or the last label
        // once all bounds are passed.
        for (int j = 0; j < devClassNum; j++) {
            if (matchValue < matchThresholds[j]) {
                return perfClass;
            }
            if (++threshIdx < devClassNum) {
                perfClass = thresholds[threshIdx];
            } else {
                break;
            }
        }
        return perfClass;
    }
}
