/*
 * Wraps a ValueCallback so only the first value is passed on; later values are just printed to
 * standard output. Equality and hash code follow the wrapped callback, so two wrappers around the
 * same callback compare equal.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.webkit.ValueCallback;

import java.util.Arrays;

public class CallbackWrapper<T> implements ValueCallback<T> {
    private boolean consumed;
    private final ValueCallback<T> callback;

    public CallbackWrapper(ValueCallback<T> callback) {
        // Unwrapping keeps a single layer. The new wrapper starts unconsumed even if the inner
        // wrapper was already consumed.
        if (callback instanceof CallbackWrapper) {
            callback = ((CallbackWrapper<T>) callback).callback;
        }
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(T value) {
        if (isConsumed()) {
            System.out.println(this + ".onReceiveValue(" + str(value) + "), but consumed");
        } else {
            callback.onReceiveValue(value);
            System.out.println(this + ".onReceiveValue(" + str(value) + ")");
            // Set only after the call returns, so if the callback throws, the wrapper stays
            // unconsumed.
            consumed = true;
        }
    }

    public boolean isConsumed() {
        return consumed;
    }

    private static String str(Object value) {
        if (value != null && value.getClass().isArray()) {
            // A Uri[] passes through here as an Object[] and is printed element by element.
            return Arrays.toString((Object[]) value);
        }
        return value == null ? "null" : value.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CallbackWrapper<?> that = (CallbackWrapper<?>) o;
        return callback != null ? callback.equals(that.callback) : that.callback == null;
    }

    @Override
    public int hashCode() {
        return callback != null ? callback.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CallbackWrapper{" +
                callback +
                '}';
    }
}
