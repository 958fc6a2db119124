/*
 * Configures the login service manager and the Bff client from one set of server, app and key
 * values. These come either from an encrypted JSON config, which is AES-CBC decrypted and parsed
 * by fastjson into BffConfig, or from explicit arguments with resource fallbacks. Both init paths
 * end in initInner. getLang picks the language code from a saved SDK setting or else the app's
 * locale, and is passed to the login service as a method reference rather than a value.
 */
package com.beltador.gamelib.Plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.LanguageUtils;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.gamelib.utils.tlog.secure.AES_CBC_PKCS7Padding;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.sdk.bff.Bff;

import java.util.Locale;

public class PCUserBff {
    private static final String TAG = PCUserBff.class.getSimpleName();
    /**
     * Key used for every config decryption; a config only decrypts if it was encrypted with the
     * same key.
     */
    private static final String ENCRYPTION_KEY = "YOUR_AES_KEY_16B";

    /**
     * env "test" reads BFF_CONFIG1 and "pre" reads BFF_CONFIG2. Any other value, including null,
     * reads BFF_CONFIG3.
     */
    public static BffConfig getBffConfigFromEnv(String env) {
        String encConfig;
        if ("test".equals(env)) {
            encConfig = ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_CONFIG1");
        } else if ("pre".equals(env)) {
            encConfig = ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_CONFIG2");
        } else {
            encConfig = ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_CONFIG3");
        }
        String txt = decryptBffEncConfig(encConfig);
        BffConfig config = JSON.parseObject(txt, BffConfig.class);
        PGLog.d(TAG + " getBffEncConfigFromEnv=" + env);
        return config;

    }

    public static BffConfig getBffConfig(String encConfig) {
        String txt = decryptBffEncConfig(encConfig);
        BffConfig config = JSON.parseObject(txt, BffConfig.class);
        PGLog.d(TAG + " getBffConfig");
        return config;
    }

    private static String decryptBffEncConfig(String encConfig) {
        AES_CBC_PKCS7Padding aes = new AES_CBC_PKCS7Padding();
        String ret = aes.decrypt(encConfig, ENCRYPTION_KEY);
        PGLog.d(TAG + "decryptBffEncConfig");
        return ret;
    }

    /**
     * config must be non-null, because all five values are read from it directly.
     */
    public static void init(BffConfig config) {
        initInner(config.getApiServer(), config.getAppId(), config.getAppKey(), config.getAesKey(), config.getRiskUrl());
        PGLog.d(TAG + " init");
    }

    /**
     * 参数为空则走原有方式取值
     */
    public static void init(String baseUrl, String appId, String appKey, String aesKey, String riskUrl) {
        // Each empty or null argument falls back on its own. For example, passing only baseUrl
        // reads the other four from resource configs.
        initInner(
                TextUtils.isEmpty(baseUrl) ? ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_USER_URL") : baseUrl,
                TextUtils.isEmpty(appId) ? ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_APP_ID") : appId,
                TextUtils.isEmpty(appKey) ? ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_APP_KEY") : appKey,
                TextUtils.isEmpty(aesKey) ? ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_E_KEY") : aesKey,
                TextUtils.isEmpty(riskUrl) ? ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_RISK_URL") : riskUrl);
        PGLog.d(TAG + " init");
    }

    /**
     * The same baseUrl goes to both services. Bff is rebuilt from its current client's builder, so
     * only the base URL is replaced. Region and language go in as method references, not fixed
     * strings.
     */
    private static void initInner(String baseUrl, String appId, String appKey, String aesKey, String riskUrl) {
        LoginServiceManager.init(baseUrl, appId, appKey, aesKey,
                String.valueOf(DALREMEX.getInstance().getAppId()),
                DALREMEX.getInstance().getChannel(), PCUserBff::getLang, DALREMEX.getInstance()::getRegion, riskUrl);
        Bff.init(Bff.getClient().newBuilder().setBaseUrl(baseUrl).build());
    }

    /**
     * A valid saved SDK language wins. For example, saved 2 gives "zh", 5 gives "jp" rather than
     * ISO "ja", 3 gives "zh-CHT", and any other valid code gives "en".
     */
    public static String getLang() {
        int sdkLang = PCPrefer.getInt(LanguageUtils.LOCAL_LANGUAGE, -1);
        if (LanguageUtils.typeValid(sdkLang)) {
            switch (sdkLang) {
                case 2:
                    return Locale.SIMPLIFIED_CHINESE.getLanguage();
                case 5:
                    return "jp";
                case 4:
                    return Locale.KOREAN.getLanguage();
                case 6:
                    return "vi";
                case 3:
                    return "zh-CHT"; //tc
                default:
                    return Locale.ENGLISH.getLanguage(); //en

            }
        } else {
            Locale locale = Locale.getDefault();
            // Uses the first locale of the application's current configuration, not the default
            // locale.
            locale = DALREMEX.getInstance().getApplication().getResources().getConfiguration().getLocales().get(0);
            String language = locale.getLanguage();
            switch (language) {
                case "zh":
                    // getDisplayCountry is rendered in the default locale's language, so the match
                    // against the Chinese country name depends on that. Any other Chinese country
                    // or display yields "zh-CHT".
                    String country = locale.getDisplayCountry();
                    if ("中国".equals(country)) {//sc
                        return Locale.SIMPLIFIED_CHINESE.getLanguage();
                    } else {//tc
                        return "zh-CHT";
                    }
                case "ja":
                    return "jp";//jp
                case "ko":
                    return Locale.KOREAN.getLanguage();//ko
                case "en":
                    return Locale.ENGLISH.getLanguage();//en
            }
        }
        // Locale languages not listed above, such as "fr", fall through to English.
        return Locale.ENGLISH.getLanguage();
    }
}
