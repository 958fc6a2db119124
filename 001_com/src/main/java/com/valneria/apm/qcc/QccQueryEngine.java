package com.valneria.apm.qcc;

import android.content.Context;

import com.valneria.apm.bridge.DeviceInfo2;
import com.valneria.apm.bridge.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Answers the device class from the rule file ("apm_qcc_preonce", else the fallback
 * "apm_qcc_finally", both copied from the asset QCC_appId). The file is plain text, one item a line:
 * <pre>
 * version=3
 * classes=1,2,3              device classes, lowest first
 * rule=digit:cpu             a table: digit|series|exact|mali, over the cpu or gpu strings
 * sm=7150,8250,8450          key=bound for each class
 * </pre>
 * The cpu strings are syscpu and cpuinfo, the gpu string is the GL ES renderer. Each side takes
 * the first of its tables that decides (a mali table may pass), and the answer is the lower class
 * of the two sides. Answers are cached per rule version in QualityCachePrefs.
 */
public class QccQueryEngine {
    static final int NO_RULES = -1003;

    private final Context context;
    private final String appId;
    private final QualityCachePrefs prefs;

    int version;
    int[] classes;
    final List<RuleTable> tables = new ArrayList<>();
    final List<Boolean> onGpu = new ArrayList<>();

    public QccQueryEngine(Context context, String appId, DeviceInfo2 deviceInfo) {
        this.context = context;
        this.appId = appId;
        this.prefs = new QualityCachePrefs(context);
    }

    public int getDevClass(String syscpu, String cpuinfo, String glEs) {
        if (!load(context, "apm_qcc_preonce") && !load(context, "apm_qcc_finally")) {
            ErrorReporter.report(1002, "QCC_" + appId);
            return NO_RULES;
        }
        if (prefs.getCacheVersion() != version) {
            prefs.setCacheVersion(version);
        }
        String key = "dcls_" + version + "_" + (syscpu + "|" + cpuinfo + "|" + glEs).hashCode();
        int cached = prefs.getIntValue(key);
        if (cached != -111111) {
            return cached;
        }
        int result = match(syscpu + " " + cpuinfo, glEs);
        prefs.putIntValue(key, result);
        return result;
    }

    int match(String cpu, String gpu) {
        if (classes == null || tables.isEmpty()) {
            return NO_RULES;
        }
        Integer cpuClass = side(false, tokens(cpu));
        Integer gpuClass = side(true, tokens(gpu));
        if (cpuClass == null) {
            return gpuClass == null ? classes[0] : gpuClass;
        }
        return gpuClass == null ? cpuClass : Math.min(cpuClass, gpuClass);
    }

    private Integer side(boolean gpu, String[] tokens) {
        Integer result = null;
        for (int i = 0; i < tables.size(); i++) {
            if (onGpu.get(i) != gpu) {
                continue;
            }
            int r = tables.get(i).match(tokens, classes, classes.length);
            if (r != -10040) {
                return r;
            }
            result = null;
        }
        return result;
    }

    /** Lower-cased words and numbers; token 0 is the vendor word, which the tables skip. */
    static String[] tokens(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) {
            Collections.addAll(out, s.toLowerCase(Locale.ENGLISH).split("[^a-z0-9]+"));
        }
        out.remove("");
        return out.toArray(new String[0]);
    }

    boolean load(Context context, String file) {
        if (!context.getFileStreamPath(file).exists()) {
            return false;
        }
        tables.clear();
        onGpu.clear();
        classes = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput(file), "UTF-8"))) {
            RuleTable table = null;
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.isEmpty() || line.startsWith("#") || eq < 0) {
                    continue;
                }
                String name = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                if (name.equals("version")) {
                    version = Integer.parseInt(value);
                } else if (name.equals("classes")) {
                    classes = ints(value);
                } else if (name.equals("rule")) {
                    table = newTable(value);
                } else if (table != null && classes != null) {
                    table.addEntries(Collections.singletonList(name.toLowerCase(Locale.ENGLISH)), classes.length);
                    int[] bounds = ints(value);
                    System.arraycopy(bounds, 0, table.entries.get(name.toLowerCase(Locale.ENGLISH)).getValues(), 0,
                            Math.min(bounds.length, classes.length));
                }
            }
            return classes != null;
        } catch (IOException | RuntimeException e) {
            Logger.logError("qcc rule file " + file + ": " + e.getMessage());
            return false;
        }
    }

    private RuleTable newTable(String spec) {
        String[] parts = spec.split(":");
        String kind = parts[0].trim();
        RuleTable table;
        if (kind.equals("digit")) {
            table = new DigitSuffixRule(kind, 0);
        } else if (kind.equals("series")) {
            table = new SeriesPrefixRule(kind, 0);
        } else if (kind.equals("exact")) {
            table = new ExactKeyRule(kind, 0);
        } else if (kind.equals("mali")) {
            table = new MaliGpuRule(kind, 0);
        } else {
            return null;
        }
        tables.add(table);
        onGpu.add(parts.length > 1 && parts[1].trim().equals("gpu"));
        return table;
    }

    private static int[] ints(String csv) {
        String[] parts = csv.split(",");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = Integer.parseInt(parts[i].trim());
        }
        return out;
    }
}
