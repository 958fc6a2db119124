package com.beltador.eki_library.model.data.observer;

/**
 * Receives the states of a {@link com.beltador.eki_library.model.data.Resource}.
 */
public interface ResourceObserver<T> {
    void onReturn(T data);

    void onError(T data, String msg);

    void onSuccess(T data);

    void onLoading(T data);
}
