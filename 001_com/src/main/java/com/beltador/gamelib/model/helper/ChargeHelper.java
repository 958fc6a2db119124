/*
 * Builds the string maps used as request parameters for charging. getOrderParams copies order
 * fields from a ChargeEntity and its pay data, merges the account type and an optional nversion
 * config into the pay data's extra JSON, and sends that JSON as one string. The two other builders
 * take nid and token from PCUser and add zone, role, both ages and an amount. Optional values
 * (currency, extdetail, region, channel_param) are added only when non-empty, so a missing key
 * means no value.
 */
package com.beltador.gamelib.model.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.utils.ResUtils;

import java.util.HashMap;
import java.util.Map;

public class ChargeHelper {

    /**
     * getPaydata() and its getExtra() must be non-null, since both are dereferenced without a
     * check.
     */
    public static Map<String, String> getOrderParams(ChargeEntity entity) {
        Map<String, String> params = new HashMap<>();
        params.put("roleid", entity.getPaydata().getRoleId());
        params.put("openid", entity.getPaydata().getOpenId());
        params.put("platform", entity.getPlatform());
        params.put("chargetype", entity.getChargeType());
        params.put("zoneid", entity.getPaydata().getZoneId());
        params.put("serverid", entity.getPaydata().getServerId());
        params.put("productid", entity.getPaydata().getProductId());
        params.put("channelProductID", entity.getPaydata().getChannelProductId());
        params.put("productname", entity.getPaydata().getProductName());
        // money takes the price string as is. Required keys are put even when their value is null,
        // which HashMap accepts.
        params.put("money", entity.getPaydata().getPrice());
        if (!TextUtils.isEmpty(entity.getPaydata().getCurrency())) {
            params.put("currency", entity.getPaydata().getCurrency());
        }
        if (!TextUtils.isEmpty(entity.getPaydata().getExtDetail())) {
            params.put("extdetail", entity.getPaydata().getExtDetail());
        }

        // accountType is always added to extra, while nversion is added only when the config
        // string is non-empty. The result is then sent under the single key extra.
        JSONObject extra = entity.getPaydata().getExtra();
        extra.put("accountType", DALREMEX.getInstance().getAccountType());
        if (!TextUtils.isEmpty(ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "nversion"))) {
            extra.put("nversion", ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "nversion"));
        }
        params.put("extra", extra.toString());
        if (!TextUtils.isEmpty(entity.getChannelParams())) {
            params.put("channel_param", entity.getChannelParams());
        }
        return params;
    }

    @Deprecated
    public static Map<String, String> getCheckParams(String zoneid, String roleid, int sepcifiedage, int age, int money, String platform) {
        return getCheckParams(zoneid, roleid, sepcifiedage, age, String.valueOf(money), platform, null);
    }

    /**
     * Example: money "6" with currency "" yields pre_money=6 and no currency key, because
     * TextUtils.isEmpty treats empty and null alike.
     */
    public static Map<String, String> getCheckParams(String zoneid, String roleid, int sepcifiedage, int age, String money, String platform, String currency) {
        Map<String, String> params = new HashMap<>();
        params.put("nid", PCUser.getInstance().getNid());
        params.put("token", PCUser.getInstance().getToken());
        params.put("platform", platform);
        // region is included only when DALREMEX returns a non-empty one.
        String region = DALREMEX.getInstance().getRegion();
        if (!TextUtils.isEmpty(region)) {
            params.put("region", region);
        }
        params.put("zoneid", zoneid);
        params.put("roleid", roleid);

        // The key is spelled specifiedage even though the parameter is sepcifiedage; both ages are
        // sent as decimal strings.
        params.put("specifiedage", String.valueOf(sepcifiedage));
        params.put("age", String.valueOf(age));
        // The amount goes under pre_money here, while getReportParams sends it under money.
        params.put("pre_money", money);

        if (!TextUtils.isEmpty(currency)) {
            params.put("currency", currency);
        }
        return params;
    }

    /**
     * Unlike getCheckParams, this adds no region or currency, and money arrives as an int that is
     * turned into a decimal string.
     */
    public static Map<String, String> getReportParams(String zoneid, String roleid, int specifiedage, int age, int money, String platform) {
        Map<String, String> params = new HashMap<>();
        params.put("nid", PCUser.getInstance().getNid());
        params.put("token", PCUser.getInstance().getToken());
        params.put("platform", platform);
        params.put("zoneid", zoneid);
        params.put("roleid", roleid);

        params.put("specifiedage", String.valueOf(specifiedage));
        params.put("age", String.valueOf(age));
        params.put("money", String.valueOf(money));
        return params;
    }
}
