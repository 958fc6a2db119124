/*
 * Sets up the cloud log SDK with network diagnosis enabled, then runs diagnosis jobs described by
 * the server config. initSdk must run before startDiagnosis. The shared sIsInitialized flag gives
 * both the once-only setup and that order, since startDiagnosis returns early until the flag is
 * set. getExtensionMap builds the common report fields. The init path adds IP and carrier data to
 * them, and the diagnosis classes add user data. Each qualifying NetSub is turned into a diagnosis
 * object by DiagnosisFactory and started.
 */
package com.dalremex.aliyun_log;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.sls.android.core.SLSAndroid;
import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.beltador.compat.DALREMEXCompat;
import com.beltador.compat.SdkVersion;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.compat.entities.ServerConfigCompat;
import com.beltador.eki_library.log.LogUtil;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.result.NetCheck;
import com.beltador.gamelib.model.bean.result.NetSub;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.ResUtils;
import com.dalremex.aliyun_log.diagnosis.DiagnosisFactory;
import com.dalremex.aliyun_log.diagnosis.INetworkDiagnosis;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AliyunLogSDK {

    private static final String KEY_DEVICE_ID = "DeviceID";
    private static final String KEY_GAME_APP_ID = "vGameAppid";
    private static final String KEY_IPV6 = "IPv6";
    private static final String KEY_IP = "IP";
    private static final String KEY_CLIENT_VERSION = "ClientVersion";
    private static final String KEY_SDK_VERSION = "SDKVersion";
    private static final String KEY_EVENT_TIME_STAMP = "EventTimeStamp";
    private static final String KEY_TELECOM_OPER = "TelecomOper";
    private static final String KEY_SESSION_ID = "SessionID";

    /**
     * Becomes true on the first initSdk call and is never reset, so later initSdk calls skip setup
     * entirely.
     */
    private static AtomicBoolean sIsInitialized = new AtomicBoolean(false);
    /**
     * One API handle, built on the background executor, shared by all the static methods here. It
     * supplies the session ID, IPv4, IPv6 and carrier name.
     */
    private static final TLogApi api = TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());

    public static void initSdk() {
        // compareAndSet lets only the first caller through, even when two threads race; every
        // other caller skips the whole block.
        if (sIsInitialized.compareAndSet(false, true)) {
            Credentials credentials = new Credentials();
            Credentials.NetworkDiagnosisCredentials networkDiagnosisCredentials = credentials.getNetworkDiagnosisCredentials();

            Application application = DALREMEX.getInstance().getApplication();
            // Each credential field is read from a string config entry of the application by name;
            // the SDK receives whatever those entries hold.
            networkDiagnosisCredentials.secretKey = ResUtils.getStringConfig(application, "ALIYUN_LOG_SECRET_KEY");
            networkDiagnosisCredentials.endpoint = ResUtils.getStringConfig(application, "ALIYUN_LOG_ENDPOINT");
            networkDiagnosisCredentials.project = ResUtils.getStringConfig(application, "ALIYUN_LOG_PROJECT");
            networkDiagnosisCredentials.accessKeyId = ResUtils.getStringConfig(application, "ALIYUN_LOG_ACCESS_KEY_ID");
            networkDiagnosisCredentials.accessKeySecret = ResUtils.getStringConfig(application, "ALIYUN_LOG_ACCESS_KEY_SECRET");

            // The extension is built once here, so its timestamp, IPs and carrier code are fixed
            // at init time when copied into the credentials.
            Map<String, String> extensionMap = getInitializeExtension();

            networkDiagnosisCredentials.extension.putAll(extensionMap);

            SLSAndroid.setLogLevel(LogUtil.logLevel());
            // The device ID also serves as the SDK's utdid. getExtensionMap never leaves it empty,
            // using "unknown" when no stored ID exists.
            String utdid = extensionMap.get(KEY_DEVICE_ID);
            SLSAndroid.setUtdid(DALREMEX.getInstance().getActivity(), utdid);
            SLSAndroid.initialize(DALREMEX.getInstance().getActivity(), credentials, new SLSAndroid.OptionConfiguration() {
                @Override
                public void onConfiguration(Configuration configuration) {
                    // Network diagnosis is switched on inside this callback. The JSON dump is only
                    // a debug log, and any serialization error is swallowed so it cannot abort
                    // init.
                    configuration.enableNetworkDiagnosis = true;
                    try {
                        String json = JSON.toJSONString(configuration);
                        PGLog.d(json);
                    }catch (Exception ignore){
                    }
                }
            });
        }

    }

    /**
     * Returns a new mutable map on every call, so callers can add keys without affecting one
     * another. It is used both at init and by each diagnosis request.
     */
    public static Map<String, String> getExtensionMap() {
        Map<String, String> extension = new HashMap<>();

        String deviceId = PCPrefer.getString(PCPrefer.TLOG_DEVICEID, "");
        // A missing or empty stored ID becomes "unknown"; for example "" yields "unknown".
        deviceId = TextUtils.isEmpty(deviceId) ? "unknown" : deviceId;
        extension.put(KEY_DEVICE_ID, deviceId);//设备id
        extension.put(KEY_GAME_APP_ID, String.valueOf(DALREMEX.getInstance().getAppId()));//游戏id
        extension.put(KEY_CLIENT_VERSION, AppUtil.getVersionName());//游戏版本号
        extension.put(KEY_SDK_VERSION, DALREMEX.version());//sdk版本
        extension.put(KEY_EVENT_TIME_STAMP, String.valueOf(System.currentTimeMillis()));//事件时间戳
        // The session ID key is present only from SDK version 2.0.5 on; on older versions it is
        // simply absent.
        if (SdkVersion.ge("2.0.5")) {
            extension.put(KEY_SESSION_ID, api.sessionId());
        }
        return extension;
    }

    /**
     * Adds the fields only the init path needs on top of the common ones: IPv4, IPv6 and the
     * carrier code from simOperator.
     */
    private static Map<String, String> getInitializeExtension() {
        Map<String, String> extensionMap = getExtensionMap();
        extensionMap.put(KEY_IP, api.getIpv4());
        extensionMap.put(KEY_IPV6, api.getIpv6());
        extensionMap.put(KEY_TELECOM_OPER, simOperator());//运营商，电信=0，移动=1，联通=2

        PGLog.d("ALiYunLogSDK initialize extension:" + extensionMap);
        return extensionMap;
    }

    /**
     * Runs the jobs listed in the current server config's data.
     */
    public static void startDiagnosis(String userReportId) {
        ServerConfigCompat serverConfig = DALREMEXCompat.getServerConfig();
        startDiagnosis(userReportId, serverConfig.getData());
    }

    /**
     * Checks in order that the SDK is initialized, the report ID is non-empty, checkpoint 2 is
     * enabled and the list is non-empty. The first failing check logs a message and returns
     * without starting anything.
     */
    public static void startDiagnosis(String userReportId, List<NetCheck> netDiagnosisList) {
        if (!sIsInitialized.get()) {
            PGLog.e("ALiYunLogSDK is not initialize");
            return;
        }

        if (TextUtils.isEmpty(userReportId)) {
            PGLog.e("userReportId is empty");
            return;
        }

        ServerConfigCompat serverConfig = DALREMEXCompat.getServerConfig();
        if (!serverConfig.isEnableCheckPoint2()) {
            PGLog.d("isEnableCheckPoint2 = false");
            return;
        }

        if (netDiagnosisList == null || netDiagnosisList.isEmpty()) {
            PGLog.d("netDiagnosisList is empty");
            return;
        }

        // Every NetSub of every NetCheck is examined, but only subtypes 3 through 8 start a
        // diagnosis; a subtype of 2 or 9, for example, is skipped. Each qualifying entry starts
        // its own job.
        for (NetCheck netCheck : netDiagnosisList) {
            for (NetSub netSub : netCheck.parentclass.subclass) {
                switch (netSub.subtype) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        startDiagnosisInternal(userReportId, netSub);
                        break;
                }
            }
        }
    }

    private static void startDiagnosisInternal(String userReportId, NetSub netSub) {
        // The factory returns null for monitor types it does not handle, so those entries are
        // skipped without a log.
        INetworkDiagnosis iNetworkDiagnosis = DiagnosisFactory.newInstance(userReportId, netSub);
        if (iNetworkDiagnosis != null) {
            iNetworkDiagnosis.start();
        }
    }

    /**
     * Turns the carrier name into a code. Null or "N/A" gives "". A name containing one of three
     * known carrier names gives "0", "1" or "2", checked in that order. Any other name is returned
     * unchanged.
     */
    private static String simOperator() {
        String op = api.simOperator();
        if (op == null) {
            return "";
        }
        if (op.equals("N/A")) {
            return "";
        }
        if (op.contains("电信")) {
            return "0";
        }
        if (op.contains("移动")) {
            return "1";
        }
        if (op.contains("联通")) {
            return "2";
        }
        return op;
    }
}
