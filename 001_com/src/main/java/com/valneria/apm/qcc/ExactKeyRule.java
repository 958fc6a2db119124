package com.valneria.apm.qcc;

/**
 * Picks a device class when some token after index 0 exactly equals a rule key, returning the
 * label at the position of the first positive value in that key's entry.
 */
public class ExactKeyRule extends RuleTable {
    ExactKeyRule(String name, int openglLen) {
        super(name, openglLen);
    }

    @Override
    int match(String[] strings, int[] thresholds, int devClassNum) {
        RuleEntry entry = null;
        int perfClass = thresholds[0];
        for (int i = 1; i < strings.length; i++) {
            String currentString = strings[i];

            if (this.entries.containsKey(currentString)) {
                entry = this.entries.get(currentString);
                break;
            }
        }
        if (entry == null) {
            return thresholds[0];
        }
        int[] matchThresholds = entry.getValues();

        if (matchThresholds == null) {
            return thresholds[0];
        }
        int threshIdx = 0;
        perfClass = thresholds[threshIdx];
        // Example: labels {1,2,3} with entry {0,7,0} give 2; an entry with no positive value ends
        // on the last label, and no matching token gives thresholds[0].
        for (int j = 0; j < devClassNum; j++) {
            if (matchThresholds[j] > 0) {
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
