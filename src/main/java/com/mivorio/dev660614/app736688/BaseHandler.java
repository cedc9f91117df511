package com.mivorio.dev660614.app736688;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner ad source that AdBanner asks, in turn, to fill a screen's ad container.
 */
public abstract class BaseHandler {
    /**
     * Places a banner in the container for the placement's ordinal; true when one was placed.
     */
    public abstract boolean attach(Activity activity, ViewGroup v, int i);

    protected abstract int getType();

    protected abstract boolean setupView(Activity activity, View v);

    protected abstract boolean isAvailable();
}
