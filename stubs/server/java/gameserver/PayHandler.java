package gameserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.bff.Digest;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Game-server stand-in, pay part: the BFF pay paths (create order, check and report a charge,
 * trade status, delivery, the user's products). Orders live in memory. The charge checks, and an
 * order in an area with youth charge limits (JP), need the player's age (code 1024 until a
 * birthday was set through /v1/user/birthday/set) and refuse a charge that passes the month's
 * limit for the age (1318).
 */
public class PayHandler implements Handler {
    /** Areas whose players under 20 have a monthly charge limit. */
    private static final List<String> YOUTH_AREAS = Collections.singletonList("JP");
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    /** Money charged this month by each nid (reported charges and delivered orders). */
    private static final Map<String, Integer> CHARGED = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ORDER = new AtomicLong(System.currentTimeMillis());

    @Override
    public String answer(Request request) throws Exception {
        JSONObject p = request.params;
        switch (request.path) {
            case "/v1/payment/order/create": {
                String area = p.getString("area");
                JSONObject youth = area != null && YOUTH_AREAS.contains(area.toUpperCase())
                        ? youthCharge(p, money(p.getString("money"))) : null;
                if (youth != null && youth.getIntValue("code") != 0) {
                    return request.bffAnswer(youth.getIntValue("code"), youth.getString("info"),
                            youth.getIntValue("code") == 1318 ? Collections.singletonMap("youth_charge", youth.getJSONObject("data")) : null);
                }
                String orderId = String.valueOf(NEXT_ORDER.incrementAndGet());
                JSONObject order = new JSONObject(true);
                order.put("order_id", orderId);
                order.put("accnt_id", p.getString("nid"));
                order.put("notify_url", request.baseUrl() + "/v1/payment/order/deliver");
                order.put("order_extra", p.getString("attachment"));
                order.put("sign", Digest.hmacMd5(orderId + p.getString("money"), GameServer.APP_KEY));
                JSONObject saved = (JSONObject) p.clone();
                saved.put("status", 0);
                ORDERS.put(orderId, saved);
                return request.bffAnswer(Collections.singletonMap("order_info", order));
            }
            case "/v1/payment/charge/check":
            case "/v1/payment/charge/report": {
                boolean report = request.path.endsWith("report");
                int money = money(p.getString(report ? "money" : "pre_money"));
                JSONObject youth = youthCharge(p, money);
                if (report && youth.getIntValue("code") == 0) {
                    CHARGED.merge(p.getString("nid"), money, Integer::sum);
                }
                JSONObject data = youth.getJSONObject("data");
                if (data != null && data.containsKey("authstatus")) {
                    data.put("auth_status", data.remove("authstatus"));
                }
                return request.bffAnswer(youth.getIntValue("code"), youth.getString("info"), data);
            }
            case "/v1/payment/trade/query": {
                JSONObject order = ORDERS.get(String.valueOf(p.getString("order_id")));
                if (order == null || !order.getString("nid").equals(p.getString("nid"))) {
                    return request.bffAnswer(1301, "order not found", null);
                }
                JSONObject status = new JSONObject(true);
                status.put("order_id", p.getString("order_id"));
                status.put("status", order.getIntValue("status"));
                return request.bffAnswer(status);
            }
            case "/v1/payment/order/deliver": {
                JSONObject order = ORDERS.get(String.valueOf(p.getString("order_id")));
                if (order == null) {
                    return request.bffAnswer(1301, "order not found", null);
                }
                // The store's purchase must be of the order's product.
                String product = p.getString("productID");
                if (product != null && !product.equals(order.getString("channel_product_id"))) {
                    return request.bffAnswer(1302, "purchase does not match the order", null);
                }
                synchronized (order) {
                    if (order.getIntValue("status") == 1) {
                        return request.bffAnswer(1303, "order already delivered", null);
                    }
                    order.put("status", 1);
                }
                CHARGED.merge(order.getString("nid"), money(order.getString("money")), Integer::sum);
                return request.bffAnswer(Collections.singletonMap("order_id", p.getString("order_id")));
            }
            case "/v1/payment/user/products":
                return request.bffAnswer(Collections.singletonMap("product_list", products(p.getString("area"))));
            default:
                return null;
        }
    }

    /**
     * The youth charge check for a charge of money: {code, info, data} with the limits of the
     * player's age, the request's own age or else the account's birthday (code 1024 without
     * either, 1318 when the month's limit would be passed).
     */
    private static JSONObject youthCharge(JSONObject p, int money) {
        JSONObject result = new JSONObject();
        String nid = p.getString("nid");
        String given = p.getString("specified_age") != null ? p.getString("specified_age") : p.getString("age");
        String birthday = birthday(nid);
        if (given == null && birthday == null) {
            result.put("code", 1024);
            result.put("info", "birthday not set");
            return result;
        }
        int age = given != null ? Integer.parseInt(given) : Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        int limit = age < 16 ? 5000 : age < 20 ? 10000 : Integer.MAX_VALUE;
        int charged = CHARGED.getOrDefault(nid, 0);
        JSONObject data = new JSONObject(true);
        data.put("age", age);
        data.put("limit", limit == Integer.MAX_VALUE ? 0 : 1);
        data.put("authstatus", 1);
        if (limit != Integer.MAX_VALUE) {
            data.put("once_money_limit", limit);
            data.put("day_money", limit - charged);
            data.put("month_money", limit);
            data.put("month_remain_money", limit - charged);
        }
        result.put("code", charged + money > limit ? 1318 : 0);
        result.put("info", charged + money > limit ? "charge exceeds the limit" : "success");
        result.put("data", data);
        return result;
    }

    /** The birthday that the nid's account set last (yyyy-MM-dd), or null. */
    private static String birthday(String nid) {
        String birthday = null;
        for (Request r : GameServer.requests()) {
            if (r.signed && r.path.equals("/v1/user/birthday/set") && nid != null && nid.equals(r.params.getString("nid"))) {
                birthday = r.params.getString("birthday");
            }
        }
        return birthday;
    }

    private static int money(String money) {
        return money == null || money.isEmpty() ? 0 : (int) Math.ceil(Double.parseDouble(money));
    }

    /** The shop's products, priced in the area's currency. */
    private static List<Object> products(String area) {
        boolean jp = "JP".equalsIgnoreCase(area);
        String[][] table = {{"1", "60 Diamonds", "diamond_60", "0.99", "160"}, {"2", "300 Diamonds", "diamond_300", "4.99", "800"}};
        List<Object> list = new ArrayList<>();
        for (String[] row : table) {
            JSONObject money = new JSONObject(true);
            money.put("amount", jp ? row[4] : row[3]);
            money.put("currency", jp ? "JPY" : "USD");
            JSONObject price = new JSONObject(true);
            price.put("channel_product_id", row[2]);
            price.put("money", money);
            JSONObject priceInfo = new JSONObject(true);
            priceInfo.put("is_use_multi", false);
            priceInfo.put("price", price);
            JSONObject product = new JSONObject(true);
            product.put("product_id", row[0]);
            product.put("product_name", row[1]);
            product.put("price_info", priceInfo);
            list.add(JSON.toJSON(product));
        }
        return list;
    }
}
