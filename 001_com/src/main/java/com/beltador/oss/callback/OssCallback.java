package com.beltador.oss.callback;

/**
 * Receives the outcome of an upload: onNext or onError, then onComplete.
 */
public interface OssCallback<T> {
    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}
