package gameserver;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.bff.Digest;

import java.util.Collections;

/**
 * Game-server stand-in, risk part: the risk init (no captcha asked) and the device id (DOID) the
 * server assigns from the device information the client sends.
 */
public class RiskHandler implements Handler {
    @Override
    public String answer(Request request) throws Exception {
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
            default:
                return null;
        }
    }
}
