/*
 * Retrofit interface for the log upload flow: getTempStorage asks for upload details as a
 * StorageResult, uploadFile posts a multipart body to a full URL given at call time, and
 * uploadFeedback posts form fields. Each call returns a Flowable of Result, so the Retrofit used
 * must carry an RxJava2 call adapter.
 */
package com.dalmeto.feedbackv2;

import com.dalmeto.sdk.bff.Result;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * The two fixed paths start with a slash, so Retrofit resolves them against the host root of the
 * base URL and drops any path the base URL has.
 */
public interface UploadApi {

    /**
     * 获取上传的临时资源
     */
    @FormUrlEncoded
    @POST("/v1/user/oss/acquire")
    Flowable<Result<StorageResult>> getTempStorage(@Field("nid") String nid,
                                             @Field("token") String token,
                                             @Field("channel_id") String channel_id,
                                             @Field("category") String category,
                                             @Field("ext") String ext,
                                             @Field("device_id") String deviceKey);


    /**
     * 上传文件
     */
    @Multipart
    @POST()
    Flowable<Result<String>> uploadFile(@Url String url,
                                    @PartMap Map<String, RequestBody> requestBodyMap,
                                    @Part MultipartBody.Part file);

    /**
     * 用户反馈
     */
    @FormUrlEncoded
    @POST("/v1/user/feedback/add")
    Flowable<Result<String>> uploadFeedback(@Field("nid") String nid,
                                      @Field("token") String token,
                                      @Field("content") String content,
                                      @Field("log") String log);
}
