package com.valneria.apm.cloudcontrol;

import com.valneria.apm.template.CCStrategyTemplate;

/**
 * The agent-level gate: it lets every call through to the kits, whose own strategies decide.
 */
public class DefaultCCStrategy extends CCStrategyTemplate {
    @Override
    public boolean checkModuleEnabled() {
        return true;
    }

    @Override
    public boolean isFeatureEnabled(String featureKey) {
        return true;
    }
}
