package com.beltador.gamelib.router.interceptor.keycheck.config;

import android.content.Context;

import com.beltador.gamelib.router.interceptor.keycheck.Configurable;

/** The app's resources of one type: a key is configured when a resource of that name exists. */
public class ResConfigurable implements Configurable {
    private final Context context;
    private final String resType;

    public ResConfigurable(Context context, String resType) {
        this.context = context;
        this.resType = resType;
    }

    @Override
    public boolean isConfigured(String key) {
        return context.getResources().getIdentifier(key, resType, context.getPackageName()) != 0;
    }

    @Override
    public String location() {
        return "res/" + resType;
    }
}
