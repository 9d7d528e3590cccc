// Stand-in for the Renlanix ad SDK's logger (outside code): hands each message on to android.util.Log.
package com.renlanix.sdk;

public class Log {

    private static final String TAG = "Renlanix";

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void e(String message) {
        android.util.Log.e(TAG, message);
    }
}
