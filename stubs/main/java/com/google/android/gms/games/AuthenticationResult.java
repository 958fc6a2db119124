/*
 * Stand-in for Google Play Games Services (an AAR that Maven Central does not serve as a jar).
 * There is no Play Games here: the player is never signed in, and every achievement call and the
 * achievements screen fail as they do for a player who is not signed in.
 */
package com.google.android.gms.games;

public class AuthenticationResult {
    private final boolean authenticated;

    public AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
