package com.dalmeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.util.persis.XPref;
import com.evrivel.unreal.SdkNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;

/** The service routes (age policy, AIHelp, app review, language) as the engine calls them. */
@RunWith(HostRunner.class)
public class ServiceRoutesTest {
    private SdkNativeActivity activity;

    @Before
    public void start() {
        ShadowSdkNativeActivity.ANSWERS.clear();
        XPref.INSTANCE.setLanguageType(1);
        activity = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
    }

    /** The contents of the answers to this route, in order. */
    private List<JSONObject> answers(String route, String json) throws Exception {
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(route, json);
        EngineHost.awaitAnswers(seen, 10000);
        List<JSONObject> contents = new ArrayList<>();
        for (int i = seen; i < ShadowSdkNativeActivity.ANSWERS.size(); i++) {
            JSONObject answer = JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(i));
            if (route.equals(answer.getString("url"))) {
                contents.add(JSON.parseObject(answer.getString("content")));
            }
        }
        return contents;
    }

    private JSONObject content(String route, String json) throws Exception {
        return answers(route, json).get(0);
    }

    @Test
    public void ageRangeLetsThePlayerPlayWhenTheServerFails() throws Exception {
        // Nothing listens on this port: the policy can't be fetched, and the code's fallback lets the player in.
        assertEquals(0, content("papersdk://api/game/preinit", "{\"apiServer\":\"http://127.0.0.1:9\",\"appId\":\"1001\",\"appKey\":\"k\",\"clientId\":\"1\",\"bffEncryptionKey\":\"a1b2c3d4e5f6a7b8c9d0e1f2a3b4c5d6\"}").getIntValue("ret"));
        JSONObject signal = content("papersdk://api/account/ageRange", "{\"mock\":{\"userStatus\":3}}");
        assertEquals(0, signal.getIntValue("ret"));
        assertEquals(1, signal.getIntValue("canPlay"));
        assertFalse(signal.containsKey("userStatus"));
    }

    @Test
    public void ageRangeFollowsTheServersRule() throws Exception {
        assertEquals(0, content("papersdk://api/game/preinit", "{\"apiServer\":\"http://127.0.0.1:8765\",\"appId\":\"1001\",\"appKey\":\"k3y\",\"clientId\":\"1\",\"bffEncryptionKey\":\"a1b2c3d4e5f6a7b8c9d0e1f2a3b4c5d6\"}").getIntValue("ret"));
        JSONObject signal = content("papersdk://api/account/ageRange", "{\"mock\":{\"userStatus\":3}}");
        assertEquals(signal.toString(), 0, signal.getIntValue("canPlay"));
    }

    @Test
    public void aiHelpInitReportsTheMessageCountAndRefusesAnUnknownLanguage() throws Exception {
        List<JSONObject> init = answers("papersdk://api/aiHelp/initAndStartMsgCountListener", "{}");
        assertTrue(init.get(0).getBooleanValue("isInit"));
        assertEquals("0", init.get(1).getString("msgCount"));
        assertEquals(0, content("papersdk://api/aiHelp/openUI", "{\"aiHelpType\":1}").getIntValue("ret"));
        assertEquals(-4, content("papersdk://api/aiHelp/setLanguage", "{\"language\":\"xx\"}").getIntValue("ret"));
    }

    @Test
    public void appReviewAnswersWhatThePlayStoreSays() throws Exception {
        JSONObject answer = content("papersdk://api/app/review", "{}");
        assertEquals(-1, answer.getIntValue("ret"));
        assertTrue(answer.getString("msg").startsWith("Review error"));
    }

    @Test
    public void languageSwitchesTheLocaleAndKeepsIt() throws Exception {
        assertEquals(0, content("papersdk://api/game/language", "{\"languageType\":5}").getIntValue("ret"));
        assertEquals(Locale.JAPAN, activity.getResources().getConfiguration().getLocales().get(0));
        assertEquals(-4, content("papersdk://api/game/language", "{\"languageType\":99}").getIntValue("ret"));
        assertEquals(5, XPref.INSTANCE.getLanguageType());
    }
}
