// Stand-in for the Firebase SDK, which no served package replaces: the app's calls run and what
// they report is written to the log (tag "Firebase") instead of being sent.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            Log.i("Firebase", "initialized for " + context.getPackageName());
        }
        return instance;
    }
}
