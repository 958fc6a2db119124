package com.dalmeto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.risk.R;
import com.dalmeto.sdk.util.persis.XPref;
import com.evrivel.unreal.SdkNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;
import gameserver.RiskHandler;

/** Risk control, risk messages, the anti-cheat report and QR login, as the engine calls them. */
@RunWith(HostRunner.class)
public class RiskQrJobsTest {
    static final String GAME_PARAMS = "{\"appId\":\"1001\",\"appKey\":\"k3y\",\"clientId\":\"12\","
            + "\"bffEncryptionKey\":\"a1b2c3d4e5f6a7b8c9d0e1f2a3b4c5d6\",\"apiServer\":\"http://127.0.0.1:8765\","
            + "\"bffRiskUrl\":\"http://127.0.0.1:8765\",\"region\":\"us\",\"languageType\":1}";
    private SdkNativeActivity activity;

    @Before
    public void start() throws Exception {
        ShadowSdkNativeActivity.ANSWERS.clear();
        XPref.INSTANCE.setLanguageType(1);
        activity = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
        route("papersdk://api/game/init", GAME_PARAMS, 10000);
    }

    /** Sends the route and runs the app for up to waitMs; the content of its answer, or null. */
    private JSONObject route(String route, String json, long waitMs) throws Exception {
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(route, json);
        return answer(route, seen, waitMs);
    }

    private static JSONObject answer(String route, int seen, long waitMs) throws Exception {
        EngineHost.awaitAnswers(seen, waitMs);
        for (int i = seen; i < ShadowSdkNativeActivity.ANSWERS.size(); i++) {
            JSONObject answer = JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(i));
            if (route.equals(answer.getString("url"))) {
                return JSON.parseObject(answer.getString("content"));
            }
        }
        return null;
    }

    @Test
    public void riskCodesShowTheirDialogs() throws Exception {
        String patches = "papersdk://api/gameconfig/patchlist";
        RiskHandler.rule("/v1/accessories/gameconfig/patchlist_v2", 2206, "Denied for this device", null);
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(patches, "{}");
        EngineHost.awaitAnswers(seen, 3000);
        Dialog deny = ShadowDialog.getLatestDialog();
        assertTrue(deny.isShowing());
        assertEquals("Denied for this device", ((TextView) deny.findViewById(R.id.pppc_risk_tips)).getText().toString());
        deny.findViewById(R.id.pppc_risk_close).performClick();
        JSONObject denied = answer(patches, seen, 5000);
        assertEquals(-1001, denied.getIntValue("ret"));
    }
}
