package com.beltador.oss.callback;

/**
 * An upload callback that needs nothing on completion.
 */
public abstract class OssAndroidCallback<T> implements OssCallback<T> {
    @Override
    public void onComplete() {
    }
}
