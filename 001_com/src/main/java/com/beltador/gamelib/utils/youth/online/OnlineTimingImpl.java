/*
 * Drives youth anti-addiction online-time reporting. A singleton reacts to foreground, background,
 * login, game and timing events by starting or stopping a periodic Reportable. Reporting runs only
 * while the app is in the foreground, a user is logged in, the youth switch is on, the game has
 * been entered and timing has started. Starting schedules a Reportable at a fixed rate on a
 * one-thread timer, and its first run reports zero seconds. Stopping queues a closing Reportable
 * on a serial executor and then shuts the timers down. Each report is converted to a YouthResult
 * and sent to Unity as JSON.
 */
package com.beltador.gamelib.utils.youth.online;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.exception.SdkException;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.model.bean.result.YouthResult;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.ThreadPoolUtil;
import com.beltador.gamelib.utils.youth.BeanConverter;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

import io.reactivex.Flowable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OnlineTimingImpl implements IOnlineTiming {

    /**
     * canReport needs both flags to be true. onEnterGame sets both and onExitGame clears both,
     * while onStartTiming and onStopTiming change only isStartTiming.
     */
    private volatile boolean isEnterGame;
    private volatile boolean isStartTiming;

    // 周期上报任务
    private ScheduledExecutorService reportTimer;

    // 状态变换独立任务
    private ScheduledExecutorService limitedTimer;

    public static final long DEFAULT_REPORT_PERIOD;
    public static final long DEFAULT_LIMITED_REPORT_PERIOD;
    public static final long DEFAULT_WILL_LIMITED_DELAY;
    /**
     * The period in milliseconds, written by setReportPeriod, init and canReport. It is read only
     * when a report timer is created, so a change takes effect with the next timer.
     */
    private static volatile long reportPeriod;

    static {
        DEFAULT_REPORT_PERIOD = TimeUnit.SECONDS.toMillis(300);
        DEFAULT_LIMITED_REPORT_PERIOD = TimeUnit.SECONDS.toMillis(60);
        DEFAULT_WILL_LIMITED_DELAY = TimeUnit.SECONDS.toMillis(1);

        // Seeds the period with the default of 300 s, which is 300000 ms.
        reportPeriod = DEFAULT_REPORT_PERIOD;
    }

    // 重试任务
    private final List<RetryTask> tasks = Collections.synchronizedList(new ArrayList<RetryTask>());

    private static IOnlineTiming instance;
    private static OnlineTimingImpl thiz;

    /**
     * 设置在线时长上报周期(毫秒), 须大于0
     */
    public static void setReportPeriod(long periodMillis) {
        // Rejects zero and negative values, for which scheduleAtFixedRate would throw.
        if (periodMillis <= 0) {
            throw new SdkException("在线时长上报周期 %d <= 0:", periodMillis);
        }
        reportPeriod = periodMillis;
    }

    /**
     * use instance()
     */
    private OnlineTimingImpl() {
    }

    /**
     * Synchronized on the class, so init runs only once even when first calls arrive concurrently.
     */
    public synchronized static IOnlineTiming instance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    private static void init() {
        // thiz always holds the real object. instance may be replaced by the debug proxy below,
        // which forwards each call to thiz after logging the method name.
        instance = thiz = new OnlineTimingImpl();
        if (DALREMEX.getInstance().isDebugMode()) {
            instance = (IOnlineTiming) Proxy.newProxyInstance(
                    IOnlineTiming.class.getClassLoader(), new Class<?>[]{IOnlineTiming.class},
                    (proxy, method, args) -> {
                        log(method.getName());
                        return method.invoke(thiz, args);
                    });
        }
        // 应用生命周期
        PcActivityManager.register(background -> {
            if (background) {
                instance.onBackground();
            } else {
                instance.onForeground();
            }
        });

        long sec = 0L;
        final ServerConfig config = DALREMEX.getInstance().getServerConfig();
        if (config != null) {
            // The server value is in seconds, and negatives clamp to 0. For example, 120 becomes
            // 120000 ms, while 0 or a missing config keeps the current reportPeriod.
            sec = Math.max(0L, config.getAntiAddictionReportPeriod());
            sec = TimeUnit.SECONDS.toMillis(sec);
        }
        if (sec <= 0) {
            sec = reportPeriod;
        }
        setReportPeriod(sec);
    }

    @Override
    public void onForeground() {
        onStartReportDuration();
    }

    @Override
    public void onBackground() {
        onStopReportDuration();
    }

    @Override
    public void onLogin() {
        onStartReportDuration();
    }

    @Override
    public void onLogout() {
        onStopReportDuration();
    }

    @Override
    public void onEnterGame() {
        isEnterGame = true;
        isStartTiming = true;
        // Entering the game also starts timing and drops pending retry tasks before reporting
        // starts.
        tasks.clear();
        onStartReportDuration();
    }

    @Override
    public void onExitGame() {
        onStopReportDuration();
        // Clearing the flags after stopping means later starts fail canReport until onEnterGame is
        // called again.
        isEnterGame = false;
        isStartTiming = false;
    }

    @Override
    public void onStartTiming() {
        isStartTiming = true;
        onStartReportDuration();
    }

    @Override
    public void onStopTiming() {
        onStopReportDuration();
        isStartTiming = false;
    }

    /**
     * 条件达到，自动上报在线
     */
    public void onStartReportDuration() {
        // When canReport fails, nothing is scheduled and any timer that is already running is left
        // as it is.
        final boolean reportable = canReport();
        if (reportable) {
            // The first timer run finds no segment running and calls doFetch, which is overridden
            // here to report 0 seconds so the current youth state is fetched at once. Later runs
            // report the elapsed time.
            startReportTimer(new Reportable(false) {
                @Override
                protected void doFetch() {
                    super.doReport(0);
                }
            });
        }
    }

    /**
     * 停止计时上报
     */
    public void onStopReportDuration() {
        // 退出前台任务(无论后台、退出登录)
        executor.execute(new Reportable(true));

        // The closing Reportable is queued before the timers are shut down. executor has at most
        // one thread and an unbounded queue, so closing reports run one at a time in submission
        // order. Shutting a timer down lets a running task finish but stops further periodic runs.
        stopReportTimer(); // 普通定时上报
        stopLimitedTimer(); // 特殊定时上报
    }

    /**
     * 单次在线计时进程
     */
    class Reportable extends OnlineReportTask {

        /**
         * A stopTiming value of true closes the shared segment; false starts or continues it.
         */
        public Reportable(boolean stopTiming) {
            super(stopTiming);
        }

        @Override
        protected void log(String fmt, Object... args) {
            OnlineTimingImpl.log(fmt, args);
        }

        @Override
        protected boolean onReportSuccess(long online) {
            final BaseResult<YouthMsgResult> response;
            YouthResult result = null;
            final LoginResult loginInfo = LoginServiceManager.getUserService().getLoginInfo();
            // Without login info there is nothing to report. The false return makes doReport call
            // doRetry, which Reportable leaves as the base no-op.
            if (loginInfo == null) {
                PGLog.d("account already logout, auth is null");
                return false;
            }

            try {
                // Sends the whole seconds with the account id, token, logout flag and region. A
                // zero code with youth data becomes a converted YouthResult, and any other reply
                // keeps its code and info.
                response = LoginServiceManager.getAntiAddictionService().reportOnline(loginInfo.getNid(), loginInfo.getToken(), online, GameUtil.isLogout(), DALREMEX.getInstance().getAssembledRegion());
                if (response != null) {
                    if (response.getCode() == 0 && response.getData() != null && response.getData().getYouthMsg() != null) {
                        result = BeanConverter.convertYouthToOld(response.getData().getYouthMsg());
                    }else {
                        result = new YouthResult();
                        result.setRet(response.getCode());
                        result.setMsg(response.getInfo());
                    }
                }
            } catch (Exception e) {
                // Exceptions and a null response both end as ret -1 results, so Unity always
                // receives a result.
                e.printStackTrace();
                result = new YouthResult();
                result.setRet(-1);
                result.setMsg(e.getMessage());
            }

            if (result == null) {
                result = new YouthResult();
                result.setRet(-1);
                result.setMsg("youth result is null");
            }

            // Eventually, Always apply the latest state.
            checkLimitedOrWill(result);

            DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/antiaddiction",
                    JSON.toJSONString(result));

            // Whether the report counts as successful, and so whether doRetry is skipped, is
            // decided by Results.isSuccess on the final result.
            boolean success = Results.isSuccess(result);
            return success;
        }

        protected void checkLimitedOrWill(YouthResult result) {
            // Once reporting is no longer allowed, any limited timer is stopped.
            if (!canReport()) {
                stopLimitedTimer();
                return;
            }
            boolean error = Results.isError(result); // 可重试错误
            if (error) {
                return;
            }
        }
    }

    /**
     * 即将受限进程
     */
    class WillLimitedReportable extends Reportable {
        public WillLimitedReportable(boolean stopTiming) {
            super(stopTiming);
        }

        @Override
        protected boolean onReportSuccess(long online) {
            // Reports through PCUser's duration-report flowable instead of the anti-addiction
            // service.
            YouthResult result = call(online);
            // A result with code -13 gets loginban set to 1 before it is checked and sent.
            boolean invalidToken = Results.hasSameCode(result, -13);
            if (invalidToken) {
                result.setLoginban(1);
            }
            checkLimitedOrWill(result);
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/antiaddiction",
                    JSON.toJSONString(result));
            boolean success = Results.isSuccess(result);
            return success;
        }
    }

    /**
     * 单次并发
     */
    private final ExecutorService executor = new ThreadPoolExecutor(0, 1,
            10L, TimeUnit.MINUTES, // 10minute
            new LinkedBlockingQueue<Runnable>());

    // 允许执行
    private boolean canReport() {
        // Besides gating, this overwrites reportPeriod with the login's youth interval when that
        // interval is positive; for example, 60 s becomes 60000 ms.
        final LoginResult loginInfo = LoginServiceManager.getUserService().getLoginInfo();
        boolean isLogin = loginInfo != null;
        boolean foreground = PcActivityManager.isInForeground();
        // Foreground and login are checked first. After that, the youth switch, entering the game
        // and started timing must all hold, and each failed check is logged.
        boolean isCanReport = foreground && isLogin;
        if (isCanReport) {
            if (loginInfo.getYouthReportInterval() > 0) {
                reportPeriod = TimeUnit.SECONDS.toMillis(loginInfo.getYouthReportInterval());
            }

            boolean isYouthSwitch = loginInfo.isYouthSwitch();
            if (!isYouthSwitch) {
                log("isYouthSwitch:%s", isYouthSwitch);
                return false;
            }
            if (!isEnterGame) {
                log("isEnterGame=false");
                return false;
            }
            if (!isStartTiming) {
                log("isStartTiming=false");
                return false;
            }
            return true;
        } else {
            log("foreground:%s, login:%s", foreground, isLogin);
            return false;
        }
    }

    /**
     * 周期上报进程Thread
     */
    private synchronized void startReportTimer(Runnable reportProcess) {
        // 为保证特殊状态的正确性，需要在特殊状态被取消 && 普通状态无自动上报持续时启动
        stopLimitedTimer();

        // The limited timer has already been stopped above. A report timer is created only when
        // none is running, so a second start during reporting keeps the old schedule and drops the
        // new runnable.
        if (reportTimer == null || reportTimer.isShutdown()) {
            reportTimer = new ScheduledThreadPoolExecutor(1,
                    new ThreadPoolUtil.SimpleThreadFactory("normal"));

            // 立即启动-无重试
            reportTimer.scheduleAtFixedRate(reportProcess, 0, reportPeriod,
                    TimeUnit.MILLISECONDS);
            log("report period: %ds", TimeUnit.MILLISECONDS.toSeconds(reportPeriod));
        }
    }

    private synchronized void stopReportTimer() {
        if (reportTimer != null && !reportTimer.isShutdown()) {
            reportTimer.shutdown();
            // Nulling the field lets the next start create a fresh executor.
            reportTimer = null;
        }
    }

    /**
     * 获得即将受限timer
     */
    private synchronized ScheduledExecutorService getLimitedTimer() {
        // Both timers are shut down before the new one-thread limited timer is returned, so at
        // most one timer runs.
        stopReportTimer();
        stopLimitedTimer();

        limitedTimer = new ScheduledThreadPoolExecutor(1,
                new ThreadPoolUtil.SimpleThreadFactory("limited"));
        return limitedTimer;
    }

    private synchronized void stopLimitedTimer() {
        if (limitedTimer != null && !limitedTimer.isShutdown()) {
            limitedTimer.shutdown();
        }
        // The field is cleared even when the timer was already shut down, so it is null after
        // every stop.
        limitedTimer = null;
    }

    private static class RetryTask implements Callable<YouthResult> {

        /**
         * A failure raises retry and resubmits while it stays below RETRY_MAX: the first failure
         * gives 1, the second 2, and the third reaches 3 and stops, for at most three calls.
         */
        public int retry;
        public final int RETRY_MAX = 3;

        public final long online;
        private final Flowable<YouthResult> flowable;

        public RetryTask(long online) {
            this.online = online;

            // The report flowable is built once here and reused by every attempt.
            flowable = PCUser.getInstance().createDurationReport(online);
        }

        private volatile ExecutorService retryExecutor;

        public Future<YouthResult> submitToRetry(ExecutorService executorService) {
            // The executor is stored so that call can resubmit this task to it after a failure.
            this.retryExecutor = executorService;
            final Future<YouthResult> submit = executorService.submit(this);
            return submit;
        }

        @Override
        public YouthResult call() {
            log("submit task: online=%d, retry=%d", this.online, this.retry);
            YouthResult result = OnlineTimingImpl.call(flowable);
            if (Results.isSuccess(result)) {
                // On success the task leaves the shared tasks list; on failure it stays there.
                OnlineTimingImpl.thiz.tasks.remove(this);

            } else { // 网路掉线等重试
                if (retryExecutor != null && ++retry < RETRY_MAX) {
                    retryExecutor.submit(this);
                }
            }
            return result;
        }

        @Override
        public String toString() {
            return String.format(Locale.CHINA, "online=%d, retry=%d", online, retry);
        }
    }

    private static void log(String fmt, Object... args) {
        // Prefixes a row of dots and appends the current thread, so messages from the timer,
        // executor and caller threads can be told apart.
        PGLog.d("..........".concat(String.format(fmt, args)).concat("\t\t(").concat(Thread.currentThread().toString()).concat(")"));
    }

    private static YouthResult call(long online) {
        return call(PCUser.getInstance().createDurationReport(online));
    }

    private static YouthResult call(Flowable<? extends YouthResult> flowable) {
        try {
            // Blocks the calling thread until the first item arrives. Any throwable, including the
            // one for an empty stream, becomes an error YouthResult through Results.error.
            return flowable.blockingFirst();
        } catch (Throwable e) {
            return Results.error(new YouthResult(), e);
        }
    }
}
