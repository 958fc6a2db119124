/*
 * Base risk-control provider and its factory. The base instance is the DEFAULT provider: its hooks
 * do nothing and its token is empty, and subclasses override init, hasRiskEnv, getProviderToken
 * and getExtra. Provider turns the numeric type from the server config into an enum value, and
 * getInstance turns that value into a singleton. A risk token is the type number, an underscore
 * and the provider token, for example "0_" for DEFAULT.
 */
package com.beltador.gamelib.utils.risk.smodel;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ServerConfig;

import java.util.Map;

public class RiskControl {
    private static final RiskControl instance = new RiskControl(Provider.DEFAULT);
    public final Provider provider;

    /**
     * Only ALI or SM reach init. A missing config or an unknown type resolves to DEFAULT, and then
     * nothing is initialised.
     */
    public static void initRiskControls(Context context) {
        Provider p = Provider.ofServerConfig();
        if (p == Provider.DEFAULT) {
            return;
        }
        getInstance(p).init(context);
    }

    /**
     * Every provider instance must name its Provider; getType and getRiskToken read it.
     */
    public RiskControl(Provider provider) {
        if (null == provider) {
            throw new NullPointerException("provider must not null");
        }
        this.provider = provider;
    }

    public int getType() {
        return provider.type;
    }

    public String getRiskToken() {
        return getType() + "_" + getProviderToken();
    }

    public String getExtraJson() {
        Map<String, Object> extra = getExtra();
        // Providers without extra data, like the base, return null here rather than "{}".
        return extra != null ? JSON.toJSONString(extra) : null;
    }

    public static RiskControl getInstance(Provider provider) {
        switch (provider) {
            case ALI:
                return getAliRiskControl();
            case SM:
                return getSmRiskControl();
            case DEFAULT:
            default:
                return getDefaultRiskControl();
        }
    }

    /**
     * Any type number with no matching Provider gets the DEFAULT instance.
     */
    public static RiskControl getInstance(int type) {
        return getInstance(Provider.ofType(type));
    }

    public static RiskControl getDefaultRiskControl() {
        return instance;
    }

    public static SmRiskControl getSmRiskControl() {
        return SmRiskControl.getInstance();
    }

    public static AliRiskControl getAliRiskControl() {
        return AliRiskControl.getInstance();
    }

    public void init(Context context) {

    }

    public boolean hasRiskEnv() {
        return true;
    }

    public Map<String, Object> getExtra() {
        return null;
    }

    public String getProviderToken() {
        return "";
    }

    public enum Provider {
        DEFAULT(0),
        ALI(1),
        SM(2);
        public final int type;

        Provider(int type) {
            this.type = type;
        }

        /**
         * Linear scan over the three values. Any unmatched number, such as 7, maps to DEFAULT.
         */
        public static Provider ofType(int type) {
            for (Provider provider : Provider.values()) {
                if (provider.type == type) {
                    return provider;
                }
            }
            return DEFAULT;
        }

        public static Provider ofServerConfig() {
            ServerConfig config = DALREMEX.getInstance().getServerConfig();
            // If the server config is not loaded yet, the result is DEFAULT, so initRiskControls
            // called that early does nothing.
            if (config != null) {
                return ofType(config.getRiskControl());
            }
            return DEFAULT;
        }
    }
}
