/*
 * Keeps one random id per foreground session. The id starts as a fresh compat id and is replaced
 * whenever the app moves to the background.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.tlog.FieldProvider;

public class ActivityIdProvider extends FieldProvider.Provider<String> implements PcActivityManager.OnForeBackground {

    private static volatile String id = UuidProvider.newCompatId();

    static {
        // Registration happens when this class is first initialized, so background changes before
        // that are not seen.
        PcActivityManager.register(new ActivityIdProvider());
    }

    @Override
    public String get() {
        return getId();
    }

    public static String getId() {
        return id;
    }

    @Override
    public void onForeBackground(boolean foreground) {
        if (!foreground) {
            id = UuidProvider.newCompatId();
        }
    }
}
