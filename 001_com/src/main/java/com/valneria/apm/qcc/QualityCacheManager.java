package com.valneria.apm.qcc;

import android.content.Context;
import android.content.SharedPreferences;
import com.valneria.apm.apm.VersionChecker;
import com.valneria.apm.bridge.DeviceInfo2;
import com.valneria.apm.bridge.Logger;
import com.valneria.apm.bridge.PrefsHelper;

/**
 * Answers device-class queries and config syncs for one app, whose Context and app id are given at
 * construction. Every public method is synchronized on the instance, so calls run one at a time.
 * judgeDeviceClass first makes sure the rule files in app storage exist and match the installed
 * version. It then asks a query engine that it creates once and keeps, while the extended query
 * and the sync build a new helper on each call. Failures come back as negative codes rather than
 * exceptions.
 */
public class QualityCacheManager {

    private String appId = null;
    private Context context = null;
    private DeviceInfo2 deviceInfo = null;

    private QccQueryEngine cacheHelper = null;

    public QualityCacheManager(Context context, String appId, DeviceInfo2 deviceInfo) {
        this.context = context;
        this.appId = appId;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Do synchronously in this call
     */
    public synchronized int judgeDeviceClass(String syscpu, String cpuinfo, String glEs) {
        if (context == null || appId == null) {
            Logger.logError("QccHandler is null");
            ErrorReporter.report(1000, "handler");
            if (Logger.isEnabled()) {
                Logger.logWithCode(-1, "QccHandler is null");
            }

            return -1001;
        }

        // The engine is created lazily on the first valid call and reused afterwards;
        // synchronization keeps two threads from creating it twice.
        if (cacheHelper == null) {
            cacheHelper = new QccQueryEngine(context, appId, deviceInfo);
        }

        VersionChecker versionCheck = new VersionChecker(context, deviceInfo);
        // On a version change the finally file is recopied from the app asset and the preonce file
        // is rebuilt from it; the apm_qcc_cache_sp preferences are not cleared on this path.
        if (versionCheck.isVersionChanged()) {
            Logger.logVerbose("Version changed, needs to flush cached info and cp files");
            PrefsHelper.copyAssetToFile(context, "QCC_" + appId, "apm_qcc_finally");
            PrefsHelper.deleteFile(context, "apm_qcc_preonce");
            PrefsHelper.copyFile(context, "apm_qcc_finally", "apm_qcc_preonce");
        }
        // If the finally file is missing, both files are recreated from the asset, and the
        // apm_qcc_cache_sp preferences that QualityCachePrefs reads and writes are cleared,
        // dropping the cached version and all cached values; commit writes synchronously before
        // the query below runs.
        if (!context.getFileStreamPath("apm_qcc_finally").exists()) {
            Logger.logVerbose("can not find fallback file, cp qcc from asset");
            PrefsHelper.copyAssetToFile(context, "QCC_" + appId, "apm_qcc_finally");
            PrefsHelper.copyFile(context, "apm_qcc_finally", "apm_qcc_preonce");
            Logger.logDebug("end cp asset file");
            SharedPreferences sp =
                    context.getSharedPreferences("apm_qcc_cache_sp", Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();
            }
        }

        // File preparation runs even when a parameter is null; only the query itself is skipped,
        // and the method returns -1002.
        if (syscpu != null && cpuinfo != null && glEs != null) {
            int ret = cacheHelper.getDevClass(syscpu, cpuinfo, glEs);

            if (Logger.isEnabled()) {
                Logger.logWithCode(0, "judge device class: " + ret);
            }

            return ret;

        } else {
            Logger.logError("Param is null");
            ErrorReporter.report(1001, "Qcc");
            if (Logger.isEnabled()) {
                Logger.logWithCode(-1, "Param is null");
            }
            return -1002;
        }

    }

    public synchronized int judgeDeviceClassExtended(String syscpu, String cpuinfo,
                                                     String glEs, String gpuInfo) {

        if (context == null || appId == null) {
            Logger.logError("QccHandler is null");
            ErrorReporter.report(1000, "handler");
            if (Logger.isEnabled()) {
                Logger.logWithCode(-1, "QccHandler is null");
            }

            return -1001;
        }

        // This path skips the file checks in judgeDeviceClass and does no null check on its
        // parameters.
        QccQueryExtended ext = new QccQueryExtended(context, deviceInfo);

        return ext.getDevClass(syscpu, cpuinfo, glEs, gpuInfo);
    }

    /**
     * Each failed precondition has its own code: -1006 for no context, -1005 for no app id and -7
     * for no config name; version and ssoid are passed on without a check.
     */
    public synchronized int syncConfig(String configName, String version, String ssoid) {
        if (context == null) {
            Logger.logError("DCLS SYNC, context is null, return");
            return -1006;
        }
        if (appId == null) {
            Logger.logError("DCLS SYNC, appid is null, return");
            return -1005;
        }
        if (configName == null) {
            Logger.logError("DCLS SYNC, configName is null, return");
            return -7;
        }

        DclsSync dclsHelper = new DclsSync(context, appId, deviceInfo);

        return dclsHelper.sync(configName, version, ssoid);
    }


}
