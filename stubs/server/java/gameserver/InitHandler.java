package gameserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Locale;

/**
 * Game-server stand-in, init part: the BFF init calls of the login, pay, config (accessories)
 * and common services. Responses go in clear (ccr false: "clear-text" off).
 */
public class InitHandler implements Handler {
    @Override
    public String answer(Request request) throws Exception {
        switch (request.path) {
            case "/v1/user/common/init":
            case "/v1/accessories/init":
                return request.bffAnswer(Collections.singletonMap("ccr", false));
            case "/v1/payment/init": {
                JSONObject data = new JSONObject(true);
                data.put("ccr", false);
                data.put("deliver_retry_count", 20);
                data.put("pay_env", "release");
                data.put("guest_recharge", 1);
                data.put("currency", Collections.emptyList());
                return request.bffAnswer(data);
            }
            case "/v1/common/ip/locate": {
                // The client's region stands for where its address is.
                String region = request.params.getString("region");
                String country = region == null || region.equals("null") ? "US" : region.toUpperCase(Locale.ROOT);
                return request.bffAnswer(Collections.singletonMap("location",
                        Collections.singletonMap("country_iso_code", country)));
            }
            default:
                return null;
        }
    }
}
