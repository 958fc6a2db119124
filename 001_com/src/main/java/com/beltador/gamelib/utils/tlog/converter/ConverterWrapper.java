/*
 * Links converters into a chain in which the before and after hooks run on every link and apply
 * returns the first non-null result.
 */
package com.beltador.gamelib.utils.tlog.converter;

import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.utils.tlog.TLogReport;

public class ConverterWrapper<T, R> implements Converter<T, R> {

    /**
     * The new wrapper becomes the head with this as its next, so the converter added last runs
     * first: new ConverterWrapper(a).setNext(b) calls b, then a.
     */
    public ConverterWrapper<T, R> setNext(Converter<T, R> converter) {
        ConverterWrapper<T, R> wrapper = new ConverterWrapper<>(converter);
        wrapper.next = this;
        return wrapper;
    }

    private ConverterWrapper<T, R> next;

    private final Converter<T, R> source;

    public ConverterWrapper(Converter<T, R> source) {
        this.source = source;
    }

    @Override
    public void beforeTLog(TLogReport report) {
        source.beforeTLog(report);
        if (next != null) {
            next.beforeTLog(report);
        }
    }

    @Override
    public R apply(T t) {
        R r = source.apply(t);
        if (r == null && next != null) {
            r = next.apply(t);
        }
        return r;
    }

    @Override
    public void afterTLog(TLogReport report) {
        source.afterTLog(report);
        if (next != null) {
            next.afterTLog(report);
        }
    }
}
