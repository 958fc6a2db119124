/*
 * Holds one process-wide Retrofit built from interceptors and a response hook gathered beforehand.
 * init copies the interceptor list into a new OkHttp client, so interceptors added later take
 * effect only when init runs again, and each init replaces the previous instance. Responses pass
 * through NotifyingConverter, which parses with FastJsonConverter and then shows the raw body and
 * the parsed result to the hook.
 */
package com.beltador.eki_library.model.networkTool;

import com.beltador.eki_library.model.networkTool.converter.FastJsonConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The shared Retrofit: RxJava2 calls, fastjson bodies. Interceptors and the response hook must be
 * set before {@link #init(String)}, which builds the client.
 */
public class RetrofitClient {
    private static final List<Interceptor> interceptors = new ArrayList<>();
    private static OnResponseConvert onResponseConvert;
    /**
     * Volatile so a thread calling create or baseUrl sees the instance built by init on another
     * thread; null until init runs.
     */
    private static volatile Retrofit retrofit;

    public static void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    public static void setOnResponseConvert(OnResponseConvert convert) {
        onResponseConvert = convert;
    }

    public static synchronized void init(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new NotifyingConverter())
                .build();
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Returns null before init instead of failing.
     */
    public static String baseUrl() {
        return retrofit == null ? null : retrofit.baseUrl().toString();
    }

    /**
     * Requires init first, as retrofit is still null before it.
     */
    public static <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Sees every parsed response of this client.
     */
    public interface OnResponseConvert {
        void convert(ResponseBody body, Object data);
    }

    /**
     * Parses with fastjson, then hands the body and its result to the OnResponseConvert.
     */
    private static class NotifyingConverter extends Converter.Factory {
        private final FastJsonConverter json = FastJsonConverter.create();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, ?> converter = json.responseBodyConverter(type, annotations, retrofit);
            // A response body can be read only once, so its bytes are copied out and each consumer
            // gets a fresh body over the same bytes with the original content type.
            return body -> {
                MediaType contentType = body.contentType();
                byte[] bytes = body.bytes();
                Object data = converter.convert(ResponseBody.create(contentType, bytes));
                // Read into a local so the hook checked for null is the same one that gets called.
                OnResponseConvert convert = onResponseConvert;
                if (convert != null) {
                    convert.convert(ResponseBody.create(contentType, bytes), data);
                }
                return data;
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Request bodies need no hook and go straight to fastjson.
            return json.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }
}
