/*
 * Stand-in for Google Play Games Services (an AAR that Maven Central does not serve as a jar).
 * Plain: the player is signed in as Play Games signs a player in at start; achievement calls
 * succeed and are logged, and the achievements screen is an intent that no app here answers.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PlayGames {
    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return () -> done(new AuthenticationResult(true), null);
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient() {
            @Override
            public Task<Void> unlockImmediate(String id) {
                return reported("unlock " + id, null);
            }

            @Override
            public Task<Boolean> incrementImmediate(String id, int numSteps) {
                return reported("increment " + id + " by " + numSteps, false);
            }

            @Override
            public Task<Boolean> setStepsImmediate(String id, int numSteps) {
                return reported("set steps of " + id + " to " + numSteps, false);
            }

            @Override
            public Task<Void> revealImmediate(String id) {
                return reported("reveal " + id, null);
            }

            @Override
            public Task<Intent> getAchievementsIntent() {
                return done(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"), null);
            }
        };
    }

    private static <T> Task<T> reported(String what, T result) {
        Log.d("PlayGames", "achievement: " + what);
        return done(result, null);
    }

    private static <T> Task<T> done(T result, Exception e) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        if (e != null) {
            source.setException(e);
        } else {
            source.setResult(result);
        }
        return source.getTask();
    }
}
