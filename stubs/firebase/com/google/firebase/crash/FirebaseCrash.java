// Stand-in for Firebase Crash Reporting: a reported error is written to the log.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "reported", throwable);
    }
}
