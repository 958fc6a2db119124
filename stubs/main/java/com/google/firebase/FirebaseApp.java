/*
 * Stand-in for Firebase (AARs that Maven Central does not serve as jars). There is no Firebase
 * project here: initializing does nothing.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return null;
    }
}
