// Заглушка: сервис отчётов о сбоях Firebase Crash Reporting. Всё пишется только в logcat.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    private static final String TAG = "FirebaseCrash";

    public static void logcat(int vPriority, String vTag, String vMessage) {
        Log.println(vPriority, vTag, vMessage);
    }

    public static void log(String vMessage) {
        Log.i(TAG, vMessage);
    }

    public static void report(Throwable vError) {
        Log.e(TAG, "report", vError);
    }
}
