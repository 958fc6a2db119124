/*
 * On Android Q and later, with the THERMAL_STATUS_CHANGE feature on, registers a ThermalListener
 * with PowerManager and posts the current thermal status on demand. The inBackground flag, shared
 * with the listener, drops change events while the app is away. onForeground then posts the
 * current status, so a change missed in the meantime is reported on return.
 */
package com.valneria.apm.apm;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.valneria.apm.bridge.Logger;
import com.valneria.apm.cloudcontrol.APMCCStrategy;
import com.valneria.apm.jni.TApmNativeHelper;

public class ThermalMonitor implements ApmComponent {

    private Context context;
    private PowerManager powerManager;
    private boolean thermalEnabled = false;
    boolean inBackground = false;
    private PowerManager.OnThermalStatusChangedListener thermalListener;

    public ThermalMonitor(Context context, APMCCStrategy strategy) {
        this.context = context;
        thermalEnabled = strategy.isFeatureEnabled("THERMAL_STATUS_CHANGE");

        // If either condition is false, powerManager stays null, and that makes
        // reportThermalStatus return early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && this.thermalEnabled) {
            powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) {
                Logger.logInfo("PowerManager get fail");
                return;
            }
            thermalListener = new ThermalListener(this);
            powerManager.addThermalStatusListener(thermalListener);
        }
    }

    @Override
    public void onBackground() {
        inBackground = true;
    }

    @Override
    public void onForeground() {
        if (inBackground) {
            inBackground = false;
            reportThermalStatus();
        }
    }

    public void reportThermalStatus() {
        // Returns without posting under the same conditions that kept the listener from being
        // registered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !thermalEnabled || powerManager == null) {
            return;
        }

        int status = powerManager.getCurrentThermalStatus();
        TApmNativeHelper.postThermalStatus(status);
    }

    @Override
    public void onDestroy() {
        // thermalListener is null whenever registration was skipped, so this covers both the
        // disabled case and the missing-PowerManager case.
        if (thermalListener == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        if (powerManager == null) {
            Logger.logInfo("PowerManager get fail");
            return;
        }

        powerManager.removeThermalStatusListener(thermalListener);
    }
}
