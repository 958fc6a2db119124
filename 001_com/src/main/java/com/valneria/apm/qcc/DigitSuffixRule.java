/*
 * Picks a device class from a token list by finding the first token after index 0 that starts with
 * a rule key. It then pulls the first run of digits out of that token, or out of a later token.
 * That number is compared against the key's per-class bounds. The key lookup happens only once;
 * once a key is found, each following token is only searched for digits. The thresholds parameter
 * carries the class labels that are returned, and the entry's values are the bounds the number is
 * tested against.
 */
package com.valneria.apm.qcc;

import java.util.Map;

public class DigitSuffixRule extends RuleTable {
    DigitSuffixRule(String name, int openglLen) {
        super(name, openglLen);
    }

    @Override
    int match(String[] strings, int[] thresholds, int devClassNum) {
        // key and entry are set together by the first prefix match and then stay fixed for the
        // rest of the scan.
        String key = "";
        RuleEntry entry = null;
        int perfClass = thresholds[0];
        // Parse the actual number of the rule field.
        int matchValue = 0;

        for (int i = 1; i < strings.length; i++) {
            String currentString = strings[i];
            if (currentString == null || currentString.length() == 0) {
                continue;
            }

            if ("".equals(key) && entry == null) {
                // for every field, use one key map to match.
                for (Map.Entry<String, RuleEntry> entrySet : entries.entrySet()) {
                    String iterKey = entrySet.getKey();
                    if (currentString.startsWith(iterKey)) {
                        // find the first rule entry that matched.
                        entry = entrySet.getValue();
                        key = iterKey;
                        break;
                    }
                }
            }

            if (entry != null) {
                // extract the first run of digits in the token.
                int start = 0, end = 0;
                // Example: for "x640", '6' sets start and end to 1, '4' and '0' move end to 3, and
                // the value is "640"; a token with no digits leaves end at 0, which ends the
                // method with thresholds[0].
                for (int j = 0; j < currentString.length(); j++) {
                    if (Character.isDigit(currentString.charAt(j))) {
                        if (end == 0) {
                            end = start = j;
                        } else {
                            end = j;
                        }
                    } else if (start != 0) {
                        break;
                    }
                }
                if (end >= currentString.length()) {
                    end = currentString.length() - 1;
                }
                if (end == 0) {
                    return thresholds[0];
                }
                if (start <= end && end < currentString.length()) {
                    String value = currentString.substring(start, end + 1);
                    if (value == null || value.length() == 0) {
                        return thresholds[0];
                    }
                    // A digit run too large for an int fails parseNumber, so the scan goes on to
                    // the next token instead of stopping.
                    if (parseNumber(value)) {
                        matchValue = lastParsed;
                        break;
                    }
                }
            }
        }
        if ((entry == null)) {
            return perfClass;
        }
        int[] matchThresholds = entry.getValues();
        if (matchThresholds == null) {
            return perfClass;
        }
        int threshIdx = 0;
        perfClass = thresholds[threshIdx];
        // Returns the label of the first class whose bound exceeds the value. With labels {1,2,3},
        // bounds {500,600,700} and value 640, the walk passes 500 and 600 and returns 3; a value
        // of 800 also ends on 3 once the labels run out. If no number was parsed, the walk uses 0.
        // Both arrays need at least devClassNum elements.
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
