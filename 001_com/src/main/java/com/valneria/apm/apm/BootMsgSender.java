/*
 * Runnable that sends one startup record to the native reporting layer. The record holds the
 * current network state, a wall-clock timestamp, a random integer, the power and main strategy
 * flags, and the device id from the shared ApmImpl.
 */
package com.valneria.apm.apm;

import com.valneria.apm.bridge.Logger;
import com.valneria.apm.jni.TApmNativeHelper;

import java.util.Random;

class BootMsgSender implements Runnable {

    final ApmImpl apm;
    BootMsgSender(ApmImpl apm) {
        this.apm = apm;
    }

    public void run() {
        try {
            Random random = new Random();
            TApmNativeHelper.packetAndSendByTDM(
                    "apm_startup", 0, 0, 0, "NA",
                    NetworkProbe.getNetworkState(apm.context).getFirst(),
                    System.currentTimeMillis(),
                    0, random.nextInt(),
                    StrategyManager.getInstance().isPowerEnabled(),
                    apm.deviceId, StrategyManager.getInstance().isMainEnabled(), "NA"
            );
        } catch (Exception e) {
            // A failure is only logged, so an error here never reaches the thread running this
            // task.
            Logger.logError("SendbootMsg error: " + e.getMessage());
        }
    }
}
