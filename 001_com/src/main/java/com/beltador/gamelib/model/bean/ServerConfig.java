/*
 * Holds the SDK's server-side settings as fastjson reads them, with JSONField names mapping server
 * keys to fields. Missing keys leave the defaults: antiAddictionStatus 1, refreshTokenCountdown
 * 360 and trackEnabled 1, with every other number 0 and every object null. Several int flags are
 * read as booleans by comparing them with 1, getTlogCount clamps below at 0, and the
 * conversion-tlog members ignore their input. The static isAntiAddictionClosed checks whichever
 * instance DALREMEX currently holds, which the config-fetch listener replaces on success and again
 * on finish.
 */
package com.beltador.gamelib.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.adapter.NetworkMonitorsAdapter;
import com.beltador.gamelib.model.bean.result.NetCheck;

import java.util.List;

public class ServerConfig {

    @JSONField(name = "ps_anti_addiction_open")
    private int antiAddictionStatus = 1; //1 为开启

    @JSONField(name = "ps_report_online_time_interval")
    private int antiAddictionReportPeriod;

    @JSONField(name = "qostlog")
    private int qosTlog;

    @JSONField(name = "qostlog_cache_count")
    private int tlogCount;

    /**
     * These three have no JSONField, so fastjson binds them by the names taken from their setters,
     * which keep the underscores.
     */
    private int deliver_retry_round_times;
    private int deliver_retry_count;
    private int realname;

    @JSONField(name ="emailverify")
    private int emailverify;


    /**
     * 游客充值
     */
    @JSONField(name ="guest_recharge")
    private int guestCharge;

    /**
     * Taken from the key currency; null when the server omits it.
     */
    @JSONField(name ="currency")
    private CurrencyDetail[] currencies;

    /**
     * Read by the config-fetch listener's initSocket; null or empty means the socket engine is not
     * started.
     */
    @JSONField(name ="socket_url")
    private String socketUrl;

    /**
     * 形验证相关配置
     */
    @JSONField(name ="jiyan_check_apis")
    private List<String> jiyanCheckApis;

    /**
     * 形验证相关配置
     */
    @JSONField(name ="jiyan_rate")
    private int jiyanRate;

    @JSONField(name ="risk_control")
    private int riskControl;

    @JSONField(name ="send_tlog_url")
    private String sendTlogUrl;

    @JSONField(name ="risk_check")
    private int riskCheck;

    /**
     * networkMonitors, networkDiagnosis and data are all read through NetworkMonitorsAdapter, from
     * the keys network_monitor, netDiagnosis and netDiagnosis2.
     */
    @JSONField(deserializeUsing = NetworkMonitorsAdapter.class, name ="network_monitor")
    private NetworkMonitor[] networkMonitors;

    @JSONField(deserializeUsing = NetworkMonitorsAdapter.class, name ="netDiagnosis")
    private NetworkMonitor[] networkDiagnosis;

    @JSONField(deserializeUsing = NetworkMonitorsAdapter.class, name ="netDiagnosis2")
    private List<NetCheck> data;

    //刷新token离过期的倒计时
    @JSONField(name = "refreshTokenCountdown")
    private long refreshTokenCountdown = 360;

    @JSONField(name = "login_limit_age")
    private LoginLimitAge loginLimitAge;


    /**
     * The config-fetch listener turns debug logging on only when this is exactly 1.
     */
    @JSONField(name = "logcat")
    private int logSwitch;

    @JSONField(name = "pay_env")
    private String payEnv;

    @JSONField(name = "ali_log_switch")
    private int aliLogSwitch;

    /**
     * Read from the key trackingio_switch as a String, unlike the int switches around it.
     */
    @JSONField(name = "trackingio_switch")
    private String trackingio_switch;

    /**
     * The default of 1 keeps isEchoTrackerEnabled true when the key is missing.
     */
    @JSONField(name = "trackEnabled")
    private int trackEnabled = 1;

    @JSONField(name = "create_log_file")
    private int createLogFile;

    public int getDeliver_retry_round_times() {
        return deliver_retry_round_times;
    }

    public void setDeliver_retry_round_times(int deliver_retry_round_times) {
        this.deliver_retry_round_times = deliver_retry_round_times;
    }

    public int getDeliver_retry_count() {
        return deliver_retry_count;
    }

    public void setDeliver_retry_count(int deliver_retry_count) {
        this.deliver_retry_count = deliver_retry_count;
    }

    public int getRealname() {
        return realname;
    }

    public void setRealname(int realname) {
        this.realname = realname;
    }

    public int getEmailverify() {
        return emailverify;
    }

    public void setEmailverify(int emailverify) {
        this.emailverify = emailverify;
    }

    public int getQosTlog() {
        return qosTlog;
    }

    public void setQosTlog(int qosTlog) {
        this.qosTlog = qosTlog;
    }

    /**
     * Negative values read as 0: a stored -5 gives 0, and a stored 20 gives 20.
     */
    public int getTlogCount() {
        return Math.max(tlogCount,0);
    }

    public void setTlogCount(int tlogCount) {
        this.tlogCount = tlogCount;
    }

    public int getAntiAddictionReportPeriod() {
        return antiAddictionReportPeriod;
    }

