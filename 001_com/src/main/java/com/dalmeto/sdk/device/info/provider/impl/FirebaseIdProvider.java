/*
 * Reports the Firebase Analytics app instance id, which the library hands out only asynchronously
 * through a Task. The static initializer probes for the FirebaseAnalytics class once and hasEnv()
 * returns the result. onInitialize() does all reflective setup on the calling thread: it requests
 * the Task, builds a dynamic proxy for the Task's completion-listener interface and registers it
 * together with the SDK executor. When the proxy is invoked, it reads the Task result, stores it
 * in mFirebaseId and dispatches FIREBASE_ID; until then getValue() returns null.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.content.Context;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.SdkExecutors;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.util.Apps;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;

/**
 * Provides the Firebase Analytics app instance id, read by reflection.
 */
public class FirebaseIdProvider extends AbsProvider<String> {

    private static final String FIREBASE_ANALYTICS = "com.google.firebase.analytics.FirebaseAnalytics";
    private static volatile boolean sHasEnv;

    static {
        try {
            Class.forName(FIREBASE_ANALYTICS);
            sHasEnv = true;
        } catch (ClassNotFoundException e) {
            DLog.w("ClassNotFoundException: " + e.getMessage());
            sHasEnv = false;
        }
    }

    private volatile String mFirebaseId;

    @Override
    public boolean hasEnv() {
        return sHasEnv;
    }

    /**
     * <pre>
     *     getInstance(Context context);
     *     public Task<String> getAppInstanceId();
     *     abstract class Task<T>{
     *         T getResult();
     *         Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);
     *     }
     * all by reflection
     * </pre>
     */
    @Override
    public void onInitialize() {
        super.onInitialize();
        try {
            Class<?> clazz = Class.forName(FIREBASE_ANALYTICS);
            Method getInstance = clazz.getDeclaredMethod("getInstance",
                    Context.class);
            Object FirebaseAnalytics = getInstance.invoke(null,
                    Apps.getApplication());

            Method getAppInstanceId = clazz.getDeclaredMethod("getAppInstanceId");
            Object task = getAppInstanceId.invoke(FirebaseAnalytics);

            Class<?> TaskClass = getAppInstanceId.getReturnType();
            // OnCompleteListener is looked up in the package of getAppInstanceId()'s declared
            // return type, so no Task class name is written in this code.
            String packageName = TaskClass.getPackage().getName();

            Class<?> OnCompleteListenerClass = Class.forName(
                    packageName + ".OnCompleteListener");

            // getDeclaredMethod finds the method on the declared Task type even though it is
            // abstract; invoking it dispatches to the actual task's implementation.
            Method getResult = TaskClass.getDeclaredMethod("getResult");

            // The handler ignores which method was called and its arguments: every call on the
            // proxy is treated as completion and reads the task result.
            Object OnCompleteListener = Proxy.newProxyInstance(
                    FirebaseIdProvider.class.getClassLoader(),
                    new Class[]{OnCompleteListenerClass}, (o, m, args) -> {
                        Object uid = getResult.invoke(task);
                        mFirebaseId = Utils.formattedId(uid);
                        ProviderManager.getInstance()
                                .dispatchId(IdType.FIREBASE_ID, mFirebaseId);

                        DLog.d("firebase uid(onComplete): " + mFirebaseId);
                        return null;
                    });

            Method addOnCompleteListener = TaskClass.getDeclaredMethod(
                    "addOnCompleteListener", Executor.class,
                    OnCompleteListenerClass);
            // Passing the SDK executor makes the completion callback run on that executor rather
            // than on the caller's thread.
            addOnCompleteListener.invoke(task,
                    SdkExecutors.getDefaultExecutorService(), OnCompleteListener);

            DLog.d("wait for Task#addOnCompleteListener(Executor, " +
                    "OnCompleteListener<ResultT>)");
        } catch (ClassNotFoundException e) {
            DLog.w("ClassNotFoundException: " + e.getMessage());
        } catch (Throwable e) {
            // Reflection failures, including a changed method signature in the library, are logged
            // and leave mFirebaseId null.
            DLog.w(e);
        }
    }

    @Override
    public String getValue() {
        return mFirebaseId;
    }
}
