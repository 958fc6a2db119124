package gameserver;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.bff.Digest;

import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Game-server stand-in, risk part: the risk init (no captcha asked), the device id (DOID) the
 * server assigns from the device information the client sends, the risk rules that stop a request
 * with a risk code, and the checks that clear it (captcha, code sent to the account's phone).
 */
public class RiskHandler implements Handler {
    /** Risk answers (code, info, data.risk) for the next BFF request on a path, each once. */
    private static final Map<String, Object[]> RULES = new ConcurrentHashMap<>();
    /** The codes "sent" to an account, by nonce. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    /** The server's risk rule: the next BFF request on path is answered with code and data.risk. */
    public static void rule(String path, int code, String info, Map<String, ?> risk) {
        RULES.put(path, new Object[]{code, info, risk});
    }

    /** The code sent for a nonce (the SMS or e-mail that the player reads), or null. */
    public static String sentCode(String nonce) {
        return CODES.get(nonce);
    }

    @Override
    public String answer(Request request) throws Exception {
        Object[] rule = request.isBff() ? RULES.remove(request.path) : null;
        if (rule != null) {
            return request.bffAnswer((Integer) rule[0], (String) rule[1],
                    rule[2] == null ? null : Collections.singletonMap("risk", rule[2]));
        }
        switch (request.path) {
            case "/v1/risk/biz/init": {
                JSONObject data = new JSONObject(true);
                data.put("captcha", new JSONObject());
                data.put("oae", false);
                data.put("ccr", false);
                return request.bffAnswer(data);
            }
            case "/v1/risk/hd/get":
                return request.bffAnswer(Collections.singletonMap("DOID",
                        "D" + Digest.md5(String.valueOf(request.params.getString("information")))));
            case "/v1/risk/phone/check": {
                String code = String.valueOf(100000 + RANDOM.nextInt(900000));
                CODES.put(request.params.getString("nonce"), code);
                System.err.println("[game-server] risk code " + code + " sent to " + request.params.getString("phone"));
                return request.bffAnswer(null);
            }
            case "/v1/risk/code/check": {
                String code = CODES.get(request.params.getString("nonce"));
                return code != null && code.equals(request.params.getString("code"))
                        ? request.bffAnswer(Collections.singletonMap("nonce", request.params.getString("nonce")))
                        : request.bffAnswer(2208, "code error", null);
            }
            case "/v1/risk/captcha/g/check": {
                boolean passed = request.params.getString("token") != null && request.params.getString("captcha") != null;
                return passed ? request.bffAnswer(Collections.singletonMap("nonce", request.params.getString("nonce")))
                        : request.bffAnswer(-1, "captcha failed", null);
            }
            default:
                return null;
        }
    }
}
