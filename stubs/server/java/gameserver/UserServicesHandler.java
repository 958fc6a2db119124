package gameserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;

/**
 * Game-server stand-in, services part: the resource entry that carries the US age policy
 * (America_Age_Policy_Parameter, one strategy for the asking app) and the Discord access token of
 * a logged-in account.
 */
public class UserServicesHandler implements Handler {
    /** The age policy's resource entry code, as the client asks it. */
    static final String AGE_POLICY = "America_Age_Policy_Parameter";

    @Override
    public String answer(Request request) throws Exception {
        switch (request.path) {
            case "/v1/user/resource_entry":
                if (!AGE_POLICY.equals(request.params.getString("resource_entry_code"))) {
                    return null; // other entries: ResourceEntryHandler, ServicesHandler
                }
                return request.bffAnswer(Collections.singletonMap("list",
                        Collections.singletonList(agePolicy(request.params.getString("app_id")))));
            case "/v1/user/discord/refresh":
                return request.bffAnswer(Collections.singletonMap("oauth", Collections.singletonMap(
                        "access_token", "discord-" + request.params.getString("nid"))));
            default:
                return null;
        }
    }

    /**
     * The strategy for the app: players from 13 up may play; Play's "approval denied" status (3)
     * is refused; without an age, or when Play can't be asked, the player may play.
     */
    private static JSONObject agePolicy(String appId) {
        JSONObject rule = new JSONObject(true);
        rule.put("intercept_status", Collections.singletonList(3));
        rule.put("enable_age_min", 1);
        rule.put("enable_unauthorized", 0);
        rule.put("enable_store_api_error", 0);
        JSONObject strategy = new JSONObject(true);
        strategy.put("app_id", appId);
        strategy.put("country_codes", Arrays.asList("US"));
        strategy.put("enable", 1);
        strategy.put("google_play_rule", rule);
        strategy.put("age_rating", 13);
        JSONObject entry = new JSONObject(true);
        entry.put("entry_strategy_id", 1);
        entry.put("scene_id", 1);
        entry.put("scene_code", AGE_POLICY);
        entry.put("name", "US age policy");
        // The strategy travels as a JSON text, as StrategyAdapter reads it.
        entry.put("strategy_content", strategy.toJSONString());
        return entry;
    }
}
