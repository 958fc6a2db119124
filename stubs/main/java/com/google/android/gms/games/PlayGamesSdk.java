/*
 * Stand-in for Google Play Games Services (an AAR that Maven Central does not serve as a jar).
 * Plain: the player is signed in as Play Games signs a player in at start; achievement calls
 * succeed and are logged, and the achievements screen is an intent that no app here answers.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
    }
}
