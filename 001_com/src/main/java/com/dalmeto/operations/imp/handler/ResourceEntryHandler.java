/*
 * Answers a router request for a resource entry. It renames the request's camelCase parameters to
 * snake_case keys and adds login and role details from IUserInfoService when that service is
 * available. It then calls resourceEntryV2 and turns the FacadeResult into the router response,
 * carrying the result's ret and msg plus the whole result as data.
 */
package com.dalmeto.operations.imp.handler;

import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.operations.api.ICallback;
import com.dalmeto.operations.api.bean.FacadeResult;
import com.dalmeto.operations.imp.OperationsServiceManager;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.user.api.IUserInfoService;
import com.dalmeto.user.api.bean.RoleInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源入口请求处理类
 */

public class ResourceEntryHandler {

  private static final String ENTRY_SCENE_COE = "entrySceneCode";
  private static final String ONLY_EFFECT = "onlyEffect";
  private static final String TIME_ZONE = "timeZone";
  private static final String START_TIME_OFFSET = "startTimeOffset";
  private static final String RESOURCE_ENTRY_CODE = "resourceEntryCode";

  public static void handle(RouterRequest routerRequest, Callback callback) {
    RouterResponse.Builder responseBuilder = new RouterResponse.Builder().request(routerRequest);
    //过滤key,将接口需要的参数添加进params中
    Map<String, Object> params = new HashMap<>(routerRequest.getParams());
    // params is a copy, so removing the renamed keys below leaves the request's own map untouched.
    // paramMap collects the keys that are sent.
    Map<String, Object> paramMap = new HashMap<>(16);
    if (params.containsKey(ENTRY_SCENE_COE)) {
      paramMap.put("entry_scene_code", params.get(ENTRY_SCENE_COE));
      params.remove(ENTRY_SCENE_COE);
    }
    if (params.containsKey(ONLY_EFFECT)) {
      paramMap.put("only_effect", params.get(ONLY_EFFECT));
      params.remove(ONLY_EFFECT);
    }
    if (params.containsKey(TIME_ZONE)) {
      paramMap.put("timezone", params.get(TIME_ZONE));
      params.remove(TIME_ZONE);
    }
    if (params.containsKey(START_TIME_OFFSET)) {
      paramMap.put("start_time_offset", params.get(START_TIME_OFFSET));
      params.remove(START_TIME_OFFSET);
    }
    if (params.containsKey(RESOURCE_ENTRY_CODE)) {
      paramMap.put("resource_entry_code", params.get(RESOURCE_ENTRY_CODE));
      params.remove(RESOURCE_ENTRY_CODE);
    }
    // Keys that were not renamed are added last and overwrite renamed ones with the same name. For
    // example, a request with entrySceneCode A and entry_scene_code B sends entry_scene_code B.
    paramMap.putAll(params);
    //添加通用参数
    IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
    // Login and role values are put after the caller's keys, so they replace any openid, token,
    // zone_id or roleid the request supplied. If the user service is absent, or its login or role
    // info is null, those keys come only from the request.
    if (userInfoService != null) {
      LoginResult loginResult = userInfoService.getLoginInfo();
      if (loginResult != null) {
        paramMap.put("openid", loginResult.getNid());
        paramMap.put("token", loginResult.getToken());
      }
      RoleInfo roleInfo = userInfoService.getRoleInfo();
      if (roleInfo != null) {
        paramMap.put("zone_id", roleInfo.getZoneId());
        paramMap.put("roleid", roleInfo.getRoleId());
      }
    }
    OperationsServiceManager.getOperationsService().resourceEntryV2(paramMap,
        new ICallback<FacadeResult<Object>>() {
          @Override
          public void callback(FacadeResult<Object> result) {
            // result is never null here, because CallbackProcessor always substitutes an error
            // result for a missing one.
            responseBuilder.ret(result.getRet());
            responseBuilder.msg(result.getMsg());
            responseBuilder.data(result);
            callback.onResponse(responseBuilder.build());
          }
        });
  }

}
