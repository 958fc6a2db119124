package com.beltador.compat;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.entities.ServerConfigCompat;
import com.beltador.compat.lifecycle.ActivityLifecycleDelegate;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.ActivityLifecycleListener;
import com.beltador.gamelib.model.bean.ServerConfig;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Calls into DALREMEX in the forms that the compat callers use.
 */
public class DALREMEXCompat {

    /**
     * Registers the delegate as a DALREMEX activity lifecycle listener; each event goes to the
     * delegate method of the same name.
     */
    public static void addActivityLifeCycleListener(ActivityLifecycleDelegate delegate) {
        Class<ActivityLifecycleListener> type = ActivityLifecycleListener.class;
        DALREMEX.getInstance().addActivityLifeCycleListener((ActivityLifecycleListener) Proxy.newProxyInstance(
                type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
                    Method target = method.getDeclaringClass() == Object.class ? method
                            : ActivityLifecycleDelegate.class.getMethod(method.getName(), method.getParameterTypes());
                    return target.invoke(delegate, args);
                }));
    }

    /**
     * A copy of the current server config; an empty one before the config arrives.
     */
    public static ServerConfigCompat getServerConfig() {
        ServerConfig config = DALREMEX.getInstance().getServerConfig();
        if (config == null) {
            return new ServerConfigCompat();
        }
        return JSON.parseObject(JSON.toJSONString(config), ServerConfigCompat.class);
    }
}
