/*
 * Implements the operations service over Retrofit. Each call builds an OperationsNetApi through
 * NetworkModule, enqueues the request, and copies the response body's code, info and data into a
 * FacadeResult. resourceEntry hands that result to CallbackProcessor to be sent as JSON text,
 * while resourceEntryV2 hands over the FacadeResult itself. Failures go to the matching exception
 * helper.
 */
package com.dalmeto.operations.imp;

import com.dalmeto.operations.api.ICallback;
import com.dalmeto.operations.api.IOperationsService;
import com.dalmeto.operations.api.bean.FacadeResult;
import com.dalmeto.operations.imp.bean.BaseResult;
import com.dalmeto.operations.imp.net.OperationsNetApi;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 运营服务
 */

public class OperationsServiceImp implements IOperationsService {

  @Override
  public void resourceEntry(String entrySceneCode, boolean onlyEffect, String openId, String zoneId,
      String roleId, final ICallback<String> callback) {
    OperationsNetApi service = NetworkModule.create(OperationsNetApi.class);
    Call<BaseResult<Object>> task = service
        .resourceEntry(entrySceneCode, onlyEffect, openId, zoneId, roleId);
    // enqueue runs the call asynchronously. Retrofit calls onResponse for any HTTP response, and
    // calls onFailure only when the request fails or its response cannot be converted.
    task.enqueue(new Callback<BaseResult<Object>>() {
      @Override
      public void onResponse(Call<BaseResult<Object>> call,
          Response<BaseResult<Object>> response) {
        // body() is null for a non-2xx status, which leaves result null. CallbackProcessor then
        // reports it as ret -1 "the result from network is null".
        BaseResult<Object> netResult = response.body();
        FacadeResult<Object> result = null;
        if (netResult != null) {
          result = new FacadeResult<>(netResult.getCode(), netResult.getInfo(),
              netResult.getData());
        }
        CallbackProcessor.doCallback(callback, result);
      }

      @Override
      public void onFailure(Call<BaseResult<Object>> call, Throwable t) {
        CallbackProcessor.doExceptionCallback(callback, t);
      }
    });
  }

  @Override
  public void resourceEntryV2(Map<String, Object> map,
      final ICallback<FacadeResult<Object>> callback) {
    OperationsNetApi service = NetworkModule.create(OperationsNetApi.class);
    Call<BaseResult<Object>> task = service
        .resourceEntryV2(map);
    task.enqueue(new Callback<BaseResult<Object>>() {
      @Override
      public void onResponse(Call<BaseResult<Object>> call,
          Response<BaseResult<Object>> response) {
        BaseResult<Object> netResult = response.body();
        FacadeResult<Object> result = null;
        if (netResult != null) {
          result = new FacadeResult<>(netResult.getCode(), netResult.getInfo(),
              netResult.getData());
        }
        CallbackProcessor.doCallbackFacadeResult(callback, result);
      }

      @Override
      public void onFailure(Call<BaseResult<Object>> call, Throwable t) {
        CallbackProcessor.doExceptionCallbackFacadeResult(callback, t);
      }
    });
  }

}
