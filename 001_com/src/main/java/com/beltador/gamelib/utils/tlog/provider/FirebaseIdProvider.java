/*
 * Looks up the Firebase Analytics app instance id through reflection only, so this class loads
 * whether or not that library is on the classpath. The static block probes for the class once and
 * records the answer in hasEnv, and init returns at once when it is false. Otherwise init gets the
 * analytics instance, asks it for the instance-id task, and registers a dynamic-proxy completion
 * listener on the SDK default executor. When the task completes, the listener stores the result
 * passed through formattedId in UID and dispatches it to TLogIdManager under "firebase"; until
 * then get and getUid return null.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.content.Context;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.internal.SdkExecutors;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.api.TLogIdManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;

public class FirebaseIdProvider extends FieldProvider.Provider<String> {

    public static final String FIREBASE_ANALYTICS = "com.google.firebase.analytics.FirebaseAnalytics";

    private static volatile boolean hasEnv;

    static {
        try {
            Class.forName(FIREBASE_ANALYTICS);
            hasEnv = true;
        } catch (ClassNotFoundException e) {
            PGLog.w("ClassNotFoundException: " + e.getMessage());
            hasEnv=false;
        }
    }

    public static boolean hasEnv() {
        return hasEnv;
    }


    /**
     * Null until the completion listener runs. It is written on an executor thread and read from
     * others, hence volatile.
     */
    private static volatile String UID = null;

    @Override
    public String get() {
        return UID;
    }

    public static synchronized String getUid() {
        return UID;
    }


    public static void init() {
        if (!hasEnv) {
            return;
        }
        try {
            Class<?> FirebaseAnalytics = Class.forName(FIREBASE_ANALYTICS);
            Method mGetAnalytics = FirebaseAnalytics.getDeclaredMethod("getInstance", Context.class);
            Object analytics = mGetAnalytics.invoke(null, DALREMEX.getInstance().getApplication());

            final Method mGetAppInstanceId = FirebaseAnalytics.getDeclaredMethod("getAppInstanceId");
            final Object task = mGetAppInstanceId.invoke(analytics);

            final Class<?> Task = mGetAppInstanceId.getReturnType();
            // The listener interface is looked up in the same package as the task's declared
            // return type, so the task class name is never hard-coded.
            final Class<?> OnCompleteListener = Class.forName(Task.getPackage().getName() + ".OnCompleteListener");
            final Method mIsSuccessful = Task.getDeclaredMethod("getResult");

            // The proxy handles every call on the listener the same way: it ignores which method
            // and which arguments arrived, reads the task's result, and publishes it.
            final Object proxiedListener = Proxy.newProxyInstance(FirebaseIdProvider.class.getClassLoader(), new Class[]{OnCompleteListener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Object result = mIsSuccessful.invoke(task);
                    UID = formattedId(result);
                    TLogIdManager.getInstance().dispatch("firebase", UID);
                    PGLog.d("firebase uid(onComplete): " + UID);
                    return null;
                }
            });


            // Registering with an explicit executor makes the callback run on the SDK default
            // executor service.
            Method mAddOnCompleteListener = Task.getDeclaredMethod("addOnCompleteListener", Executor.class, OnCompleteListener);
            mAddOnCompleteListener.invoke(task, SdkExecutors.getDefaultExecutorService(), proxiedListener);


            PGLog.d("wait for Task#addOnCompleteListener(Executor, OnCompleteListener<ResultT>)");
        } catch (ClassNotFoundException e) {
            PGLog.w("ClassNotFoundException: " + e.getMessage());
        } catch (Throwable e) {
            PGLog.w(e);
        }
    }
}
