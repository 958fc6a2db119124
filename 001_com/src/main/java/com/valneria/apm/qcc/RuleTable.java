package com.valneria.apm.qcc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Rule table keyed by token prefixes or exact tokens. Each key holds one threshold per device
 * class. The keys list keeps the order in which keys were added, while iteration order over the
 * map is unspecified.
 */
public abstract class RuleTable {
    protected List<String> keys;
    protected Map<String, RuleEntry> entries;
    private String name;
    protected int lastParsed = 0;

    RuleTable(String name, int openglLen) {
        this.name = name;
        this.entries = new HashMap<>();
        this.keys = new ArrayList<>();
    }

    /**
     * Maps the input tokens to one of the given device classes.
     */
    abstract int match(String[] tokens, int[] thresholds, int devClassNum);

    public void addEntries(List<String> intervalList, int classNum) {
        for (int i = 0; i < intervalList.size(); i++) {
            // A repeated key replaces the map entry with fresh all-zero thresholds, but it is
            // appended to keys a second time.
            entries.put(intervalList.get(i), new RuleEntry(intervalList.get(i), classNum));
            keys.add(intervalList.get(i));
        }
    }

    /**
     * Parses a string of digits into lastParsed. Returns false if it is not a valid number.
     */
    protected boolean parseNumber(String ro) {
        if (ro == null) {
            return false;
        }
        ro = ro.toLowerCase(Locale.ENGLISH);
        try {
            for (int i = 0; i < ro.length(); i++) {
                if (!Character.isDigit(ro.charAt(i))) {
                    return false;
                }
            }
            // Reset first, so lastParsed is 0 when parseInt throws. For example, an empty string
            // or a value beyond int range returns false and leaves 0.
            lastParsed = 0;
            lastParsed = Integer.parseInt(ro);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Thresholds of one rule key, one per device class.
     */
    protected static class RuleEntry {
        private String key;
        private int[] values = null;

        RuleEntry(String lstr, int classNum) {
            this.key = lstr;
            values = new int[classNum];
        }

        public int[] getValues() {
            return values;
        }
    }
}
