package com.google.firebase;

import android.content.Context;

/** Plain stand-in for Firebase (not on Maven Central): nothing reaches Google's servers. */
public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
