/*
 * Returns the system property's value, or null when the property is unset, empty, or cannot be
 * read at all.
 */
package com.beltador.eki_library.log.priority;

import android.text.TextUtils;

import com.beltador.eki_library.log.LogUtil;

import java.lang.reflect.Method;

/**
 * Reads the system property {@link LogUtil#PROP} through android.os.SystemProperties, by reflection.
 */
public class LogPriorityGetpropReflectStrategy extends LogPriorityStrategyChain {
    @Override
    public String getPriority() {
        try {
            // SystemProperties is not in the public SDK, so the class and its get method are
            // looked up by reflection.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class);
            String value = (String) get.invoke(null, LogUtil.PROP);
            // An unset property reads as an empty string; null is what signals no value.
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
