/*
 * Detects whether the Geetest SDK classes are on the classpath. It also copies the account, nid
 * and phone fields from an HTTP request's query parameters, or from a JSON string, into a
 * JiYanObservable.Builder.
 */
package com.beltador.gamelib.utils.risk.geetest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.network.interceptor.SdkInterceptor;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class JiYanUtil
{
    private static boolean hasEnv;

    /**
     * The lookup runs only once, when the class loads. A missing class is logged and leaves the
     * flag false, so later checks just read the flag.
     */
    static
    {
        try
        {
            Class.forName("com.geetest.sdk.GT3GeetestUtils");
            hasEnv = true;
        }
        catch (ClassNotFoundException e)
        {
            PGLog.d(e.toString());
            hasEnv = false;
        }
    }

    public static boolean hasGeetestEnv()
    {
        return hasEnv;
    }

    public static JiYanObservable.Builder setParameters(JiYanObservable.Builder builder, Request request)
            throws IOException
    {
        // Without the SDK, the builder is returned untouched and the request is never read.
        if (!hasGeetestEnv()) return builder;

        Map<String, List<String>> queries = SdkInterceptor.queries(request);

        for (String key : queries.keySet())
        {
            List<String> strings = queries.get(key);
            if (strings == null || strings.isEmpty()) continue;
            // Only the first value of each parameter is used.
            String value = strings.get(0);
            if (value == null) continue;

            // Keys match case-insensitively, so "EMAIL=x" sets the account to "x". Both account
            // and email set the account, and if both appear, the one iterated last wins.
            switch (key.toLowerCase())
            {
                case "account":
                case "email":
                    builder.setAccount(value);
                    break;
                case "nid":
                    builder.setNid(value);
                    break;
                case "phone":
                    builder.setPhone(value);
                    break;
            }
        }
        return builder;
    }

    public static JiYanObservable.Builder setParameters(JiYanObservable.Builder builder, String json)
    {
        if (!hasGeetestEnv()) return builder;

        JSONObject object = JSON.parseObject(json);

        for (String key : object.keySet())
        {
            Object value = object.get(key);
            // Non-string values are passed in their toString form, so a numeric phone 123 becomes
            // "123".
            if (value == null) continue;

            switch (key.toLowerCase())
            {
                case "account":
                case "email":
                    builder.setAccount(value.toString());
                    break;
                case "nid":
                    builder.setNid(value.toString());
                    break;
                case "phone":
                    builder.setPhone(value.toString());
                    break;
            }
        }

        return builder;
    }
}
