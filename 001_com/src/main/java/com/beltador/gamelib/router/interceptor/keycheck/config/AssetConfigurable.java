/*
 * Base for a Configurable read from an app asset: it keeps the asset name, reports it as location
 * and opens it through the AssetManager. The caller of open owns the stream.
 */
package com.beltador.gamelib.router.interceptor.keycheck.config;

import android.content.Context;

import com.beltador.gamelib.router.interceptor.keycheck.Configurable;

import java.io.IOException;
import java.io.InputStream;

public abstract class AssetConfigurable implements Configurable {

    protected final String assetFile;

    public AssetConfigurable(String assetFile) {
        this.assetFile = assetFile;
    }

    protected InputStream open(Context context) throws IOException {
        return context.getAssets().open(assetFile);
    }
    @Override
    public String location() {
        return assetFile;
    }
}
