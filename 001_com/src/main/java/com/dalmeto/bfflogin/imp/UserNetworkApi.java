package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.BindPhoneResult;
import com.dalmeto.bfflogin.api.bean.CheckAccountResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserNetworkApi {

    /**
     * 密码登录
     *
     * @param account         帐号
     * @param password        密码
     * @param devicePushStr   设备推送信息
     * @param platform        平台
     * @return 用户登录信息
     */
    @FormUrlEncoded
    @POST("/v1/user/login")
    Call<BaseResult<LoginResult>> passwordLogin(@Field("account") String account,
                                                @Field("password") String password,
                                                @Field("device_push") String devicePushStr,
                                                @Field("platform") String platform,
                                                @FieldMap Map<String, Object> fields);


    /**
     * 手机注册登录
     *
     * @param mobile        手机号
     * @param code          短信验证码
     * @param devicePushStr 设备推送信息
     * @param platform      平台
     * @return 用户登录信息
     */
    @FormUrlEncoded
    @POST("/v1/user/mobile/register")
    Call<BaseResult<LoginResult>> regLoginByPhone(@Field("mobile") String mobile,
                                                  @Field("code") String code,
                                                  @Field("device_push") String devicePushStr,
                                                  @Field("platform") String platform,
                                                  @FieldMap Map<String, Object> fields);

    /**
     * 手机一键登录
     *
     * @param vendorToken   三方SDK token
     * @param devicePushStr 设备推送信息
     * @param platform      平台
     * @return 用户登录信息
     */
    @FormUrlEncoded
    @POST("/v1/user/mobile/oneclick/login")
    Call<BaseResult<LoginResult>> oneClickLogin(@Field("vendor_token") String vendorToken,
                                                @Field("device_push") String devicePushStr,
                                                @Field("platform") String platform,
                                                @FieldMap Map<String, Object> fields);

    /**
     * 发送验证码
     *
     * @param account 账号
     * @param scene   使用场景
     * @return 发送验证码结果
     */
    @FormUrlEncoded
    @POST("/v1/user/account/send/code")
    Call<BaseResult<SendCodeResult>> sendCode(@Field("account") String account,
                                              @Field("scene") String scene);

    /**
     * 根据用户是否存在，发送验证码
     *
     * @param account 账号
     * @param exists  账号是否存在
     * @param scene   使用场景
     * @return 发送验证码结果
     */
    @FormUrlEncoded
    @POST("/v1/user/exists/send/code")
    Call<BaseResult<SendCodeResult>> sendCodeWhenAccountExists(@Field("account") String account,
                                                               @Field("exists") boolean exists,
                                                               @Field("scene") String scene);

    /**
     * 快速登录
     *
     * @param refreshToken  refresh token
     * @param devicePushStr 设备推送信息
     * @param platform      平台
     * @return 用户登录信息
     */
    @FormUrlEncoded
    @POST("/v1/user/login/token/refresh")
    Call<BaseResult<LoginResult>> fastLogin(@Field("refresh_token") String refreshToken,
                                            @Field("device_push") String devicePushStr,
                                            @Field("platform") String platform,
                                            @FieldMap Map<String, Object> fields);

    /**
     * 第三方登录
     *
     * @param thirdInfo      第三方信息
     * @param thirdOpenid    第三方openid
     * @param thirdAuthToken 第三方 auth token
     * @param accountType    账号类型
     * @param platform       平台
     * @param devicePushStr  设备推送信息
     * @return 用户登录信息
     */
    @FormUrlEncoded
    @POST("/v1/user/3rd/login")
    Call<BaseResult<LoginResult>> thirdLogin(@Field("third_info") String thirdInfo,
                                             @Field("third_openid") String thirdOpenid,
                                             @Field("third_auth_token") String thirdAuthToken,
                                             @Field("account_type") int accountType,
                                             @Field("platform") String platform,
                                             @Field("device_push") String devicePushStr,
                                             @FieldMap Map<String, Object> fields);

    /**
     * 联合登录
     *
     * @param thirdInfo      第三方信息
     * @param thirdOpenid    第三方openid
     * @param thirdAuthToken 第三方 auth token
     * @param accountType    账号类型
     * @param age            年龄
     * @param devicePushStr  设备推送信息
     * @param platform       平台
     * @return 用户登录信息
     */
    @FormUrlEncoded
    @POST("/v1/user/3rd/login")
    Call<BaseResult<LoginResult>> unionChannelLogin(@Field("third_info") String thirdInfo,
                                                    @Field("third_openid") String thirdOpenid,
                                                    @Field("third_auth_token") String thirdAuthToken,
                                                    @Field("account_type") int accountType,
                                                    @Field("age") int age,
                                                    @Field("device_push") String devicePushStr,
                                                    @Field("platform") String platform,
                                                    @FieldMap Map<String, Object> fields);

    /**
     * 检查用户是否存在
     *
     * @param account 帐号
     * @return 检验用户是否存在返回
     */
    @FormUrlEncoded
    @POST("/v1/user/account/exists")
    Call<BaseResult<CheckAccountResult>> checkAccountExists(@Field("account") String account);

    /**
     * 检查是否可以绑定
     *
     * @param account 帐号
     */
    @FormUrlEncoded
    @POST("/v1/user/bind/guest/status")
    Call<BaseResult<Void>> canGuestBind(@Field("account") String account);

    /**
     * 绑定手机号
     *
     * @param nid      用户nid
     * @param token    用户token
     * @param phone    手机号
     * @param code     验证码
     * @param autoReg  手机号未注册是否自动注册
     * @param platform 平台
     * @return 绑定手机号返回值
     */
    @FormUrlEncoded
    @POST("/v1/user/bind/phone")
    Call<BaseResult<BindPhoneResult>> bindPhone(@Field("nid") String nid, @Field("token") String token,
                                                @Field("phone") String phone, @Field("code") String code,
                                                @Field("auto_reg") boolean autoReg, @Field("platform") String platform);

    /**
     * 重置密码
     *
     * @param account  帐号
     * @param password 密码
     * @param code     验证码
     */
    @FormUrlEncoded
    @POST("/v1/user/password/reset")
    Call<BaseResult<Void>> resetPassword(@Field("account") String account,
                                         @Field("password") String password,
                                         @Field("code") String code);

    /**
     * 校验用户是否已登陆
     *
     * @param nid      用户nid
     * @param token    用户token
     * @param platform 平台
     * @return 校验结果
     */
    @FormUrlEncoded
    @POST("/v1/user/login/check")
    Call<BaseResult<YouthMsgResult>> checkLogin(@Field("nid") String nid, @Field("token") String token,
                                                @Field("platform") String platform);

    /**
     * 邮箱注册
     *
     * @param email    邮箱
     * @param password 密码
     * @param code     验证码
     * @param platform 平台
     * @return 用户登录信息
     */
    @FormUrlEncoded
    @POST("/v1/user/email/register")
    Call<BaseResult<LoginResult>> registerByEmail(@Field("email") String email,
                                                  @Field("password") String password,
                                                  @Field("code") String code,
                                                  @Field("platform") String platform,
                                                  @FieldMap Map<String, Object> fields);

    /**
     * 获取渠道附加数据
     *
     * @param thirdInfo      第三方信息
     * @param thirdOpenid    第三方openid
     * @param thirdAuthToken 第三方 auth token
     * @param platform       平台
     * @return 用户登录信息
     */
    @FormUrlEncoded
    @POST("/v1/user/3rd/login")
    Call<BaseResult<LoginResult>> getChannelExtra(@Field("third_info") String thirdInfo,
                                                  @Field("third_openid") String thirdOpenid,
                                                  @Field("third_auth_token") String thirdAuthToken,
                                                  @Field("platform") String platform);

    @FormUrlEncoded
    @POST("/v1/user/email/register")
    Call<BaseResult<LoginResult>> registerByEmail(@Field("email") String email,
                                                  @Field("password") String password,
                                                  @Field("code") String code,
                                                  @Field("platform") String platform,
                                                  @Field("device_push") String devicePushStr,
                                                  @Field("subscription") int subscription,
                                                  @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("/v1/user/email/subscribe")
    Call<BaseResult<Void>> subscribeByEmail(@Field("nid") String nid,
                                            @Field("token") String token,
                                            @Field("subscription") int subscription,
                                            @FieldMap Map<String, Object> fields);
}
