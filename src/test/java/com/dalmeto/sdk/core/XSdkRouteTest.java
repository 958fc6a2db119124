package com.dalmeto.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XSdkRouteTest {

    @Test
    public void apiNoRouterTakesAnswersRetMinus9WithUnderscoreParams() {
        List<String> answers = new ArrayList<>();
        XSdk.setGameCallback(answers::add);

        XSdk.route("papersdk://api/nothing", "{\"_id\":7,\"a\":1}");

        assertEquals(1, answers.size());
        JSONObject answer = JSON.parseObject(answers.get(0));
        assertEquals("papersdk://api/nothing", answer.getString("url"));
        assertEquals(7, answer.getIntValue("_id"));
        assertFalse(answer.containsKey("a"));
        assertEquals(-9, JSON.parseObject(answer.getString("content")).getIntValue("ret"));
    }
}
