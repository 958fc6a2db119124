/*
 * Base class for each concrete diagnosis. It stores the user report ID and the server NetSub. It
 * also builds the per-request extension by taking the common fields from
 * AliyunLogSDK.getExtensionMap and adding the user ID, package name, channel and report ID.
 */
package com.dalremex.aliyun_log.diagnosis;

import com.beltador.compat.SdkVersion;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.result.NetSub;
import com.beltador.gamelib.utils.AppUtil;
import com.dalremex.aliyun_log.AliyunLogSDK;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;

import java.util.Map;

public abstract class AbstractNetworkDiagnosis implements INetworkDiagnosis {

    protected NetSub mNetSub;
    protected String mUserReportId;

    private static final String KEY_OPEN_ID = "OpenID";
    private static final String KEY_PACKAGE_NAME = "PackageName";
    private static final String KEY_PLAT_ID = "PlatID";
    private static final String KEY_USER_REPORT_ID = "userReportID";
    private static final String KEY_REQUEST_ID = "requestID";

    private static final String KEY_TIME_ZONE = "TimeZone";

    /**
     * Each instance builds its own API handle on the background executor, used only for the time
     * zone and request ID.
     */
    private TLogApi mApi = TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());

    public AbstractNetworkDiagnosis(String userReportId, NetSub netSub) {
        mNetSub = netSub;
        mUserReportId = userReportId;
    }

    /**
     * Subclasses call this from start, so the timestamp and user ID reflect when the request is
     * built, not when the object was created.
     */
    protected Map<String, String> getDiagnosisExtension() {
        Map<String, String> extensionMap = AliyunLogSDK.getExtensionMap();

        extensionMap.put(KEY_OPEN_ID, PCUser.getInstance().getNid());//OpenID，UserID
        extensionMap.put(KEY_PACKAGE_NAME, AppUtil.getPackageName());//包名
        extensionMap.put(KEY_PLAT_ID, DALREMEX.getInstance().getChannel());//渠道id
        extensionMap.put(KEY_USER_REPORT_ID, mUserReportId);//用户诊断msgId

        // Time zone and request ID are added only from SDK version 2.0.5 on, the same gate
        // getExtensionMap uses for the session ID.
        if (SdkVersion.ge("2.0.5")) {
            extensionMap.put(KEY_TIME_ZONE, String.valueOf(mApi.getUtcTimeZone()));
            extensionMap.put(KEY_REQUEST_ID, mApi.firstActiveEventRequestId());
        }
        return extensionMap;
    }
}
