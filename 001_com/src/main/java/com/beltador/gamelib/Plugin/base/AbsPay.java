/*
 * Default payment behaviour that concrete payment plugins extend: most methods answer the Unity
 * side at once with a fixed BaseResult on a papersdk route through DALREMEX.sendCB2Unity, so even
 * an unsupported call gets a reply. Only getChargeType and orderComplete do real work, reading the
 * server config and resources or logging the finished order before replying.
 */
package com.beltador.gamelib.Plugin.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.model.bean.ProductData;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.ResUtils;

public abstract class AbsPay implements IPay {

    @Override
    public void pay(ChargeEntity entity) {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", new BaseResult(0,"Default callback"));
    }

    /**
     * Picks the resource key by environment: a non-null payEnv from the server config wins over
     * the SDK debug flag, so payEnv "DEBUG" selects "sandBoxChargeType" even when debug mode is
     * off; a missing resource yields "not repack".
     */
    @Override
    public String getChargeType(PayData data) {
        DALREMEX sdk = DALREMEX.getInstance();
        ServerConfig serverConfig = sdk.getServerConfig();
        boolean isSandbox;
        if (serverConfig != null && serverConfig.getPayEnv() != null) {
            isSandbox = "debug".equalsIgnoreCase(serverConfig.getPayEnv());
        } else {
            isSandbox = sdk.isDebugMode();
        }
        return ResUtils.getStringConfig(sdk.getActivity(), isSandbox?"sandBoxChargeType":"chargeType", "not repack");
    }

    @Override
    public void queryProducts(ProductData productData) {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/productinfo",
                new BaseResult(-9, "not support"));
    }

    /**
     * Expects orderData to be a JSON object string; its orderId is logged with the fixed values 4
     * and 0 before the success callback is sent.
     */
    @Override
    public void orderComplete(String orderData) {
        JSONObject orderDataJson = JSON.parseObject(orderData);
        PCAnalyse.getInstance().sendChargeTLog(orderDataJson.getString("orderId"), 4, 0);
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/ordercomplete", new BaseResult(0,"Default callback"));
    }

    @Override
    public void createOrderFailed(int errorCode, String errorMsg) {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", new BaseResult(errorCode, errorMsg));
    }

    /**
     * Has no channel parameters to offer, so it answers with null; a null callback is skipped.
     */
    @Override
    public void getUnionChannelParams(PayData payData, ICallbackWithStr callback) {
        if (callback != null) {
            callback.callback(null);
        }
    }

    @Override
    public void payUI(PayData payData) {
       DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy",
                new BaseResult(-1, "not repack"));
    }

    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }
}
