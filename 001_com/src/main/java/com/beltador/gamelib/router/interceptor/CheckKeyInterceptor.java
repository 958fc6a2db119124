/*
 * Blocks routed API calls whose required configuration keys are missing, using rules loaded lazily
 * from JSON files under the key_config asset folder. The first non-exempt call finds init false,
 * so it starts a background load and is replayed through PCRouter.router on the caller's looper
 * once loading ends; later calls go straight to interceptActual. Loading fills config (merged api
 * rules, configurations and defines) and configurableMap, which maps a type name to the
 * Configurable that reads keys of that type. A call's url selects its rule list, the request JSON
 * picks the first rule whose condition holds, and that rule's config aliases expand into keys
 * checked through CheckKeyUtil.
 */
package com.beltador.gamelib.router.interceptor;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.router.interceptor.keycheck.CheckKeyUtil;
import com.beltador.gamelib.router.interceptor.keycheck.Configurable;
import com.beltador.gamelib.router.interceptor.keycheck.bean.CheckKeyConfig;
import com.beltador.gamelib.router.interceptor.keycheck.bean.CheckRouterEntity;
import com.beltador.gamelib.router.interceptor.keycheck.bean.ConfigDefine;
import com.beltador.gamelib.router.interceptor.keycheck.bean.SdkConfig;
import com.beltador.gamelib.router.interceptor.keycheck.config.ClientPropertyConfigurable;
import com.beltador.gamelib.router.interceptor.keycheck.config.MetaDataConfigurable;
import com.beltador.gamelib.router.interceptor.keycheck.config.ResConfigurable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CheckKeyInterceptor extends NoneInterceptor {

    /**
     * Set only at the end of initConfiguration; because this volatile write comes after the maps
     * are filled, a thread that reads true also sees the loaded configuration.
     */
    private volatile boolean init;
    private final CheckKeyConfig config;
    /**
     * Type name to reader: the three built-in types plus one entry per define, looked up by
     * SdkConfig.type.
     */
    private final Map<String, Configurable> configurableMap;
    /**
     * Remembers which api key an incoming url resolved to, either the url itself or the first
     * matching pattern key, so the pattern scan runs once per url.
     */
    private final Map<String, String> routeKeyCache;
    // 初始化路由不做检查
    private static final List<String> unCheckedRouters = Arrays.asList("papersdk://api/game/init");

    public CheckKeyInterceptor() {
        configurableMap = new HashMap<>();
        routeKeyCache = new HashMap<>();
        config = new CheckKeyConfig();
    }

    /**
     * Splits on commas with any surrounding whitespace, so "a , b" gives a and b.
     */
    private static final String COMMA_SPLIT = "\\s*,\\s*";

    @Override
    public boolean interceptBeforeRoute(String url, String content) {
        for (String item : unCheckedRouters) {
            // Each exempt entry is used as a regex; the init route is exempt, so it never waits
            // for, or triggers, the configuration load.
            if (url.matches(item)) {
                return false;
            }
        }
        if (!init) {
            // 异步读取并合并配置信息
            startInitializedThread(url, content);
            // The call is answered true now and replayed by startInitializedThread after loading,
            // when init is true and the check really runs.
            return true;
        }
        return interceptActual(url, content);
    }

    /**
     * 开启配置文件的读取和合并
     * @param url 原始的请求路径
     * @param content 原始的请求注入内容
     */
    private void startInitializedThread(final String url, final String content) {
        // 保留当前线程looper
        Looper looper = Looper.myLooper();
        if (looper == null) {
            // 如果当前不位于looper线程，则切换至主线程
            looper = Looper.getMainLooper();
        }
        Handler handler = new Handler(looper);
        // Each uninitialized call starts its own thread; initConfiguration is synchronized and
        // returns early once init is set, so only the first thread loads while every thread still
        // replays its own call.
        new Thread(() -> {
            initConfiguration();
            // 异步init初始化完成后，切换到之前的线程，执行原来的api路由
            handler.post(() -> PCRouter.router(url, content));
        }).start();
    }

    /**
     * Returns true to block the call. Rules are tried in order and those whose condition fails are
     * skipped; the first rule whose condition holds decides alone, giving true if any of its keys
     * is unconfigured, otherwise the loop stops and false is returned. With no rules for the url,
     * or no rule whose condition holds, the call passes.
     */
    private boolean interceptActual(final String url, final String content) {
        List<CheckRouterEntity> checkRouterEntities = getCheckKeyEntities(url);
        if (checkRouterEntities == null || checkRouterEntities.isEmpty()) {
            return false;
        }
        JSONObject jsonObject = JSON.parseObject(content);
        for (CheckRouterEntity checkRouterEntity : checkRouterEntities) {
            if (!this.checkConfigurationConditions(jsonObject, checkRouterEntity)) {
                continue;
            }
            if (checkConfigurationKeys(url, checkRouterEntity)) {
                return true;
            }
            break;
        }
        PGLog.d("check key success");
        return false;
    }

    /**
     * Every comma-separated alias is expanded through getRealAlias into one set, so an alias
     * reached twice is checked once; configurations without keys are skipped, and the first key
     * that CheckKeyUtil.keyNotConfigured reports for the matching Configurable makes the result
     * true.
     */
    private boolean checkConfigurationKeys(String url, CheckRouterEntity entity) {
        String[] configs = entity.config.split(COMMA_SPLIT);
        HashSet<String> configSet = new HashSet<>();
        for (String item : configs) {
            configSet.addAll(getRealAlias(item));
        }
        for (String item : configSet) {
            SdkConfig sdkConfig = config.configurations.get(item);
            if (sdkConfig == null || sdkConfig.keys == null) {
                continue;
            }
            Configurable configurable = configurableMap.get(sdkConfig.type);
            for (String key : sdkConfig.keys) {
                if (CheckKeyUtil.keyNotConfigured(configurable, key, url)) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<CheckRouterEntity> getCheckKeyEntities(String url) {
        if (url == null) {
            return null;
        }
        Map<String, List<CheckRouterEntity>> api = config.api;
        if (CheckKeyUtil.isEmpty(api)) {
            return null;
        }
        String formatted = routeKeyCache.get(url);
        if (formatted != null) {
            return api.get(formatted);
        }
        List<CheckRouterEntity> checkRouterEntities = api.get(url);
        if (checkRouterEntities != null) {
            routeKeyCache.put(url, url);
            return checkRouterEntities;
        }
        for (String key : api.keySet()) {
            if (url.matches(key)) {
                formatted = key;
                break;
            }
        }
        if (formatted == null) {
            return null;
        }
        routeKeyCache.put(url, formatted);
        return api.get(formatted);
    }

    /**
     * Built-in readers are registered first, then the asset files are read, and their defines may
     * replace a built-in of the same name. init becomes true even when listing the folder throws,
     * so a failed load is not retried.
     */
    private synchronized void initConfiguration() {
        if (init) {
            return;
        }
        Application application = DALREMEX.getInstance().getApplication();
        buildinConfigurable(application);
        try {
            readConfigFromAsset(application);
        } catch (IOException e) {
            e.printStackTrace();
        }
        init = true;
    }

    private void readConfigFromAsset(Application application) throws IOException {
        final String folder = "key_config";
        AssetManager assets = application.getAssets();
        String[] list = assets.list(folder);
        // Files are merged in filename order.
        Arrays.sort(list);
        if (CheckKeyUtil.isEmpty(list)) {
            return;
        }
        for (String filename : list) {
            // Only .json files are read; an IOException in one file is printed and the remaining
            // files are still merged.
            if (filename.endsWith(".json")) {
                try {
                    mergeAssetConfig(application, folder, filename);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after every file is merged, so defines from all files are turned into readers.
        mergeConfigDefines(application);
    }

    private void mergeConfigDefines(Context ctx) {
        for (Map.Entry<String, ConfigDefine> entry : config.define.entrySet()) {
            ConfigDefine configDefine = entry.getValue();
            // Put after buildinConfigurable, so a define named meta-data, property or res-string
            // replaces the built-in reader.
            configurableMap.put(entry.getKey(), Configurable.create(ctx, configDefine.type, configDefine.path));
        }
    }

    /**
     * Parses one asset file into its own CheckKeyConfig, tags entries with the filename, rebuilds
     * the api map with keys normalized by CheckKeyUtil.getCompletionRoute in the file's key order,
     * then merges the result into the shared config.
     */
    private void mergeAssetConfig(Application application,  String folder, String filename) throws IOException {
        String path = folder + "/" + filename;
        CheckKeyConfig config;
        try (InputStream inputStream = application.getAssets().open(path)) {
            config = JSON.parseObject(inputStream, new TypeReference<CheckKeyConfig>() {}.getType());
        }
        for (Map.Entry<String, SdkConfig> entry : config.configurations.entrySet()) {
            // 每个配置项附加来源
            entry.getValue()._source = filename;
        }
        Map<String, List<CheckRouterEntity>> newApi = new LinkedHashMap<>();
        for (Map.Entry<String, List<CheckRouterEntity>> entry : config.api.entrySet()) {
            String key = CheckKeyUtil.getCompletionRoute(entry.getKey());
            List<CheckRouterEntity> value = entry.getValue();
            if (!CheckKeyUtil.isEmpty(value)) {
                for (CheckRouterEntity routerEntity : value) {
                    if (routerEntity.condition != null) {
                        // Stored under an underscore key, which checkConfigurationConditions
                        // skips, so the tag never acts as a condition.
                        routerEntity.condition.put("_source", filename);
                    }
                }
            }
            newApi.put(key, value);
        }
        config.api = newApi;
        CheckKeyUtil.mergeConfig(this.config, config);
    }

    /**
     * An empty condition always holds. Otherwise every entry whose key does not start with an
     * underscore must hold, each key being looked up in the request JSON by
     * CheckKeyUtil.evaluateJsonValue; the &= evaluates all entries rather than stopping at the
     * first failure.
     */
    private boolean checkConfigurationConditions(JSONObject requestJsonObject, CheckRouterEntity entity) {
        if (CheckKeyUtil.isEmpty(entity.condition)) {
            return true;
        }
        Map<String, Object> condition = entity.condition;
        boolean globalRegex = true;
        if (condition.containsKey("_regex")) {
            // Only the text true, in any case, keeps regex on; a null value or text such as yes
            // gives false and forces equality compares for every entry.
            globalRegex = Boolean.parseBoolean(String.valueOf(condition.get("_regex")));
        }
        boolean conditionSatisfied = true;
        for (Map.Entry<String, Object> entry : condition.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("_")) {
                // 此key为配置项的间接声明
                continue;
            }
            Object value = entry.getValue();
            // 获取requestJsonObject中key对应的值request
            Object request = CheckKeyUtil.evaluateJsonValue(requestJsonObject, key);
            // Values that CheckKeyUtil.isWrapperType accepts are always compared for equality;
            // other values go through contentMatches unless _regex turned regex off.
            if (CheckKeyUtil.isWrapperType(value) || !globalRegex) {
                conditionSatisfied &= CheckKeyUtil.contentEquals(request, value);
            } else {
                conditionSatisfied &= CheckKeyUtil.contentMatches(request, value);
            }
        }
        return conditionSatisfied;
    }

    /**
     * Recursively expands an alias: the key itself counts only if its configuration has a type,
     * and each name in its combine list is expanded the same way. For example, if a is typed and
     * combines b, c, where b is typed and c is neither, the result is {a, b}. An unknown key gives
     * an empty set.
     */
    public HashSet<String> getRealAlias(String key) {
        HashSet<String> outputSet = new HashSet<>();
        SdkConfig sdkConfig = config.configurations.get(key);
        if (sdkConfig == null) {
            return outputSet;
        }
        if (!CheckKeyUtil.isEmpty(sdkConfig.type)) {
            outputSet.add(key);
        }
        if (CheckKeyUtil.isEmpty(sdkConfig.combine)) {
            return outputSet;
        }
        String[] concat = sdkConfig.combine.split(COMMA_SPLIT);
        for (String item : concat) {
            outputSet.addAll(getRealAlias(item));
        }
        return outputSet;
    }

    /**
     * Registers the three built-in readers under the type names that SdkConfig.type refers to.
     */
    private void buildinConfigurable(Application application) {
        configurableMap.put("meta-data", MetaDataConfigurable.getInstance(application));
        configurableMap.put("property", new ClientPropertyConfigurable(application));
        configurableMap.put("res-string", new ResConfigurable(application, "string"));
    }
}
