/*
 * Sends copies of log events to a test endpoint, but only when a test token is configured; with no
 * token both methods do nothing.
 */
package com.beltador.gamelib.utils.tlog.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.api.TlogApi;

import java.util.Map;

public class LogTestHelper {

    /**
     * json must parse to a JSON object; the token is added to it as userId before it is posted
     * with the given headers to the test POST URL.
     */
    public static void sendTestLogJson(Map<String, String> headers, String json) {
        String token = DALREMEX.getInstance().getTlogTestToken();
        if (!TextUtils.isEmpty(token)) {
            String url = DALREMEX.getInstance().getTlogTestUrlPost();
            JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
            jsonObject.addProperty("userId", DALREMEX.getInstance().getTlogTestToken());
            // Fire-and-forget: results and errors are ignored.
            RetrofitClient.create(TlogApi.class).postTest(headers, url, jsonObject.toString()).subscribe(result -> { }, error -> { });
        }
    }

    /**
     * Sends the event name and the token to the test URL in one request.
     */
    public static void sendTestLogGet(String event) {
        String token = DALREMEX.getInstance().getTlogTestToken();
        if (!TextUtils.isEmpty(token)) {
            RetrofitClient.create(TlogApi.class).sendTestTlog(DALREMEX.getInstance().getTlogTestUrl(), event, DALREMEX.getInstance().getTlogTestToken()).subscribe(result -> { }, error -> { });
        }
    }
}
