package gameserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

/**
 * Game-server stand-in, config part: /v1/client/config. The legacy SDK asks it unsigned and reads
 * {ret, msg, time, config: ServerConfig}; the BFF clients (Discord) ask it signed and read
 * data.config.discord.
 */
public class ConfigHandler implements Handler {
    @Override
    public String answer(Request request) throws Exception {
        if (!request.path.equals("/v1/client/config")) {
            return null;
        }
        if (request.isBff()) {
            JSONObject discord = new JSONObject(true);
            discord.put("enable", true);
            discord.put("appid", "Nikki");
            return request.bffAnswer(Collections.singletonMap("config", Collections.singletonMap("discord", discord)));
        }
        JSONObject config = new JSONObject(true);
        config.put("ps_anti_addiction_open", 0);
        config.put("qostlog", 1);
        config.put("qostlog_cache_count", 10);
        config.put("deliver_retry_count", 20);
        config.put("guest_recharge", 1);
        config.put("currency", Collections.emptyList());
        config.put("risk_control", 0);
        // Tlog goes to this server; events are sent as tlog, not through the tracker.
        config.put("send_tlog_url", request.baseUrl() + "/tlog");
        config.put("trackEnabled", 0);
        config.put("logcat", 0);
        // Devices keep a local log file (from their next launch), which reportUI uploads.
        config.put("create_log_file", 1);
        config.put("pay_env", "release");
        config.put("socket_url", QrSocketHandler.socketUrl());
        // The network checks, all at this server: reportUI/v2's diagnosis (signal, proxy, DNS, ping,
        // HTTP, telnet, by subtype and monitorType) and checkUI's monitors (sampled by none: rate 0).
        config.put("netDiagnosis2", JSON.parseArray("[{\"parentclass\":{\"subclass\":[{\"subtype\":0},{\"subtype\":1},"
                + "{\"subtype\":2,\"dest\":\"127.0.0.1\"},{\"subtype\":3,\"monitorType\":1,\"dest\":\"127.0.0.1\"},"
                + "{\"subtype\":5,\"monitorType\":3,\"method\":1,\"dest\":\"" + request.baseUrl() + "/v1/client/config\"},"
                + "{\"subtype\":7,\"monitorType\":4,\"dest\":\"127.0.0.1\",\"port\":" + GameServer.PORT + "}]}}]"));
        config.put("network_monitor", JSON.parseArray("[{\"rate\":0,\"timeinterval\":60,\"type\":1,\"dest\":\"127.0.0.1\"},"
                + "{\"rate\":0,\"timeinterval\":60,\"type\":3,\"method\":\"GET\",\"dest\":\"" + request.baseUrl() + "/v1/client/config\"}]"));
        config.put("ali_log_switch", 1);
        config.put("psnOAuthDomain", request.baseUrl());
        JSONObject data = new JSONObject(true);
        data.put("time", System.currentTimeMillis() / 1000);
        data.put("config", config);
        return Request.legacyAnswer(0, "success", data);
    }
}
