/*
 * Implements BaseHandler as a no-op: attach never touches the given view group and returns false,
 * getType returns 0, and setupView and isAvailable always return false.
 */
package com.mivorio.dev660614.app736688;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Handler stub that does nothing.
 */
public final class DisabledHandlerThree extends BaseHandler {
    @Override
    public final boolean attach(Activity activity, ViewGroup v, int i) {
        return false;
    }
    @Override
    protected final int getType() { return 0; }
    @Override
    protected final boolean setupView(Activity activity, View v) { return false; }
    @Override
    protected final boolean isAvailable() { return false; }
}
