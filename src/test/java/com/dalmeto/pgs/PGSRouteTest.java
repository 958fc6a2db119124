/*
 * Checks the Play Games achievement routes after a game/init with client id "12" run in start.
 * route waits up to 10 seconds and returns the whole answer envelope found at the ANSWERS index it
 * saw before sending, and content parses that envelope's content string.
 */
package com.dalmeto.pgs;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.unreal.SdkNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;

/** The Play Games routes as the engine calls them, after the game's init. */
@RunWith(HostRunner.class)
public class PGSRouteTest {
    private SdkNativeActivity activity;

    @Before
    public void start() throws Exception {
        ShadowSdkNativeActivity.ANSWERS.clear();
        activity = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
        route("papersdk://api/game/init", "{\"clientId\":\"12\"}");
    }

    private JSONObject content(String route, String json) throws InterruptedException {
        return JSON.parseObject(route(route, json).getString("content"));
    }

    private JSONObject route(String route, String json) throws InterruptedException {
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(route, json);
        EngineHost.awaitAnswers(seen, 10000);
        // Reads the first answer after sending; if none came within the wait, get throws and the
        // test fails.
        return JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(seen));
    }

    @Test
    public void achievementIsReportedAfterInit() throws Exception {
        // Init has run PGS.init and Play Games has signed the player in: the unlock is reported.
        JSONObject answer = content("papersdk://api/game/achievement", "{\"achievements\":[{\"id\":\"first_win\"}]}");
        // The unlock of first_win is reported with ret 0.
        assertEquals(0, answer.getIntValue("ret"));
    }

    @Test
    public void achievementWithABadListAnswersTheParseError() throws Exception {
        // achievements must be an array; a number makes the route answer -1.
        JSONObject answer = content("papersdk://api/game/achievement", "{\"achievements\":5}");
        assertEquals(-1, answer.getIntValue("ret"));
    }

    @Test
    public void showAchievementsAnswersSuccessOnceInitialized() throws Exception {
        // The show route answers 0 once init has run.
        assertEquals(0, content("papersdk://api/game/achievement/show", "{}").getIntValue("ret"));
    }
}
