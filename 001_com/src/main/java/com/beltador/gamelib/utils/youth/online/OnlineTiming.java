/*
 * A static entry point for the online-time tracker. Each lifecycle event forwards to the shared
 * IOnlineTiming returned by OnlineTimingImpl.instance(), which creates it on first use. The period
 * setter forwards to OnlineTimingImpl, which rejects values of zero or less.
 */
package com.beltador.gamelib.utils.youth.online;

public class OnlineTiming {

    private OnlineTiming() {
        // disable
    }

    /**
     * 进入前台
     */
    public static void onForeground() {
        getInstance().onForeground();
    }

    /**
     * 到达后台
     */
    public static void onBackground() {
        getInstance().onBackground();
    }

    /**
     * 登录成功
     */
    public static void onLogin() {
        getInstance().onLogin();
    }

    /**
     * 退出登录
     */
    public static void onLogout() {
        getInstance().onLogout();
    }

    /**
     * 进入游戏
     */
    public static void onEnterGame() {
        getInstance().onEnterGame();
    }

    /**
     * 退出游戏
     */
    public static void onExitGame() {
        getInstance().onExitGame();
    }

    /**
     * 开始计时
     */
    public static void onStartTiming() {
        getInstance().onStartTiming();
    }

    /**
     * 停止(暂停)计时
     */
    public static void onStopTiming() {
        getInstance().onStopTiming();
    }

    /**
     * Returns a logging proxy if debug mode was on when the instance was created; otherwise
     * returns the implementation itself.
     */
    public static IOnlineTiming getInstance() {
        return OnlineTimingImpl.instance();
    }

    /**
     * 配置在线时长上报周期(毫秒)
     */
    public static void setReportPeriod(long reportPeriod) {
        OnlineTimingImpl.setReportPeriod(reportPeriod);
    }
}
