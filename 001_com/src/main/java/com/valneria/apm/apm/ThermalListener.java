/*
 * Posts each thermal status change to native code, dropping changes that arrive while the owning
 * ThermalMonitor is in the background.
 */
package com.valneria.apm.apm;

import android.os.PowerManager;

import com.valneria.apm.jni.TApmNativeHelper;

class ThermalListener implements PowerManager.OnThermalStatusChangedListener {

    final ThermalMonitor owner;

    ThermalListener(ThermalMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onThermalStatusChanged(int status) {
        if (owner.inBackground) {
            return;
        }

        TApmNativeHelper.postThermalStatus(status);
    }
}
