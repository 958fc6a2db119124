/*
 * Builds pipe-delimited text records for charge and login events. Each builder fills a list in a
 * fixed order with the table name, a time, app data from DALREMEX, device data from TLogApi and
 * values from the given JSON, then log joins the list with "|". A field's meaning depends only on
 * its position, so the order of adds defines the record format. A null JSON is replaced by an
 * empty object, and null values become empty fields, so the field count stays the same.
 */
package com.dalmeto.ad.analytics.paper.csv;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.TimeUtils;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdCsvHelper {
    /**
     * Placed only between fields, never at the start or end.
     */
    private static String SPLIT = "|";

    /**
     * Created once when the class loads and shared by both builders for device data.
     */
    private static final TLogApi tLogApi =
            TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());

    public static String getChargeString(Context context, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        List<String> list = new ArrayList<>();
        list.add(AdConstant.DBName.CHARGE_DB);
        // For charges the second field is fixed at "0"; login records put an event id here.
        list.add("0");

        list.add(TimeUtils.getTLogSendTime(System.currentTimeMillis()));
        list.add(String.valueOf(DALREMEX.getInstance().getAppId()));
        // 用户id及角色id
        list.add(json.getString("nid"));
        list.add(json.getString("roleId"));
        // 游戏版本
        list.add(AppUtil.getVersionName(context));
        // 渠道id
        list.add(DALREMEX.getInstance().getChannel());
        list.add(json.getString("subPlatId"));
        // android id
        list.add(tLogApi.androidId());
        // 操作系统
        list.add("android");
        list.add(tLogApi.androidId());

        // 游戏分区服及vip
        list.add(json.getString("zoneId"));
        list.add(json.getString("serverId"));
        list.add(json.getString("vipLevel"));

        // 充值结果
        list.add(String.valueOf(json.getIntValue("chargeState")));
        list.add(json.getString("productId"));
        // 订单号
        list.add(json.getString("orderId"));
        list.add(json.getString("channelOrderId"));
        // 支付方式
        list.add(json.getString("chargeType"));
        // 充值价格
        list.add(json.getString("price"));
        // 充值信息码
        list.add(String.valueOf(json.getIntValue("code")));

        // A fixed "0" ends the charge record.
        list.add("0");

        return log(list);
    }

    public static String getLoginLog(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Holds Objects because the numeric TLogApi values and int constants are appended as they
        // are.
        List<Object> list = new ArrayList<>();
        DALREMEX beltador = DALREMEX.getInstance();
        list.add(AdConstant.DBName.USER_LOGIN);

        String eventId = json.getString("eventId");
        // A missing or empty eventId is replaced by a random long, which can be negative.
        if (TextUtils.isEmpty(eventId)) {
            eventId = String.valueOf(new Random().nextLong());
        }
        list.add(eventId);

        list.add(tLogApi.currentTime());
        list.add(beltador.getAppId());
        // 登录结果
        list.add(2);
        // 渠道ID
        list.add(beltador.getSubPlatId());
        // Empty placeholders keep the later fields in their positions.
        list.add("");
        // 用户id
        list.add(PCUser.getInstance().getNid());
        list.add(BuildConfig.SDK_VERSION);
        // 操作系统
        list.add("android");
        // 用户手机品牌
        list.add(tLogApi.brand());
        // 用户手机操作系统版本
        list.add(tLogApi.systemVersion());
        // 运营商
        list.add(tLogApi.simOperator());
        // 网络制式
        list.add(tLogApi.networkType());
        // 屏幕宽
        list.add(tLogApi.width());
        // 屏幕高
        list.add(tLogApi.height());
        // 屏幕密度 DPI
        list.add(tLogApi.densityDpi());
        list.add(tLogApi.androidId());
        list.add("");
        list.add("");
        list.add("");
        // 空值用空字符串
        String[] array = new String[]{"eventValue1", "eventValue2", "eventValue3"};
        // Appended in the order eventValue1, eventValue2, eventValue3, with missing keys written
        // as empty strings.
        for (String value : array) {
            Object info = json.get(value);
            if (info == null) {
                info = "";
            }
            list.add(info);
        }

        return log(list);
    }


    /**
     * Example: ["A", null, 2] gives "A||2", and an empty list gives "". The result is also written
     * to the debug log.
     */
    private static String log(List<?> list) {
        StringBuilder info = new StringBuilder();
        for (Object obj : list) {
            // Checking the builder length puts the separator before every element except the
            // first. An empty first element does not change this, so a later separator is skipped
            // as well.
            if (info.length() != 0) {
                info.append(SPLIT);
            }
            if (obj == null) {
                obj = "";
            }
            info.append(obj);
        }
        String csv = info.toString();
        AnalyticsLog.d("csv = " + csv);

        return csv;
    }
}
