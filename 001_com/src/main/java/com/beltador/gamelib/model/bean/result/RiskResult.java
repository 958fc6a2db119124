/*
 * Result that adds a handle code and a risk token to the ret and msg of BaseResult.
 */
package com.beltador.gamelib.model.bean.result;

public class RiskResult extends BaseResult {
    private int handle;
    /**
     * Marked transient, so serializers that honor the modifier leave the token out while still
     * writing handle.
     */
    private transient String riskToken;

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public String getRiskToken() {
        return riskToken;
    }

    public void setRiskToken(String riskToken) {
        this.riskToken = riskToken;
    }
}
