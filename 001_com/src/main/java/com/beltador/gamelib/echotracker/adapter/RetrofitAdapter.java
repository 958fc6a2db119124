/*
 * Carries the tracker library's network requests over the app's shared OkHttp call factory, taken
 * from RetrofitClient. buildOkHttpRequest turns a library Request into an OkHttp request with the
 * URL plus query parameters, the headers, and either GET or a form-encoded POST, and startRequest
 * enqueues it asynchronously. The library Callback gets onSuccess only when the HTTP status is 200
 * and the JSON body's ret field equals 0. Otherwise it gets onError, with the server's ret and msg
 * or with the internal code -1.
 */
package com.beltador.gamelib.echotracker.adapter;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.dalmeto.echotracker.adapter.network.Callback;
import com.dalmeto.echotracker.adapter.network.Method;
import com.dalmeto.echotracker.adapter.network.NetworkAdapter;
import com.dalmeto.echotracker.adapter.network.Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

public class RetrofitAdapter implements NetworkAdapter {

    /**
     * Only HTTP 200 counts as success; other 2xx codes such as 204 go to the error branch.
     */
    private static final int STATUS_OK = 200;
    /**
     * Value of the body's ret field that marks a business-level success.
     */
    private static final int SUCCESS_RET = 0;
    private static final int ERROR_CODE_INTERNAL = -1;


    @Override
    public void startRequest(Request request, final Callback callback) {
        final okhttp3.Request okHttpRequest = buildOkHttpRequest(request);
        // enqueue returns at once, and both callbacks below run on an OkHttp dispatcher thread, so
        // the library Callback must not assume it runs on the caller's thread.
        RetrofitClient.getRetrofit().callFactory().newCall(okHttpRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network-level failure, such as no connection, a timeout or a cancelled call,
                // reports -1 (the same value as ERROR_CODE_INTERNAL) with the exception message.
                callback.onError(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == STATUS_OK) {
                    try {
                        String jsonBody = response.body().string();
                        JSONObject jsonObject = JSON.parseObject(jsonBody);
                        // fastjson's getIntValue yields 0 when ret is absent, so a 200 body
                        // without ret is treated as success.
                        int ret = jsonObject.getIntValue("ret");
                        String innerMsg = jsonObject.getString("msg");
                        if (ret == SUCCESS_RET) {
                            com.dalmeto.echotracker.adapter.network.Response response1 = new com.dalmeto.echotracker.adapter.network.Response();
                            response1.setRawBody(jsonBody);
                            Map<String, String> map = new HashMap<>();
                            // Copies the OkHttp headers into a plain map; when a header name
                            // repeats, HashMap.put keeps only the last value.
                            for (kotlin.Pair<? extends String, ? extends String> stringStringPair : response.headers()) {
                                map.put(stringStringPair.getFirst(), stringStringPair.getSecond());
                            }
                            response1.setHeaders(map);
                            callback.onSuccess(response1);
                        }else {
                            callback.onError(ret, innerMsg);
                        }
                    }catch (Exception e) {
                        PGLog.e("onResponse",e);
                        callback.onError(ERROR_CODE_INTERNAL, e.getMessage());
                    }
                } else {
                    // This branch never reads the body, so it closes the response itself before
                    // reporting the status message.
                    response.close();
                    callback.onError(ERROR_CODE_INTERNAL, response.message());
                }
            }
        });
    }

    private okhttp3.Request buildOkHttpRequest(Request request) {
        String url = request.getUrl();
        Map<String, String> queryParameter = request.getQueryParameter();
        if (queryParameter != null && !queryParameter.isEmpty()) {
            Uri.Builder builder = Uri.parse(request.getUrl()).buildUpon();
            final Set<Map.Entry<String, String>> entries = queryParameter.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.toString();
        }
        PGLog.d("url = " + url);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(url);
        Map<String, String> headers = request.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entries : headers.entrySet()) {
                builder.addHeader(entries.getKey(), entries.getValue());
            }
        }
        // A method other than GET or POST sets nothing here, and OkHttp's builder then defaults to
        // GET.
        if (request.getMethod() == Method.GET) {
            builder.get();
        } else if (request.getMethod() == Method.POST) {
            // A POST always carries a form-encoded body, which is empty when getRequestBody is
            // null or empty.
            okhttp3.FormBody.Builder formBodyBuilder = new FormBody.Builder();
            Map<String, String> body = request.getRequestBody();
            if (body != null && !body.isEmpty()) {
                for (Map.Entry<String, String> entry : body.entrySet()) {
                    formBodyBuilder.add(entry.getKey(), entry.getValue());
                }
            }
            builder.post(formBodyBuilder.build());
        }
        return builder.build();
    }
}
