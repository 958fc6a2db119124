package com.beltador.oversea;

import android.content.Intent;
import android.net.Uri;

import com.beltador.gamelib.DALREMEX;

/**
 * Whether the device can run the web sign-in that Apple login uses: a browser must open https
 * pages.
 */
public class EnvironmentHelper {
    public static boolean hasAppleLoginEnv() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
        return intent.resolveActivity(DALREMEX.getInstance().getApplication().getPackageManager()) != null;
    }
}
