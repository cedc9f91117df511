/*
 * Stand-in for the Flurry analytics service, which the app calls by these shortened names. There is
 * no analytics server here: a session is a flag in this process, and each event is written to the
 * Android log under the tag "Analytics" while a session runs.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class a {
    static final String TAG = "Analytics";
    private static boolean sessionActive;

    private a() {
    }

    /**
     * Starts a session for the application and tells the listener that it started.
     */
    public static void a(Context context, b listener) {
        sessionActive = true;
        Log.i(TAG, "session started: " + context.getPackageName());
        if (listener != null) {
            listener.a();
        }
    }

    /**
     * Whether a session is running.
     */
    public static boolean a() {
        return sessionActive;
    }

    /**
     * Logs an event with its parameters.
     */
    public static void a(String event, Map<String, String> params) {
        if (sessionActive) {
            Log.i(TAG, event + " " + params);
        }
    }

    /**
     * Logs a single key and value.
     */
    public static void a(String key, String value) {
        if (sessionActive) {
            Log.i(TAG, key + "=" + value);
        }
    }

    /**
     * Ends the session.
     */
    public static void b() {
        sessionActive = false;
        Log.i(TAG, "session ended");
    }
}
