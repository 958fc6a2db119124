/*
 * Bridges router requests into PCRouter and turns its JSON answers back into RouterResponse
 * objects. accept records each request with its callback in infoMap, keyed by api, makes sure an
 * SdkAdaptRouter is the DALREMEX listener, and then routes the request. onResult looks up the
 * pending entry by the answer's url: a hit goes to the stored callback, and a miss is pushed to
 * the game through XSdk.pushGame. The map and the cached field are static and shared by every
 * instance.
 */
package com.dalmeto.sdk.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.InteractiveListener;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends requests through PCRouter. Results come back through onResult, which is installed as the
 * DALREMEX listener.
 */
public class SdkAdaptRouter implements IRouter, InteractiveListener {
    /**
     * Keyed by api alone, so a second request to the same api made before the first is answered
     * replaces the first entry and its callback.
     */
    private static final Map<String, LegacyRouterInfo> infoMap = new ConcurrentHashMap<>();
    /**
     * volatile so a field found on one thread is seen by others; two threads racing may both scan,
     * but they store the same field.
     */
    private static volatile Field cachedListenerField = null;

    public SdkAdaptRouter() {
    }

    public void preAccept(RouterRequest routerRequest) {
    }

    public boolean accept(RouterRequest routerRequest, Callback responseCallback) {
        setLegacyRouterResultListener(this);
        // The entry is stored before routing, so an answer that arrives during PCRouter.router
        // already finds it.
        infoMap.put(routerRequest.getApi(), new SdkAdaptRouter.LegacyRouterInfo(routerRequest, responseCallback));
        PCRouter.router(routerRequest.getApi(), routerRequest.getJson());
        return true;
    }

    /**
     * Uses the first DALREMEX field whose declared type is InteractiveListener. The field is cached
     * so the reflective scan stops once it is found. With no such field, nothing is installed.
     */
    private static void setLegacyRouterResultListener(InteractiveListener interactiveListener) {
        Field field = cachedListenerField;
        if (field == null) {
            Field[] declaredFields = DALREMEX.class.getDeclaredFields();

            for(Field candidate : declaredFields) {
                if (candidate.getType() == InteractiveListener.class) {
                    field = candidate;
                    cachedListenerField = candidate;
                    break;
                }
            }
        }

        if (field == null) {
            return;
        }

        try {
            // The read-then-set runs under the DALREMEX instance lock, so other code locking on that
            // instance cannot interleave with it.
            synchronized (DALREMEX.getInstance()) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                InteractiveListener listener = (InteractiveListener) field.get(DALREMEX.getInstance());
                // A listener whose class is exactly SdkAdaptRouter is left in place; a null
                // listener, a subclass or any other listener is replaced with the given one.
                if (listener == null || listener.getClass() != SdkAdaptRouter.class) {
                    DALREMEX.getInstance().setListener(interactiveListener);
                }
            }
        } catch (IllegalAccessException e) {
            // The access failure is rethrown unchecked, so it reaches the caller of accept.
            throw new RuntimeException(e);
        }
    }

    public void postAccept(RouterResponse routerResponse) {
    }

    public void onResult(String json) {
        JSONObject jsonObj = JSON.parseObject(json);
        String url = (String) jsonObj.get("url");
        String content = (String) jsonObj.get("content");
        // An answer lacking url or content is dropped and no callback runs. Example: content
        // {"ret":0,"msg":"ok","k":1} gives ret 0, msg ok and data {k:1}.
        if (url != null && content != null) {
            Map<String, Object> data = JSON.parseObject(content, SdkAdaptRouter.MapReference.TYPE, new Feature[0]);
            // ret must be present as an integer, since a null value fails when unboxed; ret and
            // msg are removed so that data keeps only the other fields.
            int ret = (Integer) data.remove("ret");
            String msg = (String) data.remove("msg");
            // The entry is removed, so each pending request is answered at most once.
            SdkAdaptRouter.LegacyRouterInfo pair = infoMap.remove(url);
            RouterResponse response;
            if (pair != null) {
                response = new RouterResponse.Builder().ret(ret).msg(msg).data(data).request(pair.request).build();
                pair.callback.onResponse(response);
            } else {
                // An unmatched answer gets a request built from its url alone.
                RouterRequest request = new RouterRequest.Builder().api(url).build();
                response = new RouterResponse.Builder().ret(ret).msg(msg).data(data).request(request).build();
                XSdk.pushGame(response);
            }
        }

    }

    private static class MapReference extends TypeReference<Map<String, Object>> {
        /**
         * Computed once from the generic supertype, giving fastjson the Map<String, Object> target
         * type.
         */
        private static final Type TYPE = (new SdkAdaptRouter.MapReference()).getType();

        private MapReference() {
        }
    }

    private static class LegacyRouterInfo {
        RouterRequest request;
        Callback callback;

        public LegacyRouterInfo(RouterRequest request, Callback callback) {
            this.request = request;
            this.callback = callback;
        }
    }
}
