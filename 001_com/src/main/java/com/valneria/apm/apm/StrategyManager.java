/*
 * Process-wide singleton of feature switches. setLocalStrategy maps an int index to a StrategyType
 * by ordinal, updates the matching Java flag, and forwards the change to native code.
 */
package com.valneria.apm.apm;

import com.valneria.apm.bridge.Logger;
import com.valneria.apm.jni.TApmNativeHelper;

public class StrategyManager {
    public enum StrategyType {
        kMain,
        kFps,
        kMem,
        kCpu,
        kNet,
        kPower,
    };

    private boolean mainEnabled = true;
    private volatile boolean memEnabled = true;
    private volatile boolean netEnabled = true;
    private volatile boolean powerEnabled = true;

    private final static StrategyManager INSTANCE = new StrategyManager();

    private StrategyManager(){

    }

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Indexes follow the enum order, so 0 is kMain and 5 is kPower. kFps (1) and kCpu (3) have no
     * Java flag and are only forwarded.
     */
    public void setLocalStrategy(int type, boolean enabled) {
        StrategyType[] strategyType_ = StrategyType.values();

        // Every call is logged at warning level, including calls that are later ignored.
        Logger.logWarning("SetLocalStrategy call: " + type + " " + enabled + " ");

        // An out-of-range index, such as -1 or 6, changes nothing and is not forwarded.
        if (type >= 0 && type < strategyType_.length) {
            StrategyType strategyType = strategyType_[type];
            switch (strategyType) {
                case kMem:
                    memEnabled = enabled;
                    break;
                case kNet:
                    netEnabled = enabled;
                    break;
                case kPower:
                    powerEnabled = enabled;
                    break;
                case kMain:
                    mainEnabled = enabled;
                    break;
                default:
                    break;
            }
            TApmNativeHelper.setLocalStrategy(type, enabled);
        }
    }

    public boolean isMemEnabled() {
        return memEnabled;
    }

    public boolean isNetEnabled() {
        return netEnabled;
    }

    public boolean isPowerEnabled() {
        return powerEnabled;
    }

    public boolean isMainEnabled() {
        return mainEnabled;
    }
}
