/*
 * Receives the staged results of fetching the SDK's server config and applies them. onEvent routes
 * each Status to a handler: ORIGIN may persist the raw config text, SUCCESS installs a successful
 * parsed result and sets the debug-log switch, and FAILED only logs. FINISH reloads the config
 * through PCPrefer and installs it again on the DALREMEX singleton. It then starts the tracker URL
 * update, currency data, network diagnosis, both risk-control modules and the socket engine, in
 * that order.
 */
package com.beltador.gamelib.internal;

import android.app.Application;
import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.echotracker.ETInitializer;
import com.beltador.gamelib.model.bean.ConfigResult;
import com.beltador.gamelib.utils.CurrencyUtil;
import com.beltador.gamelib.utils.FetchSdkConfig.OnFetchListener;
import com.beltador.gamelib.utils.FetchSdkConfig.Status;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.netdiagnosis.NetworkDiagnosis;
import com.beltador.gamelib.utils.risk.smodel.RiskControl;
import com.beltador.gamelib.utils.risk.smodel.SmRiskControl;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.dalmeto.psdk.socket.api.Duplex;
import com.dalmeto.psdk.socket.api.Settings;

public class DALREMEXOnFetchClientConfigListener implements OnFetchListener {

    /**
     * The payload type depends on the status: ConfigResult for SUCCESS, Throwable for FAILED, and
     * for ORIGIN an Object[] holding a String and a non-null Boolean. Any other payload throws
     * ClassCastException, and statuses not listed here are ignored.
     */
    @Override
    public void onEvent(Status status, Object o) {
        switch (status) {
            case SUCCESS:
                onFetchServerConfigSuccess((ConfigResult) o);
                break;
            case FAILED:
                onFetchServerConfigFailure((Throwable) o);
                break;
            case FINISH:
                onFetchServerConfigComplete();
                break;
            case ORIGIN:
                Object[] obj = (Object[])o;
                onOriginResponse((String) obj[0],(Boolean) obj[1]);
                break;
        }
    }

    private void onOriginResponse(String data,boolean save) {
        // With save false the raw text is dropped, and the stored CLIENT_CONFIG stays as it was.
        if (save) {
            PCPrefer.setString(PCPrefer.CLIENT_CONFIG,data);
        }
    }

    private void onFetchServerConfigSuccess(ConfigResult result) {
        if (result.isSuccess()) {
            // The log switch is set before the debug line below, so that line already follows the
            // server's new setting; only a logcat value of 1 turns debug mode on.
            PGLog.setDebugModel(result.getConfig().getLogSwitch() == 1);
            PGLog.d("get server config success :" + Results.toJson(result));
            DALREMEX.getInstance().setServerConfig(result.getConfig());

            // These run only after the new config has been set on DALREMEX.
            TLogReport.checkCachedLog();
            PCAnalyse.getInstance().sendOpenGameTLog(DALREMEX.getInstance().getApplication());
        } else {
            // A result that is not successful is wrapped as a failure carrying its basic JSON, so
            // both failure paths end in the same log line.
            onFetchServerConfigFailure(new RuntimeException(Results.basicJson(result)));
        }
    }

    private void onFetchServerConfigFailure(Throwable throwable) {
        PGLog.d("get server config fail :" + (throwable == null ? "" : throwable.getMessage()));
    }

    private void onFetchServerConfigComplete() {

        // This may be null; a null result leaves the current server config in place but is still
        // passed to updateServerUrl and initSocket.
        ConfigResult result = PCPrefer.getClientConfig();

        if (null != result) {
            DALREMEX.getInstance().setServerConfig(result.getConfig());
        }
        ETInitializer.updateServerUrl(result);
        CurrencyUtil.updateCurrencyData();
        NetworkDiagnosis.start();
        Application application = DALREMEX.getInstance().getApplication();
        RiskControl.initRiskControls(application);
        SmRiskControl.getInstance().init(application);
        initSocket(result);
    }

    /**
     * Starts the socket engine only when a config is present and its socket_url is non-empty;
     * otherwise it logs an error and the engine is not initialised.
     */
    private void initSocket(ConfigResult config) {
        boolean isSuccess = false;
        if (config != null && config.getConfig() != null) {
            String url = config.getConfig().getSocketUrl();
            if (!TextUtils.isEmpty(url)) {
                isSuccess = true;
                Settings.Builder builder = new Settings.Builder();
                PGLog.i("socket url = " + url);
                builder.setConnectUrl(url);
                Duplex.getEngine().init(DALREMEX.getInstance().getApplication(), builder.build());
            }
        }
        if (!isSuccess) {
            PGLog.e("socket init error");
        }
    }


}
