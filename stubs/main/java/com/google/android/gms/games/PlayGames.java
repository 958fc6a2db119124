/*
 * Stand-in for Google Play Games Services (an AAR that Maven Central does not serve as a jar).
 * There is no Play Games here: the player is never signed in, and every achievement call and the
 * achievements screen fail as they do for a player who is not signed in.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PlayGames {
    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return () -> done(new AuthenticationResult(false), null);
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient() {
            @Override
            public Task<Void> unlockImmediate(String id) {
                return notSignedIn();
            }

            @Override
            public Task<Boolean> incrementImmediate(String id, int numSteps) {
                return notSignedIn();
            }

            @Override
            public Task<Boolean> setStepsImmediate(String id, int numSteps) {
                return notSignedIn();
            }

            @Override
            public Task<Void> revealImmediate(String id) {
                return notSignedIn();
            }

            @Override
            public Task<Intent> getAchievementsIntent() {
                return notSignedIn();
            }
        };
    }

    private static <T> Task<T> notSignedIn() {
        return done(null, new IllegalStateException("The player is not signed in to Play Games"));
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
