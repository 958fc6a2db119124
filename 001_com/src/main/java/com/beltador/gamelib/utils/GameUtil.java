/*
 * Tracks the game session that the game side reports. setGameData stores the latest GameData and,
 * depending on its data type, drives OnlineTiming and sets or clears bits in the static flag word.
 * isLogout combines that enter-game bit with PCUser auth, the pending-logout switch and the app's
 * foreground state, and reports USER_LOGIN or USER_LOGOUT. gameData and onThePointOfLogout live on
 * the holder-created singleton, while flag is static and shared by every caller.
 */
package com.beltador.gamelib.utils;

import androidx.annotation.Nullable;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.youth.online.OnlineTiming;

import java.util.concurrent.atomic.AtomicInteger;

public class GameUtil {
    /**
     * Bit masks combined into flag; setGameData only ever sets or clears FLAG_ENTER_GAME and
     * FLAG_ENTER_COPY.
     */
    private static final int FLAG_SELECT_SERVER = 1;
    private static final int FLAG_CREATE_ROLE = 1 << 2;
    private static final int FLAG_ENTER_GAME = 1 << 3;
    private static final int FLAG_LEVEL_UP = 1 << 4;
    private static final int FLAG_ENTER_COPY = 1 << 6;
    private static final int FLAG_VIP_LEVELUP = 1 << 8;

    /**
     * Return codes of isLogout: 0 means logged in and 1 means logged out.
     */
    private static final int USER_LOGIN = 0;
    private static final int USER_LOGOUT = 1;

    private static final AtomicInteger flag = new AtomicInteger();

    private static final class Holder {
        final static GameUtil INSTANCE = new GameUtil();    // lazy and thread safe
    }

    private GameUtil() {

    }

    public static GameUtil getInstance() {
        return Holder.INSTANCE;
    }

    private volatile @Nullable
    GameData gameData;                      // game sdk game data
    private volatile boolean onThePointOfLogout;   // game sdk request logout status

    public @Nullable
    GameData getGameData() {
        return gameData;
    }

    /**
     * A null value is still stored, so hasGameData turns false, but flags and timing are left
     * unchanged.
     */
    public void setGameData(@Nullable GameData gameData) {
        this.gameData = gameData;
        if (this.gameData == null) {
            return;
        }
        switch (this.gameData.getDataType()) {
            case 3: {                   // enter game
                OnlineTiming.onEnterGame();

                updateFlag(FLAG_ENTER_GAME, 0);
            } break;
            case 5: {                   // exit game
                OnlineTiming.onExitGame();

                updateFlag(0, FLAG_ENTER_GAME);
            } break;
            case 6: {                   // enter copy
                updateFlag(FLAG_ENTER_COPY, 0);
            } break;
            case 7: {                   // exit copy
                updateFlag(0, FLAG_ENTER_COPY);
            } break;
            // Types 101 and 102 only stop or start OnlineTiming and leave the flag bits untouched.
            case 101: {
                OnlineTiming.onStopTiming();
            } break;
            case 102: {
                OnlineTiming.onStartTiming();
            } break;
            default:
                break;
        }
    }

    /**
     * Retries until compareAndSet succeeds, so a concurrent change between get and compareAndSet
     * is not lost. Example: flag 8 (enter game), set 64 gives 72; clearing 8 then gives 64.
     */
    private static void updateFlag(int set, int clear) {
        int prev;
        do {
            prev = flag.get();
        } while (!flag.compareAndSet(prev, (prev | set) & ~clear));
    }

    public static boolean hasGameData() {
        return getInstance().gameData != null;
    }
    /**
     * Checks run in order and the first failing one returns USER_LOGOUT. USER_LOGIN needs an auth,
     * no pending logout, the enter-game bit and the app in the foreground.
     */
    public static int isLogout() {
        if (PCUser.getInstance().getAuth() == null) {
            return USER_LOGOUT;
        }
        if (isOnThePointOfLogout()) {
            return USER_LOGOUT;
        }

        // The bit is set by data type 3 and cleared by type 5, so before any enter-game report
        // this always answers logged out.
        if ((flag.get() & FLAG_ENTER_GAME) == 0) {
            return USER_LOGOUT;
        }

        if (!AppUtil.isForeground(DALREMEX.getInstance().getApplication())) {
            return USER_LOGOUT;
        }

        return USER_LOGIN;
    }

    /**
     * 是否即将登出
     * true 即将登出
     */
    public static boolean isOnThePointOfLogout() {
        return getInstance().onThePointOfLogout;
    }

    /**
     * While this is true, isLogout reports USER_LOGOUT whatever the other state is.
     */
    public static void setOnThePointOfLogout(boolean should) {
        getInstance().onThePointOfLogout = should;
    }

    /**
     * 游戏当前服务器 zoneId
     */
    @Nullable
    public String getZoneId() {
        // Null until game data has been set, or after it is reset to null.
        return gameData == null ? null : gameData.getZoneId();
    }

    @Nullable
    public String getRoleId() {
        return gameData == null ? null : gameData.getRoleId();
    }
}
