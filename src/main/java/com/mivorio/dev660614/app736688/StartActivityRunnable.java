/*
 * Runnable that starts the stored intent from the stored context, so an activity launch can be
 * handed to anything that runs a Runnable.
 */
package com.mivorio.dev660614.app736688;

import android.content.Context;
import android.content.Intent;

/**
 * A runnable that starts an activity.
 */
public final class StartActivityRunnable implements Runnable {
    private final Context context;
    private final Intent intent;
    public StartActivityRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        context.startActivity(intent);
    }
}
