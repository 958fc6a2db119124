/*
 * Turns a JSON resource-entry request into a call on the operations service. It reads the scene
 * code and the effect flag, and adds the logged-in user's nid and the current zone and role when
 * they exist. The service's string reply goes back to the caller's url through
 * DALREMEX.sendCB2Unity.
 */
package com.beltador.gamelib.operations;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.ParseTypeUtils;
import com.dalmeto.operations.api.ICallback;
import com.dalmeto.operations.imp.OperationsServiceManager;

public class OperationsRouter {

    public static void resourceEntry(final String url, final String paramsJson) {
        JSONObject paramsJsonObject = JSON.parseObject(paramsJson);
        String entrySceneCode = ParseTypeUtils.getString(paramsJsonObject, "entrySceneCode");
        // onlyEffect defaults to true when the key is absent, so {"entrySceneCode":"x"} is sent
        // with onlyEffect=true.
        boolean onlyEffect = paramsJsonObject.containsKey("onlyEffect") ? ParseTypeUtils.getBoolean(
                paramsJsonObject, "onlyEffect") : true;

        // nid, zoneId and roleId stay null when there is no login or game data yet, and the
        // service call is still made with those nulls.
        String nid = null;
        AuthLoginResult authLoginResult = PCUser.getInstance().getAuth();
        if (authLoginResult != null) {
            nid = authLoginResult.getNid();
        }

        String roleId = null;
        String zoneId = null;
        GameData gameData = GameUtil.getInstance().getGameData();
        if (gameData != null) {
            zoneId = gameData.getZoneId();
            roleId = gameData.getRoleId();
        }

        OperationsServiceManager.getOperationsService().resourceEntry(entrySceneCode, onlyEffect, nid, zoneId, roleId, new ICallback<String>() {
            @Override
            public void callback(String s) {
                DALREMEX.getInstance().sendCB2Unity(url, s);
            }
        });
    }
}
