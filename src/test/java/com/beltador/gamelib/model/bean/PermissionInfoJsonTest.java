/*
 * Round-trips PermissionInfo through fastjson, checking that the int fields map onto the boolean
 * getters when read and back to ints when written.
 */
package com.beltador.gamelib.model.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

/** The permission flags travel to and from the game as 0/1 under response, ask and isRequested. */
public class PermissionInfoJsonTest {

    @Test
    public void flagsAreReadAndWrittenAsInts() {
        PermissionInfo info = JSON.parseObject("{\"response\":1,\"ask\":0,\"isRequested\":1}", PermissionInfo.class);
        assertTrue(info.isGranted());
        assertFalse(info.isAsk());
        assertTrue(info.isRequested());

        // new PermissionInfo(false, true) writes response 0 and ask 1, so the first argument is
        // the grant and the second is ask; isRequested comes out 0.
        JSONObject json = JSON.parseObject(JSON.toJSONString(new PermissionInfo(false, true)));
        assertEquals(0, json.getIntValue("response"));
        assertEquals(1, json.getIntValue("ask"));
        assertEquals(0, json.getIntValue("isRequested"));
    }
}
