/*
 * Declares the Retrofit endpoints for the resource-entry query. Both methods send a form-encoded
 * POST to the same path and return a call whose body is parsed into a BaseResult with an untyped
 * payload; one takes five named form fields, the other any field map.
 */
package com.dalmeto.operations.imp.net;

import com.dalmeto.operations.imp.bean.BaseResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OperationsNetApi {

    /**
     * 资源入口,查询资源的有效配置及其他数据
     */
    @FormUrlEncoded
    @POST("/v1/user/resource_entry")
    Call<BaseResult<Object>> resourceEntry(@Field("entry_scene_code") String entry_scene_code,
                                                    @Field("only_effect") boolean only_effect,
                                                    @Field("openid") String openid,
                                                    @Field("zone_id") String zone_id,
                                                    @Field("roleid") String roleid);


    /**
     * 资源入口,查询资源的有效配置及其他数据,参数以表单字段集合传入
     */
    @FormUrlEncoded
    @POST("/v1/user/resource_entry")
    Call<BaseResult<Object>> resourceEntryV2(@FieldMap Map<String, Object> map);

}
