/*
 * Stand-in for Google Play Games Services (an AAR that Maven Central does not serve as a jar).
 * There is no Play Games here: the player is never signed in, and every achievement call and the
 * achievements screen fail as they do for a player who is not signed in.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public interface AchievementsClient {
    Task<Void> unlockImmediate(String id);

    Task<Boolean> incrementImmediate(String id, int numSteps);

    Task<Boolean> setStepsImmediate(String id, int numSteps);

    Task<Void> revealImmediate(String id);

    Task<Intent> getAchievementsIntent();
}
