/*
 * Sets up EchoTracker in two phases. onAppCreate pre-initialises it with the Application, installs
 * RetrofitAdapter as the network adapter and registers a supplier of dynamic super properties.
 * init later sets OAID and device id and starts the tracker with the app key and tlog base URL.
 * updateServerUrl can then switch the endpoint using a fetched ConfigResult.
 */
package com.beltador.gamelib.echotracker;

import android.app.Application;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.echotracker.adapter.RetrofitAdapter;
import com.beltador.gamelib.model.bean.ConfigResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.gamelib.utils.tlog.ActiveEvent;
import com.beltador.gamelib.utils.tlog.TLogLazy;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.ActivityIdProvider;
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.PUIDProvider;
import com.beltador.gamelib.utils.tlog.provider.RequestId;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.IEchoTracker;
import com.dalmeto.android.echotracker.config.Config;
import com.dalmeto.echotracker.adapter.AdapterManager;

import org.json.JSONObject;

public class ETInitializer {

    public static void onAppCreate(Application application) {
        EchoTracker.preInit(application);
        AdapterManager.setNetworkAdapter(new RetrofitAdapter());

        // The supplier reads every value each time it is invoked, not once at registration, so
        // identifiers, disk sizes and game state reflect the moment of the call.
        EchoTracker.getInstance().registerDynamicSuperProperties(() -> {
            JSONObject jsonObject = new JSONObject();

            // A single try covers every put, so if one provider throws, the keys after it are
            // skipped and a partly filled object is still returned instead of none.
            try {
                // A new request id is generated on each invocation, so no two evaluations share
                // one.
                jsonObject.put(ETConstants.KEY_REQUEST_ID, RequestId.newId());
                jsonObject.put(ETConstants.KEY_V_GAME_APP_ID, String.valueOf(DALREMEX.getInstance().getAppId()));
                jsonObject.put(ETConstants.KEY_SESSION_ID, String.valueOf(TLogLazy.getSessionId()));
                jsonObject.put(ETConstants.KEY_PLAT_ID, DALREMEX.getInstance().getChannel());
                jsonObject.put(ETConstants.KEY_SUB_PLAT_ID, DALREMEX.getInstance().getSubPlatId());
                jsonObject.put(ETConstants.KEY_AD_PLAT_ID, ChannelIdProvider.getId());
                jsonObject.put(ETConstants.KEY_SDK_VERSION, BuildConfig.SDK_VERSION);
                jsonObject.put(ETConstants.KEY_AF_ID, AFUidProvider.getUid());
                jsonObject.put(ETConstants.KEY_FIREBASE_ID, FirebaseIdProvider.getUid());
                jsonObject.put(ETConstants.KEY_GAID, GaidProvider.getGaid());
                jsonObject.put(ETConstants.KEY_ALL_DISK, String.valueOf(TLogUtil.Disk.diskSizeFormat()));
                jsonObject.put(ETConstants.KEY_RESIDUE_DISK, String.valueOf(TLogUtil.Disk.diskFreeSizeFormat()));
                jsonObject.put(ETConstants.KEY_ACTIVITY_ID, ActivityIdProvider.getId());
                jsonObject.put(ETConstants.KEY_SYSTEM_MACHINE, TLogUtil.Device.serialId);
                jsonObject.put(ETConstants.KEY_PAPER_DEVICE, PUIDProvider.getId());
                jsonObject.put(ETConstants.KEY_SYSTEM_SOFTWARE, TLogUtil.Device.systemVersion());
                jsonObject.put(ETConstants.KEY_DOID, DoidProvider.getId());
                jsonObject.put(ETConstants.KEY_BFF_APPID, BffAppIdProvider.getId());
                // User agent, network status and proxy are added only after ActiveEvent reports
                // activation; before that, these keys are absent.
                if (ActiveEvent.getInstance().isActivated()) {
                    jsonObject.put(ETConstants.KEY_USER_AGENT, TLogUtil.Device.userAgent());
                    jsonObject.put(ETConstants.KEY_NETWORK_STATUS, String.valueOf(TLogUtil.Net.networkStatus()));
                    jsonObject.put(ETConstants.KEY_PROXY, String.valueOf(TLogUtil.Net.proxy()));
                }
                GameData gameData = GameUtil.getInstance().getGameData();
                // An empty GameData stands in when none exists. Mapping a null role id to ""
                // matters because putOpt skips null values, so vroleid is always present, for
                // example as "" before a role is chosen.
                if (null == gameData) {
                    gameData = new GameData();
                }
                jsonObject.putOpt(ETConstants.KEY_V_ROLE_ID, null == gameData.getRoleId() ? "" : gameData.getRoleId());
            } catch (Exception e) {
                PGLog.e("onAppCreate", e);
            }
            return jsonObject;
        });
    }

    /**
     * The OAID and device id are set on the instance first, then EchoTracker.init runs with the
     * app key and a Config built from the tlog base URL.
     */
    public static void init() {
        IEchoTracker tracker = EchoTracker.getInstance();
        tracker.setOaid(OaidProvider.getOaid());
        tracker.setDeviceId(DeviceIdProvider.getId());

        Config config = new Config(DALREMEX.getInstance().getTlogBaseUrl());
        EchoTracker.init(DALREMEX.getInstance().getAppKey(), config);
    }

    public static void updateServerUrl(ConfigResult result) {
        String defaultUrl = ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "TLOG_URL");
        // Falls back to the TLOG_URL string resource only when the result or its config is null;
        // otherwise getSendTlogUrl is used as returned.
        String url = result == null || result.getConfig() == null ? defaultUrl : result.getConfig().getSendTlogUrl();
        EchoTracker.getInstance().updateServerUrl(url);
    }
}
