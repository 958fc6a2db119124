/*
 * Produces a fresh random UUID on each get; newCompatId gives the same value with its four hyphens
 * removed, leaving 32 hex characters.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;

import java.util.UUID;

public class UuidProvider extends FieldProvider.Provider<String> {

    @Override
    public String get() {
        return newId();
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }

    public static String newCompatId() {
        return newId().replace("-", "");
    }

}
