// Stand-in for the Discord Social SDK's Android glue (not served as a jar): keeps the engine activity.
package com.discord.socialsdk;

import android.app.Activity;

public final class DiscordSocialSdkInit {
    private static Activity engineActivity;

    private DiscordSocialSdkInit() {
    }

    public static void setEngineActivity(Activity activity) {
        engineActivity = activity;
    }
}
