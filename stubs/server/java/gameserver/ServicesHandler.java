package gameserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Game-server stand-in, service part: OSS acquire and the object store it points at,
 * operations' resource entry, the game config's patch list and the feedback server's log upload.
 * The store keeps nothing: it answers with the size it received. A request whose category is
 * "fail" gets a server error, as a store that is down would give. Each log upload opens a ticket.
 */
public class ServicesHandler implements Handler {
    private static final AtomicInteger TICKETS = new AtomicInteger(1000);

    @Override
    public String answer(Request request) throws Exception {
        switch (request.path) {
            case "/v1/user/oss/acquire": {
                String name = request.params.getString("file_name");
                JSONObject params = new JSONObject(true);
                params.put("key", request.params.getString("category") + "/" + name);
                params.put("Expires", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
                JSONObject data = new JSONObject(true);
                data.put("url", request.baseUrl() + "/oss/object/" + name);
                data.put("address", request.baseUrl() + ("fail".equals(request.params.getString("category"))
                        ? "/oss/fail" : "/oss/object"));
                data.put("params", params);
                return request.bffAnswer(data);
            }
            case "/oss/object":
                return "{\"size\":" + request.body.length() + "}";
            case "/oss/fail":
                throw new IllegalStateException("store down");
            case "/v1/user/resource_entry": {
                JSONObject entry = new JSONObject(true);
                entry.put("entry_scene_code", request.params.getString("entry_scene_code"));
                entry.put("resources", new JSONArray());
                return request.bffAnswer(entry);
            }
            case "/api/external/userFeedback/addUserFeedback":
                // A ticket for an upload that carries the log file.
                return !request.body.contains("name=\"logFile\"") ? Request.legacyAnswer(1, "no log file", null)
                        : Request.legacyAnswer(0, "success", Collections.singletonMap("data",
                        Collections.singletonMap("id", String.valueOf(TICKETS.incrementAndGet()))));
            case "/v1/accessories/gameconfig/patchlist_v2":
                return request.bffAnswer(Collections.singletonMap("patches", new JSONArray()));
            default:
                return null;
        }
    }
}
