package com.valneria.apm.qcc;

import com.valneria.apm.bridge.Logger;
import java.util.Map;

/**
 * Decides a device class from two tokens. The first is the first "g" token whose remaining
 * characters are all digits, and it must equal a rule key exactly. The second is the first "mc"
 * token followed only by digits, and its number is compared with that key's per-class bounds.
 * Unlike the other rules, scanning starts at index 0. When no class can be decided (no entries,
 * either token missing, no key for the g token, or no usable number), it returns -10040 instead of
 * a label; a key with no bounds gives thresholds[0].
 */
public class MaliGpuRule extends RuleTable {
    MaliGpuRule(String name, int openglLen) {
        super(name, openglLen);
    }

    @Override
    int match(String[] strings, int[] thresholds, int devClassNum) {
        if (entries.isEmpty()) {
            return -10040;
        }
        String mali = "";
        String mc = "";
        for (int i = 0; i < strings.length; i++) {
            String str = strings[i];
            if (str == null || str.length() == 0) {
                continue;
            }
            boolean isM = true;
            // Only a token starting with "g" while no g token is held reaches the else branch, so
            // the first qualifying g token is kept; every other token is checked for the mc form,
            // which likewise keeps the first match.
            if (!mali.isEmpty() || !str.startsWith("g") || str.length() <= 1) {
                if (mc.isEmpty() && str.startsWith("mc") && str.length() > 2) {
                    for (int j = 2; j < str.length(); j++) {
                        char ch = str.charAt(j);
                        if (!Character.isDigit(ch)) {
                            isM = false;
                            break;
                        }
                    }
                    if (isM) {
                        mc = str;
                    }
                }
            } else {
                for (int j = 1; j < str.length(); j++) {
                    char ch = str.charAt(j);
                    if (!Character.isDigit(ch)) {
                        isM = false;
                        break;
                    }
                }
                if (isM) {
                    mali = str;
                }
            }
        }
        Logger.logDebug("GPU Mali MC check " + mali + " " + mc);
        if (!mali.isEmpty() && !mc.isEmpty()) {
            RuleEntry ruleEntry = null;
            // This loop is an exact-key lookup; a prefix or partial match does not count.
            for (Map.Entry<String, RuleEntry> entry : entries.entrySet()) {
                if (mali.equals(entry.getKey())) {
                    ruleEntry = entry.getValue();
                    break;
                }
            }
            if (ruleEntry == null) {
                Logger.logDebug("GPU Mali MC Check: can not match gpu vendor, return to use Mali check");
                return -10040;
            }
            int mcNum;
            int start = 0;
            int end = 0;
            // Example: for "mc10", the first digit at index 2 sets start and end to 2, the next
            // moves end to 3, and the value is "10".
            for (int i = 0; i < mc.length(); i++) {
                if (Character.isDigit(mc.charAt(i))) {
                    if (start == 0) {
                        end = start = i;
                    } else {
                        end = i;
                    }
                } else {
                    if (start != 0) {
                        break;
                    }
                }
            }
            if (end >= mc.length()) {
                end = mc.length() - 1;
            }
            if (end == 0) {// if there is no digit
                //fallback to use MaliRule to get other mali device
                return -10040;
            }
            if (start <= end && end < mc.length()) {
                String value = mc.substring(start, end + 1);
                if (value == null || value.length() == 0) {
                    mcNum = -1;
                } else if (super.parseNumber(value)) {
                    mcNum = super.lastParsed;
                } else {
                    mcNum = -1;
                }
            } else {
                //fallback to use MaliRule to get other mali device
                return -10040;
            }
            if (mcNum == -1) {
                return -10040;
            }
            int[] thresh = ruleEntry.getValues();
            if (thresh == null) {
                return thresholds[0];
            }
            int thrIdx = 0;
            int class_ = thresholds[thrIdx];
            // Returns the label of the first class whose bound exceeds the mc number, or the last
            // label once all bounds are passed; labels {1,2}, bounds {4,12} and mc number 10 give
            // 2.
            for (int j = 0; j < devClassNum; j++) {
                if (mcNum < thresh[j]) {
                    return class_;
                }
                if (++thrIdx < devClassNum) {
                    class_ = thresholds[thrIdx];
                } else {
                    break;
                }
            }
            return class_;
        }
        return -10040;
    }
}
