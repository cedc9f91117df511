package com.mivorio.dev660614.app736688;

import android.app.Application;

/**
 * The application: its instance serves code without a context of its own, and its start begins
 * the analytics session, whose start AppLaunchListener logs.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.flurry.android.a.a(this, new AppLaunchListener());
    }
}
