/*
 * Declares the Retrofit calls to the upload backend. acquire and profile post form-encoded fields
 * to fixed paths, and putObject posts multipart data to a caller-supplied URL.
 */
package com.beltador.oss;

import com.beltador.oss.ret.AcquireResult;
import com.dalmeto.sdk.bff.Result;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface OssApi {
    /**
     * Public so RetryUploadCallback can match the request path by prefix and tell acquire failures
     * from post failures. Both places depend on this value.
     */
    String API_ACQUIRE = "/v1/user/oss/acquire";

    @FormUrlEncoded
    @POST(API_ACQUIRE)
    Call<Result<AcquireResult>> acquire(@Field("nid") String nid,
                                        @Field("token") String token,
                                        @Field("channel_id") String channelId,
                                        @Field("category") String category,
                                        @Field("ext") String ext,
                                        @Field("file_name") String fileName,
                                        @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("/v1/user/oss/profile")
    Call<Map<String, Object>> profile(@Field("nid") String nid,
                                      @Field("token") String token,
                                      @Field("channel_id") String channelId,
                                      @Field("device_id") String deviceId);

    @Multipart
    @POST
    Call<String> putObject(@Url String url,
                           @PartMap Map<String, RequestBody> params,
                           @Part MultipartBody.Part file);
}
