package com.beltador.eki_library.model.networkTool;

import com.beltador.eki_library.log.PGLog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the IO scheduler and delivers its result on the main thread.
 */
public class SimpleRequestPoster {

    /**
     * An error is only logged.
     */
    public static <T> Disposable commit(Flowable<T> flowable, Consumer<T> onNext) {
        return commit(flowable, onNext, PGLog::w);
    }

    public static <T> Disposable commit(Flowable<T> flowable, Consumer<T> onNext, Consumer<Throwable> onError) {
        return flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
}
