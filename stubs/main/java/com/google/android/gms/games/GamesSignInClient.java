/*
 * Stand-in for Google Play Games Services (an AAR that Maven Central does not serve as a jar).
 * There is no Play Games here: the player is never signed in, and every achievement call and the
 * achievements screen fail as they do for a player who is not signed in.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public interface GamesSignInClient {
    Task<AuthenticationResult> isAuthenticated();
}
