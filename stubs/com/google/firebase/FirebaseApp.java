// Stand-in for Firebase, which needs this app's own Firebase project configuration: it only logs.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    /**
     * Only logs and returns void; Firebase's returns the FirebaseApp.
     */
    public static void initializeApp(Context context) {
        Log.i("FirebaseApp", "initializeApp " + context.getPackageName());
    }
}
