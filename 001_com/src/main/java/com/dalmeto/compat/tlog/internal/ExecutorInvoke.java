/*
 * Runs the static method that a proxy handler resolved, either inline or on the given executor.
 * Every failure becomes an unchecked RuntimeException carrying the method's own exception.
 */
package com.dalmeto.compat.tlog.internal;

import com.dalmeto.compat.tlog.TLogInvoke;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

/**
 * Calls the static implMethod, on the executor when one is given (waiting for its answer), else on
 * the calling thread.
 */
public class ExecutorInvoke implements TLogInvoke.Invoke {

    private final ExecutorService executorService;

    public ExecutorInvoke(ExecutorService executorService) {
        this.executorService = executorService;
    }

    @Override
    public Object invoke(Method apiMethod, final Method implMethod, final Object... args) {
        // InvokeHandler passes null when it found no match; the call then answers null.
        if (implMethod == null) {
            return null;
        }
        Callable<Object> call = new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Uses a null receiver, as implMethod is static.
                return implMethod.invoke(null, args);
            }
        };
        try {
            // get blocks the caller until the task ends, so the executor only changes where the
            // work runs.
            return executorService == null ? call.call() : executorService.submit(call).get();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ExecutionException e) {
            // Through the executor, the method's exception is wrapped twice, first in
            // InvocationTargetException and then in ExecutionException, so both layers are peeled.
            Throwable cause = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
            throw new RuntimeException(cause);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
