/*
 * Wraps each AntiAddictionNetworkApi endpoint so that its outcome comes back as a BaseResult. The
 * callback methods enqueue the call and send both replies and failures through CallbackProcessor,
 * which turns them into results posted through MainThreadUtil. The second reportOnline overload
 * runs the call on the current thread and returns the result directly. Every method builds a new
 * proxy per call, so it uses whichever client NetworkModule holds at that moment.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.IAntiAddictionService;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AntiAddictionService implements IAntiAddictionService {
    @Override
    public void getRealNameInfo(String nid, String token, String platform,
                                final ICallback<BaseResult<YouthMsgResult>> callback) {
        // Creating the proxy per call means a client switched by InitService takes effect on the
        // next request.
        AntiAddictionNetworkApi networkApi = NetworkModule.create(AntiAddictionNetworkApi.class);
        Call<BaseResult<YouthMsgResult>> call =
                networkApi.getRealNameInfo(nid, token, platform);
        call.enqueue(new Callback<BaseResult<YouthMsgResult>>() {
            @Override
            public void onResponse(Call<BaseResult<YouthMsgResult>> call,
                                   Response<BaseResult<YouthMsgResult>> response) {
                // Retrofit returns a null body for non-2xx replies and for empty bodies, and
                // doCallback turns that into code -1.
                BaseResult<YouthMsgResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<YouthMsgResult>> call, Throwable t) {
                // Network and conversion failures end up here, never in onResponse.
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * The ID number and name go to the server as plain form fields and are not checked here.
     */
    @Override
    public void addRealNameInfo(String nid, String token, String realid, String realname,
                                String platform, final ICallback<BaseResult<YouthMsgResult>> callback) {
        AntiAddictionNetworkApi networkApi = NetworkModule.create(AntiAddictionNetworkApi.class);
        Call<BaseResult<YouthMsgResult>> call =
                networkApi.addRealNameInfo(nid, token, realid, realname, platform);
        call.enqueue(new Callback<BaseResult<YouthMsgResult>>() {
            @Override
            public void onResponse(Call<BaseResult<YouthMsgResult>> call,
                                   Response<BaseResult<YouthMsgResult>> response) {
                BaseResult<YouthMsgResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<YouthMsgResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * Asynchronous form of reporting time, and its flow matches getRealNameInfo.
     */
    @Override
    public void reportOnline(String nid, String token, long delta, int isLogout, String platform,
                             final ICallback<BaseResult<YouthMsgResult>> callback) {
        AntiAddictionNetworkApi networkApi = NetworkModule.create(AntiAddictionNetworkApi.class);
        Call<BaseResult<YouthMsgResult>> call =
                networkApi.reportOnline(nid, token, delta, isLogout, platform);
        call.enqueue(new Callback<BaseResult<YouthMsgResult>>() {
            @Override
            public void onResponse(Call<BaseResult<YouthMsgResult>> call,
                                   Response<BaseResult<YouthMsgResult>> response) {
                BaseResult<YouthMsgResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<YouthMsgResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * Blocks the calling thread until the reply arrives or the call throws, so callers run it off
     * the UI thread.
     */
    @Override
    public BaseResult<YouthMsgResult> reportOnline(String nid, String token, long delta, int isLogout, String platform) {
        AntiAddictionNetworkApi networkApi = NetworkModule.create(AntiAddictionNetworkApi.class);
        Call<BaseResult<YouthMsgResult>> call =
                networkApi.reportOnline(nid, token, delta, isLogout, platform);
        // If the call returns normally with no body, this method returns null.
        BaseResult<YouthMsgResult> result = null;
        try {
            Response<BaseResult<YouthMsgResult>> response = call.execute();
            result = response.body();
        } catch (Exception e) {
            e.printStackTrace();
            // Any thrown exception becomes code -1 with the exception message, not the -12 or -13
            // codes that the callback path uses.
            result = new BaseResult<>();
            result.setCode(-1);
            result.setInfo(e.getMessage());
        }
        return result;
    }

    /**
     * The server's data is ignored beyond the code and info fields, because the type is Object.
     */
    @Override
    public void setBirthday(String nid, String token, String birthday,
                            final ICallback<BaseResult<Object>> callback) {
        AntiAddictionNetworkApi networkApi = NetworkModule.create(AntiAddictionNetworkApi.class);
        Call<BaseResult<Object>> call =
                networkApi.setBirthday(nid, token, birthday);
        call.enqueue(new Callback<BaseResult<Object>>() {
            @Override
            public void onResponse(Call<BaseResult<Object>> call,
                                   Response<BaseResult<Object>> response) {
                BaseResult<Object> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<Object>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }
}
