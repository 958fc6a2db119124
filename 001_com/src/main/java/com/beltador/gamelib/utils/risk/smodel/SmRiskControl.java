/*
 * SM provider backed by ShumeiRcProvider. Whether it is available comes from that provider's
 * integration flag, and the token is its device id. Extra data adds os and app version, which the
 * base getExtraJson serialises. init is not overridden, so initRiskControls does nothing for this
 * provider.
 */
package com.beltador.gamelib.utils.risk.smodel;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.dalmeto.sdk.risk.internal.ShumeiRcProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class SmRiskControl extends RiskControl {
    private static final SmRiskControl instance = new SmRiskControl();

    private SmRiskControl() {
        super(Provider.SM);
    }

    public static SmRiskControl getInstance() {
        return instance;
    }

    @Override
    public boolean hasRiskEnv() {
        return ShumeiRcProvider.INSTANCE.getIntegrate();
    }

    @Override
    public String getProviderToken() {
        return ShumeiRcProvider.INSTANCE.getDeviceId();
    }

    @Override
    public Map<String, Object> getExtra() {
        // LinkedHashMap keeps insertion order, os before appversion.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("os", TLogUtil.Device.os());
        map.put("appversion", AppUtil.getVersionName(DALREMEX.getInstance().getApplication()));
        return map;
    }
}
