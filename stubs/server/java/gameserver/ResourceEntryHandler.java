package gameserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Game-server stand-in, operations part: the resource entry of the share scenes. Register it at
 * {@link #PATH}. POST /v1/user/resource_entry (form entry_scene_code, openid, zone_id, roleid,
 * os_platform) answers {ret, msg, list:[one entry of that scene]}: its strategy offers the share
 * and follow channels of the tree's plugins, each opening {@link #PAGE}/&lt;channel&gt;, and its
 * a_code is made from the scene and the role. A scene named "none" has no entry. This is the
 * legacy (unsigned) client's form; {@link #entries} also serves the BFF form of the same path.
 */
public class ResourceEntryHandler implements HttpHandler {
    public static final String PATH = "/v1/user/resource_entry";
    public static final String PAGE = "https://127.0.0.1/follow/";
    private static final String[][] CHANNELS = {
            {"Instagram", "Share", "Post_Image"}, {"Line", "Share", "Post_Image"}, {"Line", "Share", "Post_Text"},
            {"Twitter", "Share", "Post_Text"}, {"TikTok", "Share", "Post_Image"}, {"Douyin", "Follow", "Profile"},
            {"Bilibili", "Follow", "Profile"}, {"Redbook", "Follow", "Profile"}};

    /** The entries of a scene for a role: one, or none for "" and "none". */
    public static JSONArray entries(String scene, String roleId) {
        JSONArray list = new JSONArray();
        if (scene.isEmpty() || "none".equals(scene)) {
            return list;
        }
        JSONArray channels = new JSONArray();
        for (String[] c : CHANNELS) {
            JSONObject channel = new JSONObject(true);
            channel.put("media_channel", c[0]);
            channel.put("interaction_type", c[1]);
            channel.put("interaction_param_type", c[2]);
            channel.put("interaction_params", new JSONObject().fluentPut("active_url", new JSONObject()
                    .fluentPut("active_schema", "").fluentPut("active_deeplink", PAGE + c[0])));
            channels.add(channel);
        }
        JSONObject entry = new JSONObject(true);
        entry.put("entry_code", scene + "_entry");
        entry.put("scene_code", scene);
        entry.put("entry_strategy_id", 1);
        entry.put("a_code", scene + "-" + roleId);
        entry.put("strategy_content", new JSONObject().fluentPut("template_code", "1")
                .fluentPut("social_media_content", channels).toJSONString());
        list.add(entry);
        return list;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + form);
        JSONObject answer = new JSONObject(true).fluentPut("ret", 0).fluentPut("msg", "success")
                .fluentPut("list", entries(form.getOrDefault("entry_scene_code", ""), form.getOrDefault("roleid", "")));
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
