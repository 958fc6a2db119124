package com.dalmeto.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.utils.PcActivityManager;
import com.evrivel.unreal.SdkNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;

/** The consent routes as the engine calls them: the layer opens, a button's choice is stored and answered. */
@RunWith(HostRunner.class)
public class CmpRouteTest {
    private SdkNativeActivity activity;

    private JSONObject content(String route, String json) throws Exception {
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        if (route != null) {
            activity.AndroidThunkJava_Router(route, json);
        }
        EngineHost.awaitAnswers(seen, 5000);
        for (int i = seen; i < ShadowSdkNativeActivity.ANSWERS.size(); i++) {
            JSONObject answer = JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(i));
            if (answer.getString("url").startsWith("papersdk://api/game/cmp")) {
                return JSON.parseObject(answer.getString("content"));
            }
        }
        return null;
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theLayerOpensAndTheChoiceIsStoredAndAnswered() throws Exception {
        ShadowSdkNativeActivity.ANSWERS.clear();
        // Each test has a new Application in the same JVM: as in a new process, the activity tracker
        // that finds the consent layer's activity registers on this one.
        ReflectionHelpers.setStaticField(PcActivityManager.class, "callbacks", null);
        PcActivityManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
        // No choice yet: the layer opens and the route waits for a button.
        assertEquals(null, content("papersdk://api/game/cmp", "{}"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        WebView page = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        Object buttons = Shadows.shadowOf(page).getJavascriptInterface("cmp");
        buttons.getClass().getMethod("rejectAll").invoke(buttons);
        JSONObject answer = content(null, null);
        assertEquals(0, answer.getIntValue("ret"));
        assertEquals("CMPReject", answer.getString("cmpMsg"));
        assertEquals(2, answer.getIntValue("cmpEvent"));

        // The stored choice answers at once, and the opened route reports it.
        assertEquals("cmp_opened", content("papersdk://api/game/cmp", "{}").getString("msg"));
        assertTrue(content("papersdk://api/game/cmp/opened", "{}").getBooleanValue("opened"));
    }
}
