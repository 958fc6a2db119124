/*
 * Declares a Retrofit call that POSTs six form-encoded fields to /v1/user/resource_entry and
 * returns a Call yielding MediaControlResponse; nothing is sent until the Call is executed or
 * enqueued.
 */
package com.dalremex.share.core.api;

import com.dalremex.share.core.model.MediaControlResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ResourceApi {

  @POST("/v1/user/resource_entry")
  @FormUrlEncoded()
  Call<MediaControlResponse> resourceEntry(
      @Field("entry_scene_code") String entryScene,
      @Field("only_effect") boolean onlyEffect,
      @Field("openid") String openid,
      @Field("zone_id") String zoneId,
      @Field("roleid") String roleid, @Field("os_platform") int osPlatform);
}
