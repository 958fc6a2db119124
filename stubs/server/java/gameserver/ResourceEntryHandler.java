package gameserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

/**
 * Game-server stand-in, operations part: the resource entry of the share scenes,
 * POST /v1/user/resource_entry. The legacy (unsigned) client's form (entry_scene_code, openid,
 * zone_id, roleid, os_platform) answers {ret, msg, list:[one entry of that scene]}; the BFF form
 * with resource_entry_code SDK_Share_Panel answers the entries of the share panel's scenes
 * ({@link #PANEL_SCENES}). Each entry's strategy offers the share and follow channels of the
 * tree's plugins, each opening {@link #PAGE}/&lt;channel&gt;, and its a_code is made from the scene
 * and the role. A scene named "none" has no entry. Other resource entries are the other handlers'.
 */
public class ResourceEntryHandler implements Handler {
    public static final String PATH = "/v1/user/resource_entry";
    public static final String PAGE = "https://127.0.0.1/follow/";
    /** The scenes that the share panel is configured for. */
    public static final String[] PANEL_SCENES = {"home"};
    private static final String[][] CHANNELS = {
            {"Instagram", "Share", "Post_Image"}, {"Line", "Share", "Post_Image"}, {"Line", "Share", "Post_Text"},
            {"Twitter", "Share", "Post_Text"}, {"TikTok", "Share", "Post_Image"}, {"Douyin", "Follow", "Profile"},
            {"Bilibili", "Follow", "Profile"}, {"Redbook", "Follow", "Profile"}};

    @Override
    public String answer(Request request) throws Exception {
        if (!PATH.equals(request.path)) {
            return null;
        }
        if (!request.isBff()) {
            return Request.legacyAnswer(0, "success", Collections.singletonMap("list",
                    entries(request.fields.getOrDefault("entry_scene_code", ""), request.fields.getOrDefault("roleid", ""))));
        }
        if (!"SDK_Share_Panel".equals(request.params.getString("resource_entry_code"))) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (String scene : PANEL_SCENES) {
            list.addAll(entries(scene, request.params.getString("roleid")));
        }
        return request.bffAnswer(Collections.singletonMap("list", list));
    }

    /** The entries of a scene for a role: one, or none for "" and "none". */
    static JSONArray entries(String scene, String roleId) {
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
        entry.put("strategy_content", new JSONObject().fluentPut("template_code", "Share_Panel_Template_1")
                .fluentPut("social_media_content", channels).toJSONString());
        list.add(entry);
        return list;
    }
}
