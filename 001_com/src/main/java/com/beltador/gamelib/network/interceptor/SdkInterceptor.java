package com.beltador.gamelib.network.interceptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/** Base of the SDK's request interceptors. */
public abstract class SdkInterceptor implements Interceptor {

    /** The request's parameters by name: those of the url's query, then those of a form body. */
    public static Map<String, List<String>> queries(Request request) {
        Map<String, List<String>> queries = new LinkedHashMap<>();
        HttpUrl url = request.url();
        for (String name : url.queryParameterNames()) {
            queries.computeIfAbsent(name, k -> new ArrayList<>()).addAll(url.queryParameterValues(name));
        }
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                queries.computeIfAbsent(form.name(i), k -> new ArrayList<>()).add(form.value(i));
            }
        }
        return queries;
    }
}
