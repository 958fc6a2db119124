/*
 * Reads battery state from BatteryManager, PowerManager and the sticky ACTION_BATTERY_CHANGED
 * broadcast, and passes it on. collectBattery gathers level, temperature, charger type, voltage
 * and currents, and posts them to native code through TApmNativeHelper. It also stores voltage,
 * status and current in the PerfMetrics singleton, and when asked it posts whether battery saver
 * is on.
 */
package com.valneria.apm.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.valneria.apm.apm.PerfMetrics;
import com.valneria.apm.bridge.Logger;
import com.valneria.apm.jni.TApmNativeHelper;

/**
 * Battery readings for the routine monitor and PerfMetrics.
 */
public class BatteryUtil {

    /** Instantaneous battery current in microamperes, 0 when the system cannot tell. */
    public static int getCurrentNow(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (bm == null) {
            return 0;
        }
        int current = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        // BatteryManager answers Integer.MIN_VALUE when the property is not supported; mapping
        // that value to 0 keeps the sentinel out of the readings.
        return current == Integer.MIN_VALUE ? 0 : current;
    }

    /** Whether the battery saver is on. */
    public static boolean getBatteryInfo(Context context, String tag) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean saveMode = pm != null && pm.isPowerSaveMode();
        Logger.logDebug(tag + " battery save mode: " + saveMode);
        return saveMode;
    }

    /** Reads the sticky battery broadcast and posts it to native code; PerfMetrics keeps the last values. */
    public static void collectBattery(Context context, boolean saveMode) {
        // Passing a null receiver registers nothing and only returns the last sticky battery
        // intent, or null if none has been sent.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            Logger.logError("battery info unavailable");
            return;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Converts the level to a percentage. Example: level 37 with scale 50 gives 37 * 100 / 50
        // = 74. A scale of 0 or less falls back to the raw level.
        int percent = scale > 0 ? level * 100 / scale : level;
        // The extra is in tenths of a degree Celsius. Integer division drops the fraction, so 315
        // becomes 31.
        int temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int voltage = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        int current = getCurrentNow(context);
        int average = 0;
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (bm != null) {
            average = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
            if (average == Integer.MIN_VALUE) {
                average = 0;
            }
        }
        // Each charger type becomes its own 0 or 1 flag; an unplugged battery, with plugged 0,
        // gives three zeros.
        TApmNativeHelper.postBatteryInfo(percent, temperature,
                plugged == BatteryManager.BATTERY_PLUGGED_AC ? 1 : 0,
                plugged == BatteryManager.BATTERY_PLUGGED_USB ? 1 : 0,
                plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS ? 1 : 0,
                voltage, current, average);
        PerfMetrics metrics = PerfMetrics.getInstance();
        metrics.setVoltage(voltage);
        metrics.setStatus(status);
        metrics.setCurrentNow(current);
        // The save-mode state is read and logged only when the caller asks for it.
        if (saveMode) {
            TApmNativeHelper.postBatterySaveMode(getBatteryInfo(context, "battery"));
        }
    }
}
