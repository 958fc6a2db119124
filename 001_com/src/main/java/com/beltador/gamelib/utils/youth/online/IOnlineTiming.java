package com.beltador.gamelib.utils.youth.online;

/**
 * The events that drive the online-time report of the youth (anti-addiction) rules.
 */
public interface IOnlineTiming {
    void onForeground();

    void onBackground();

    void onLogin();

    void onLogout();

    void onEnterGame();

    void onExitGame();

    void onStartTiming();

    void onStopTiming();
}
