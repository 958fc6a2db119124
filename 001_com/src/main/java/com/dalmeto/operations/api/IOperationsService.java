package com.dalmeto.operations.api;

import com.dalmeto.operations.api.bean.FacadeResult;
import com.dalmeto.sdk.core.service.XService;

import java.util.Map;

/**
 * 运营服务
 */

public interface IOperationsService extends XService {

  /**
   * 资源入口
   *
   * @param entrySceneCode 入口场景码
   * @param onlyEffect onlyEffect 标记
   * @param openId openId
   * @param zoneId 区服id
   * @param roleId 角色id
   * @param callback 回调
   */
  void resourceEntry(String entrySceneCode, boolean onlyEffect, String openId, String zoneId,
      String roleId, ICallback<String> callback);

  /**
   * Keys in params are sent as given. The callback gets a FacadeResult object, whereas
   * resourceEntry delivers JSON.
   */
  void resourceEntryV2(Map<String, Object> params,
      ICallback<FacadeResult<Object>> callback);

}
