/*
 * Sends user account requests (logins, verification codes, binding, password reset, email
 * registration and subscription) as form POSTs through the Retrofit interface UserNetworkApi and
 * reports each outcome to the caller's ICallback. Most methods get an API proxy from
 * NetworkModule, enqueue the call asynchronously, and pass the response body or the thrown error
 * to CallbackProcessor. The login-style methods also pass a successful body through saveLoginInfo,
 * which keeps the latest LoginResult in one volatile field. That field is read by getLoginInfo and
 * by acquirerReceipt4LongConnection, so a long-connection receipt can only be requested after a
 * successful login or an updateLoginInfo call. getChannelExtra is the one method that blocks and
 * returns its result directly.
 */
package com.dalmeto.bfflogin.imp;

import com.google.gson.Gson;
import com.dalmeto.ad.analytics.common.core.AnalyticsAspect;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.BindPhoneResult;
import com.dalmeto.bfflogin.api.bean.CheckAccountResult;
import com.dalmeto.bfflogin.api.bean.DevicePush;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserImpService implements IUserService {
    /**
     * Latest login from a successful login response or updateLoginInfo; null before any login and
     * after clearLoginInfo. It is written from Retrofit response callbacks and read from caller
     * threads, and volatile makes each new reference visible to those readers without locking.
     */
    private volatile LoginResult mLoginResult;

    @Override
    public void passwordLogin(String account, String password, DevicePush devicePush, String platform,
                              final ICallback<BaseResult<LoginResult>> callback) {
        // This class keeps no reference to the API proxy; one is requested from NetworkModule on
        // every call.
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // The map from CommonParamsCreator is sent through @FieldMap alongside the explicit
        // fields. A null device push becomes a null field value, which Retrofit leaves out of the
        // form.
        Call<BaseResult<LoginResult>> call = api.passwordLogin(account, password, devicePushToStr(devicePush),
                platform, CommonParamsCreator.create());
        // enqueue returns at once, so the caller's callback always runs later on Retrofit's
        // callback thread, never inside this method.
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                // Retrofit gives a null body when the HTTP status is not successful, so result may
                // be null here; saveLoginInfo ignores null.
                BaseResult<LoginResult> result = response.body();
                // The login is stored before the caller is notified, so a callback that calls
                // getLoginInfo already sees the new login.
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                // Reached on network errors or when the request or response cannot be processed;
                // no login state is changed on this path.
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void regLoginByPhone(String mobile, String code, DevicePush devicePush, String platform,
                                final ICallback<BaseResult<LoginResult>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // Same flow as passwordLogin, but it authenticates with a mobile number and SMS code; a
        // successful result is also stored as the current login.
        Call<BaseResult<LoginResult>> call = api.regLoginByPhone(mobile, code, devicePushToStr(devicePush),
                platform, CommonParamsCreator.create());
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void oneClickLogin(String vendorToken, DevicePush devicePush, String platform,
                              final ICallback<BaseResult<LoginResult>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // One-click login sends only the vendor token as the credential, plus device push,
        // platform and common params.
        Call<BaseResult<LoginResult>> call = api.oneClickLogin(vendorToken, devicePushToStr(devicePush),
                platform, CommonParamsCreator.create());
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void sendCode(String account, ICallback<BaseResult<SendCodeResult>> callback) {
        // A null scene means the scene field is left out of the form.
        sendCode(account, null, callback);
    }

    @Override
    public void sendCode(String account, String scene, final ICallback<BaseResult<SendCodeResult>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // Code requests carry no common params and never touch the stored login.
        Call<BaseResult<SendCodeResult>> call = api.sendCode(account, scene);
        call.enqueue(new Callback<BaseResult<SendCodeResult>>() {
            @Override
            public void onResponse(Call<BaseResult<SendCodeResult>> call, Response<BaseResult<SendCodeResult>> response) {
                BaseResult<SendCodeResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<SendCodeResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void sendCodeWhenAccountExists(String account, boolean exists, ICallback<BaseResult<SendCodeResult>> callback) {
        // Delegates with a null scene, so the scene field is omitted from the request.
        sendCodeWhenAccountExists(account, exists, null, callback);
    }

    @Override
    public void sendCodeWhenAccountExists(String account, boolean exists, String scene,
                                          final ICallback<BaseResult<SendCodeResult>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // exists is sent as a boolean form field, so the request goes out as exists=true or
        // exists=false.
        Call<BaseResult<SendCodeResult>> call = api.sendCodeWhenAccountExists(account, exists, scene);


        call.enqueue(new Callback<BaseResult<SendCodeResult>>() {
            @Override
            public void onResponse(Call<BaseResult<SendCodeResult>> call,
                                   Response<BaseResult<SendCodeResult>> response) {
                BaseResult<SendCodeResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<SendCodeResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });

    }

    @Override
    public void fastLogin(String refreshToken, DevicePush devicePush, String platform,
                          final ICallback<BaseResult<LoginResult>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // Exchanges a refresh token for a new login; a successful response replaces the stored
        // login the same way a password login does.
        Call<BaseResult<LoginResult>> call = api.fastLogin(refreshToken, devicePushToStr(devicePush), platform,
                CommonParamsCreator.create());
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void fastLogin(String refreshToken, DevicePush devicePush, String platform, int accountType,
                          final ICallback<BaseResult<LoginResult>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);

        // The common params are copied into a new HashMap, so adding account_type never changes
        // the map CommonParamsCreator returned. The int is boxed, so the value given to @FieldMap
        // is never null.
        HashMap<String, Object> map = new HashMap<>(CommonParamsCreator.create());
        // For example, accountType 2 sends account_type=2 in the same form as the common params;
        // otherwise this overload works like the one above.
        map.put("account_type", accountType);

        Call<BaseResult<LoginResult>> call = api.fastLogin(refreshToken, devicePushToStr(devicePush), platform, map);
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void thirdLogin(String thirdInfo, String thirdOpenid, String thirdAuthToken, int accountType,
                           String platform, final ICallback<BaseResult<LoginResult>> callback) {
        // Passes a null DevicePush, so the device_push field is omitted.
        thirdLogin(thirdInfo, thirdOpenid, thirdAuthToken, accountType, platform, null, callback);
    }

    @Override
    public void thirdLogin(String thirdInfo, String thirdOpenid, String thirdAuthToken, int accountType, String platform,
                           DevicePush devicePush, final ICallback<BaseResult<LoginResult>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        Call<BaseResult<LoginResult>> call = api.thirdLogin(thirdInfo, thirdOpenid, thirdAuthToken, accountType,
                platform, devicePushToStr(devicePush), CommonParamsCreator.create());
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void unionChannelLogin(String thirdInfo, String thirdOpenid, String thirdAuthToken, int age,
                                  DevicePush devicePush, String platform, final ICallback<BaseResult<LoginResult>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // account_type is always sent as -1 here, whatever the caller passes, followed by the
        // caller's age; the rest matches thirdLogin.
        Call<BaseResult<LoginResult>> call = api.unionChannelLogin(thirdInfo, thirdOpenid, thirdAuthToken,
                -1, age, devicePushToStr(devicePush), platform, CommonParamsCreator.create());
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void checkAccountExists(String account, final ICallback<BaseResult<CheckAccountResult>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // The account check only forwards the server's answer; the stored login is not read or
        // changed.
        Call<BaseResult<CheckAccountResult>> call = api.checkAccountExists(account);
        call.enqueue(new Callback<BaseResult<CheckAccountResult>>() {
            @Override
            public void onResponse(Call<BaseResult<CheckAccountResult>> call,
                                   Response<BaseResult<CheckAccountResult>> response) {
                BaseResult<CheckAccountResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<CheckAccountResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void canGuestBind(String account, final ICallback<BaseResult<Void>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // A Void payload means the caller reads the outcome from the BaseResult code and info
        // only.
        Call<BaseResult<Void>> call = api.canGuestBind(account);
        call.enqueue(new Callback<BaseResult<Void>>() {
            @Override
            public void onResponse(Call<BaseResult<Void>> call, Response<BaseResult<Void>> response) {
                BaseResult<Void> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<Void>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void bindPhone(String nid, String token, String phone, String code, boolean autoReg,
                          String platform, final ICallback<BaseResult<BindPhoneResult>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // nid and token come from the caller, not from the stored login, and the response is
        // forwarded without updating it.
        Call<BaseResult<BindPhoneResult>> call = api.bindPhone(nid, token, phone, code, autoReg, platform);
        call.enqueue(new Callback<BaseResult<BindPhoneResult>>() {
            @Override
            public void onResponse(Call<BaseResult<BindPhoneResult>> call,
                                   Response<BaseResult<BindPhoneResult>> response) {
                BaseResult<BindPhoneResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<BindPhoneResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void resetPassword(String account, String password, String code, final ICallback<BaseResult<Void>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // Password reset needs the account, new password and verification code, and leaves the
        // stored login unchanged.
        Call<BaseResult<Void>> call = api.resetPassword(account, password, code);
        call.enqueue(new Callback<BaseResult<Void>>() {
            @Override
            public void onResponse(Call<BaseResult<Void>> call, Response<BaseResult<Void>> response) {
                BaseResult<Void> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<Void>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void checkLogin(String nid, String token, String platform,
                           final ICallback<BaseResult<YouthMsgResult>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // The login check uses the caller's nid and token, so it can check a session other than
        // the one stored here.
        Call<BaseResult<YouthMsgResult>> call = api.checkLogin(nid, token, platform);
        call.enqueue(new Callback<BaseResult<YouthMsgResult>>() {
            @Override
            public void onResponse(Call<BaseResult<YouthMsgResult>> call, Response<BaseResult<YouthMsgResult>> response) {
                BaseResult<YouthMsgResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<YouthMsgResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void registerByEmail(String email, String password, String code, String platform,
                                final ICallback<BaseResult<LoginResult>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // This registration forwards the response but does not call saveLoginInfo, so getLoginInfo
        // is not updated by it.
        Call<BaseResult<LoginResult>> call = api.registerByEmail(email, password, code, platform,
                CommonParamsCreator.create());
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * The only blocking method; it runs the request on the calling thread and returns the result
     * instead of using a callback.
     */
    @Override
    public BaseResult<LoginResult> getChannelExtra(String thirdInfo, String thirdOpenid,
                                                   String thirdAuthToken, String platform) {

        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        Call<BaseResult<LoginResult>> call = api.getChannelExtra(thirdInfo, thirdOpenid, thirdAuthToken, platform);
        try {
            // execute blocks until the HTTP exchange completes or throws.
            Response<BaseResult<LoginResult>> response = call.execute();
            // May return null when the HTTP status is not successful, since Retrofit gives no body
            // then.
            return response.body();
        } catch (Exception e) {
            // Any exception, including network errors, is turned into a failure result instead of
            // being thrown to the caller.
            e.printStackTrace();

            // The failure result uses code -1, and its info is the exception message, which may be
            // null.
            BaseResult<LoginResult> baseResult = new BaseResult<>();
            baseResult.setCode(-1);
            baseResult.setInfo(e.getMessage());
            return baseResult;
        }
    }

    @Override
    public void acquirerReceipt4LongConnection(final ICallback<BaseResult<Object>> callback) {
        // The field is read once into a local, so the null check and the nid and token used below
        // come from the same login even if clearLoginInfo runs meanwhile.
        final LoginResult loginResult = mLoginResult;
        // Without a login no request is sent; the failure is reported with code -1 and the text
        // "not login".
        if (loginResult == null) {
            BaseResult<Object> baseResult = new BaseResult<>();
            baseResult.setCode(-1);
            baseResult.setInfo("not login");
            // This branch calls the callback directly and at once on the caller's thread, not
            // through CallbackProcessor, so callback must be non-null here.
            callback.callback(baseResult);

            return;
        }

        final LongConnectionNetworkApi api = NetworkModule.create(LongConnectionNetworkApi.class);
        // The receipt request uses the long-connection API with the snapshot's nid and token.
        Call<BaseResult<Object>> call = api.acquire(loginResult.getNid(), loginResult.getToken());
        call.enqueue(new Callback<BaseResult<Object>>() {
            @Override
            public void onResponse(Call<BaseResult<Object>> call, Response<BaseResult<Object>> response) {
                BaseResult<Object> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<Object>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public LoginResult getLoginInfo() {
        // Returns the shared reference itself; it may be null before a login or after
        // clearLoginInfo.
        return mLoginResult;
    }

    @Override
    public void clearLoginInfo() {
        // Only forgets the local login; no request is sent to the server.
        mLoginResult = null;
    }

    @Override
    public void updateLoginInfo(LoginResult result){
        // A null result, or one missing nid or token, is ignored and the previous login stays in
        // place; it is never cleared this way.
        if (result != null && result.getNid() != null && result.getToken() != null) {
            mLoginResult = result;
        }
    }

    @Override
    public void updateLoginInfo(BaseResult<? extends LoginResult> result) {
        // Goes through the same rule as a network response, so only a result with code 0 is
        // applied.
        saveLoginInfo(result);
    }

    private void saveLoginInfo(BaseResult<? extends LoginResult> result) {
        // Code 0 counts as success. Its data is stored even when null, which leaves the service
        // with no login.
        if (result != null && result.getCode() == 0) {
            mLoginResult = result.getData();
            // The analytics login hook runs after the field is updated and only for successful
            // results.
            AnalyticsAspect.login(result);
        }
    }

    @Override
    public void passwordLogin4Subscribe(String account, String password, DevicePush devicePush, String platform,
                                        ICallback<BaseResult<LoginResult>> callback) {
        // Delegates unchanged, so a successful login is stored just as in passwordLogin.
        passwordLogin(account, password, devicePush, platform, callback);
    }

    @Override
    public void thirdLogin4Subscribe(String thirdInfo, String thirdOpenid, String thirdAuthToken, int accountType,
                                     String platform, DevicePush devicePush, ICallback<BaseResult<LoginResult>> callback) {
        // Delegates unchanged, so behavior matches the full thirdLogin overload.
        thirdLogin(thirdInfo, thirdOpenid, thirdAuthToken, accountType, platform, devicePush, callback);
    }

    @Override
    public void registerByEmail(String email, String password, String code, String platform, DevicePush devicePush,
                                int subscription, final ICallback<BaseResult<LoginResult>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // Same endpoint as the other registerByEmail, with device_push and subscription added; the
        // response is forwarded without storing the login.
        api.registerByEmail(email, password, code, platform, devicePushToStr(devicePush), subscription,
                CommonParamsCreator.create()).enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                CallbackProcessor.doCallback(callback, response.body());
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void subscribeByEmail(String nid, String token, int subscription, final ICallback<BaseResult<Void>> callback) {
        final UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // nid and token are supplied by the caller rather than taken from the stored login.
        api.subscribeByEmail(nid, token, subscription, CommonParamsCreator.create())
                .enqueue(new Callback<BaseResult<Void>>() {
            @Override
            public void onResponse(Call<BaseResult<Void>> call, Response<BaseResult<Void>> response) {
                CallbackProcessor.doCallback(callback, response.body());
            }

            @Override
            public void onFailure(Call<BaseResult<Void>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    private String devicePushToStr(DevicePush devicePush) {
        // A null input stays null, so Retrofit omits device_push from the form instead of sending
        // a JSON literal.
        String devicePushStr = null;
        if (devicePush != null) {
            // A new Gson instance is created for each conversion; the JSON text carries the
            // DevicePush fields as Gson serializes them.
            Gson gson = new Gson();
            devicePushStr = gson.toJson(devicePush);
        }

        return devicePushStr;
    }
}
