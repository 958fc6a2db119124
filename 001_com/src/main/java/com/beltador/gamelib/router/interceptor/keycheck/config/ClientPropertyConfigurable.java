/*
 * Loads a properties asset once, in the constructor, and reports a key as configured when its
 * value holds non-whitespace text.
 */
package com.beltador.gamelib.router.interceptor.keycheck.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** A properties asset; by default the client config u8_developer_config.properties. */
public class ClientPropertyConfigurable extends AssetConfigurable {
    public static final String CLIENT_CONFIG = "u8_developer_config.properties";

    private final Properties properties = new Properties();

    public ClientPropertyConfigurable(Context context) {
        this(context, CLIENT_CONFIG);
    }

    public ClientPropertyConfigurable(Context context, String assetFile) {
        super(assetFile);
        try (InputStream in = open(context)) {
            // Reading through a UTF-8 reader keeps non-ASCII values intact, where Properties.load
            // on a bare stream would read them as ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // A missing file configures no key.
        }
    }

    @Override
    public boolean isConfigured(String key) {
        String value = properties.getProperty(key);
        // A key set to blank, such as "key=   ", counts as not configured.
        return value != null && !value.trim().isEmpty();
    }
}
