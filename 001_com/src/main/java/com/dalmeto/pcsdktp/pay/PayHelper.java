/*
 * Creates a BFF order and maps the response to one outcome: a limit ChargeResult for code 1318, a
 * SetBirthdayDialog for 1024, GlobalSDK.pay for code 0 with data, or an error callback otherwise.
 * createPayParams builds the PayParams, and getChargeType picks the sandbox or normal config key
 * from the cached init result.
 */
package com.dalmeto.pcsdktp.pay;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.pcsdktp.BeanConverter;
import com.beltador.pcsdktp.ChargeResult;
import com.beltador.pcsdktp.GlobalSDK;
import com.dalmeto.bffpay.api.BffPayCache;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.IBffPay;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.CreateOrderResult;
import com.dalmeto.bffpay.api.bean.InitResult;
import com.dalmeto.bffpay.api.bean.PayParams;
import com.dalmeto.pcsdktp.bean.NewChargeEntity;
import com.dalmeto.pcsdktp.tlog.PayEventReporter;
import com.dalmeto.pcsdktp.xsdk.GlobalRouter;
import com.dalmeto.sdk.util.gson.Gsons;

import java.util.Map;

/**
 * 支付辅助类
 */
public class PayHelper {

    /**
     * params must be non-null, since its charge type is read on every response path.
     */
    public static void startPay(final PayData payData,final PayParams params) {
        IBffPay bffPay = BffPayManager.getBffPayService();

        bffPay.createOrder(params, new ICallback<BaseResult<CreateOrderResult>>() {
            @Override
            public void callback(BaseResult<CreateOrderResult> result) {
                // Every response is reported before branching, including 1318 and 1024. Success is
                // reported with status 1 and the order ids, while failure passes the response code
                // and puts the JSON in the following argument instead.
                if (result.getCode() == 0) {
                    String orderId = null;
                    String channelOrderId = null;
                    if (result.getData() != null && result.getData().getOrderInfo() != null) {
                        orderId = result.getData().getOrderInfo().getOrderId();
                        channelOrderId = result.getData().getOrderInfo().getChannelOrderId();
                    }
                    PayEventReporter.createOrder(params, 1, Gsons.getJson(result), null, params.getChargeType(), orderId, channelOrderId);
                } else {
                    PayEventReporter.createOrder(params, result.getCode(), null, Gsons.getJson(result), params.getChargeType(), null, null);
                }


                // For code 1318 the game gets a ChargeResult with ret -10 plus any quota fields
                // from the youthCharge map, and no charge entity or TLog is produced.
                if (1318 == result.getCode()) {
                    Map<String, Object> map = null;
                    if (result.getData() != null && result.getData().getYouthCharge() != null) {
                        map = result.getData().getYouthCharge();
                    }


                    ChargeResult chargeResult = new ChargeResult();
                    chargeResult.setRet(-10); //其他失败，比如本次CHARGE超过限制
                    chargeResult.setMsg("Recharge exceeds the limit");
                    if (map != null) {
                        // If any cast or setter throws, the fields after it stay unset, but the
                        // callback below is still sent.
                        try {
                            chargeResult.setAge((Integer) map.get("age")); //玩家年龄
                            chargeResult.setLimit((Integer) map.get("limit"));
                            chargeResult.setOnceMoneyLimit((Integer) map.get("once_money_limit")); //单次金额限制
                            chargeResult.setDayMoney((Integer) map.get("day_money")); //当天充值额度
                            chargeResult.setMonthMoney((Integer) map.get("month_money")); // 单月累计充值额度
                            chargeResult.setMonthRemainMoney((Integer) map.get("month_remain_money"));


                            chargeResult.setAuthStatus((Integer) map.get("authstatus"));

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                    GlobalRouter.callback("papersdk://api/pay/buy", JSON.toJSONString(chargeResult));
                    return;
                }

                // For code 1024 the dialog is given the same payData and params, and nothing is
                // sent back to the game here.
                if (1024 == result.getCode()) {
                    SetBirthdayDialog dialog = new SetBirthdayDialog(DALREMEX.getInstance().getActivity());
                    dialog.setParams(payData, params);
                    dialog.show();
                    return;
                }
                NewChargeEntity chargeEntity = new NewChargeEntity();
                chargeEntity.setPaydata(payData);
                chargeEntity.setPayParams(params);
                chargeEntity.setChargeType(params.getChargeType());
                // Only code 0 with data goes to GlobalSDK.pay. Code 0 without data falls to the
                // error branch and sends code 0 through the callback.
                if (result.getCode() == 0 && result.getData() != null) {
                    chargeEntity.setOrderInfo(BeanConverter.convertToOld(result.getData().getOrderInfo()));
                    GlobalSDK.pay(params, chargeEntity);
                    PCAnalyse.getInstance().sendChargeTLog(chargeEntity, 0, 0);
                } else {
                    GlobalRouter.callback("papersdk://api/pay/buy", JSON.toJSONString(
                            new com.beltador.gamelib.model.bean.result.BaseResult(result.getCode(), result.getInfo())));
                    PCAnalyse.getInstance().sendChargeTLog(chargeEntity, 0, result.getCode());
                }
            }
        });
    }

    /**
     * Fields are copied one to one, with price mapped to money. The charge type is computed now,
     * so it reflects the init result cached at this moment.
     */
    public static PayParams createPayParams(PayData data) {
        PayParams params = new PayParams();
        params.setRoleId(data.getRoleId());
        params.setZoneId(data.getZoneId());
        params.setServerId(data.getServerId());
        params.setProductId(data.getProductId());
        params.setChannelProductId(data.getChannelProductId());
        params.setProductName(data.getProductName());
        params.setMoney(data.getPrice());
        params.setCurrency(data.getCurrency());
        params.setChargeType(getChargeType());
        return params;
    }

    /**
     * 根据initResult获取充值类型
     */
    public static String getChargeType() {
        // A missing init result or pay environment counts as non-debug, and "debug" matches
        // without regard to case, so "DEBUG" also selects the sandbox key.
        boolean isDebug = false;
        InitResult initResult = BffPayCache.getInitResult();
        if (initResult != null) {
            String payEnv = initResult.getPayEnv();
            if (payEnv != null) {
                isDebug = "debug".equalsIgnoreCase(payEnv);
            }
        }
        // Reads the sandBoxChargeType or chargeType string config from the current activity,
        // passing "48" as the third argument.
        return ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), isDebug? "sandBoxChargeType" : "chargeType", "48");

    }
}