    public void setAntiAddictionReportPeriod(int antiAddictionReportPeriod) {
        this.antiAddictionReportPeriod = antiAddictionReportPeriod;
    }

    public int getAntiAddictionStatus() {
        return antiAddictionStatus;
    }

    public void setAntiAddictionStatus(int antiAddictionStatus) {
        this.antiAddictionStatus = antiAddictionStatus;
    }

    /**
     * True for any value other than 1, including the default 0, so QoS tlog is on only when the
     * server sends exactly 1.
     */
    public boolean disableQosTlog() {
        return qosTlog != 1;
    }

    /**
     * Only exactly 1 counts as open; 0 and 2 both read as closed.
     */
    public boolean isAntiAddictionOpen() {
        return antiAddictionStatus == 1;
    }

    public int getGuestCharge() {
        return guestCharge;
    }

    public void setGuestCharge(int guestCharge) {
        this.guestCharge = guestCharge;
    }

    public void setNetworkMonitors(NetworkMonitor[] networkMonitors) {
        this.networkMonitors = networkMonitors;
    }

    /**
     * Returns the stored array itself, so edits to its elements change this config.
     */
    public NetworkMonitor[] getNetworkMonitors() {
        return networkMonitors;
    }

    public NetworkMonitor[] getNetworkDiagnosis() {
        return networkDiagnosis;
    }

    public void setNetworkDiagnosis(NetworkMonitor[] networkDiagnosis) {
        this.networkDiagnosis = networkDiagnosis;
    }

    public String getSendTlogUrl() {
        return sendTlogUrl;
    }

    public void setSendTlogUrl(String sendTlogUrl) {
        this.sendTlogUrl = sendTlogUrl;
    }

    public int getRiskControl() {
        return riskControl;
    }

    public void setRiskControl(int riskControl) {
        this.riskControl = riskControl;
    }

    public int getRiskCheck() {
        return riskCheck;
    }

    public void setRiskCheck(int riskCheck) {
        this.riskCheck = riskCheck;
    }

    public int getJiyanRate() {
        return jiyanRate;
    }

    public void setJiyanRate(int jiyanRate) {
        this.jiyanRate = jiyanRate;
    }

    public List<String> getJiyanCheckApis() {
        return jiyanCheckApis;
    }

    public void setJiyanCheckApis(List<String> jiyanCheckApis) {
        this.jiyanCheckApis = jiyanCheckApis;
    }

    /**
     * Discards its argument; getConversionTlogConfig below returns 0 whatever was set.
     */
    @Deprecated
    public void setConversionTlogConfig(int conversionTlogConfig) {
    }

    public int getConversionTlogConfig() {
        return 0;
    }

    public String getPayEnv() {
        return payEnv;
    }

    public void setPayEnv(String payEnv) {
        this.payEnv = payEnv;
    }

    public int getLogSwitch() {
        return logSwitch;
    }

    public void setLogSwitch(int logSwitch) {
        this.logSwitch = logSwitch;
    }

    public CurrencyDetail[] getCurrencies() {
        return currencies;
    }

    public void setCurrencies(CurrencyDetail[] currencies) {
        this.currencies = currencies;
    }

    public List<NetCheck> getData() {
        return data;
    }

    public void setData(List<NetCheck> data) {
        this.data = data;
    }

    public long getRefreshTokenCountdown() {
        return refreshTokenCountdown;
    }

    public void setRefreshTokenCountdown(long refreshTokenCountdown) {
        this.refreshTokenCountdown = refreshTokenCountdown;
    }

    public LoginLimitAge getLoginLimitAge() {
        return loginLimitAge;
    }

    public void setLoginLimitAge(LoginLimitAge loginLimitAge) {
        this.loginLimitAge = loginLimitAge;
    }

    /**
     * False while DALREMEX holds no config, so closed is reported only once a config with a status
     * other than 1 is installed.
     */
    public static boolean isAntiAddictionClosed() {
        ServerConfig config = DALREMEX.getInstance().getServerConfig();
        return config != null && !config.isAntiAddictionOpen();
    }

    public int getAliLogSwitch() {
        return aliLogSwitch;
    }

    public void setAliLogSwitch(int aliLogSwitch) {
        this.aliLogSwitch = aliLogSwitch;
    }

    public String getTrackingioSwitch() {
        return trackingio_switch;
    }

    public void setTrackingioSwitch(String trackingio_switch) {
        this.trackingio_switch = trackingio_switch;
    }

    public int getTrackEnabled() {
        return trackEnabled;
    }

    public void setTrackEnabled(int trackEnabled) {
        this.trackEnabled = trackEnabled;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    /**
     * The same exactly-1 test as anti-addiction, applied to trackEnabled.
     */
    public boolean isEchoTrackerEnabled() {
        return trackEnabled == 1;
    }

    /**
     * Returns false for any arguments, including none.
     */
    @Deprecated
    public static boolean enableConversionTlogConfig(int... constants) {
        return false;
    }

    public int getCreateLogFile() {
        return createLogFile;
    }

    public void setCreateLogFile(int createLogFile) {
        this.createLogFile = createLogFile;
    }
}
