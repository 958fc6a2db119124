package com.beltador.gamelib.router.interceptor.keycheck;

import android.content.Context;

import com.beltador.gamelib.router.interceptor.keycheck.config.ClientPropertyConfigurable;
import com.beltador.gamelib.router.interceptor.keycheck.config.MetaDataConfigurable;
import com.beltador.gamelib.router.interceptor.keycheck.config.ResConfigurable;
import com.beltador.gamelib.router.interceptor.keycheck.config.UndefinedConfigurable;

/** A place that configuration keys can be set in: the manifest, a properties asset, resources. */
public interface Configurable {
    String RES_PREFIX = "res-";

    boolean isConfigured(String key);

    String location();

    /**
     * The configurable a key_config define names: "meta-data", "property" (a properties asset at
     * path) or "res-&lt;type&gt;" (resources of that type); any other type configures nothing.
     */
    static Configurable create(Context context, String type, String path) {
        if ("meta-data".equals(type)) {
            return MetaDataConfigurable.getInstance(context);
        }
        if ("property".equals(type) && path != null) {
            return new ClientPropertyConfigurable(context, path);
        }
        if (type != null && type.startsWith(RES_PREFIX)) {
            return new ResConfigurable(context, type.substring(RES_PREFIX.length()));
        }
        return new UndefinedConfigurable(type, path);
    }
}
