/*
 * Bridges FetchSdkConfig status events to an OnFetchConfigListener by turning each status into one
 * listener call. Payloads that carry configuration are serialized with fastjson, so the listener
 * receives JSON strings rather than raw objects. A Throwable payload is passed on as the error
 * instead.
 */
package com.beltador.compat.inters.adapter;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.inters.OnFetchConfigListener;
import com.beltador.gamelib.utils.FetchSdkConfig;

public class OnFetchConfigAdapter implements FetchSdkConfig.OnFetchListener {
    private final OnFetchConfigListener listener;

    public OnFetchConfigAdapter(OnFetchConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(FetchSdkConfig.Status status, Object obj) {
        // Shared by the ORIGIN, FINISH and CD branches; FINISH and CD each reset conf to null
        // before serializing, so no value carries over between branches.
        Object args[];
        String conf;
        switch (status) {
            case FETCH:
                listener.onStart();
                break;
            case SUCCESS:
                String success = null;
                // A serialization failure is dropped here, so onSuccess receives null rather than
                // an error.
                try {
                    success = JSON.toJSONString(obj);
                } catch (Throwable ex) {
                }
                listener.onSuccess(success);
                break;
            case FINISH:
                // A Throwable payload means the fetch ended in error, so it is passed on as the
                // error with no config string.
                if (obj instanceof Throwable) {
                    listener.onFinish(null, (Throwable) obj);
                } else {
                    conf = null;
                    Throwable ex = null;
                    try {
                        conf = JSON.toJSONString(obj);
                    } catch (Throwable err) {
                        ex = err;
                    }
                    // conf holds the JSON when serialization worked; ex holds the thrown failure
                    // otherwise.
                    listener.onFinish(conf, ex);
                }
                break;
            case FAILED:
                listener.onFailed((Throwable) obj);
                break;
            case ORIGIN:
                // ORIGIN expects a two-element array holding the raw config string and a Boolean
                // flag; any other shape fails with a cast or index exception.
                args = (Object[]) obj;
                listener.onFetched((String) args[0], (Boolean) args[1]);
                break;
            case CD:
                // Handled the same way as FINISH, but reported through onRetry.
                if (obj instanceof Throwable) {
                    listener.onRetry(null, (Throwable) obj);
                } else {
                    conf = null;
                    Throwable ex = null;
                    try {
                        conf = JSON.toJSONString(obj);
                    } catch (Throwable err) {
                        ex = err;
                    }
                    listener.onRetry(conf, ex);
                }
        }
    }
}
