package com.mivorio.dev660614.app736688;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Fills a screen's ad container from the first banner handler that is available and attaches a
 * banner; with none, the container is hidden.
 */
final class AdBanner {
    private static final BaseHandler[] HANDLERS = {
            new DisabledHandlerOne(), new DisabledHandlerTwo(), new DisabledHandlerThree(),
            new DisabledHandlerFour(), new DisabledHandlerFive(), new DisabledHandlerSix()
    };

    private static WeakReference<Activity> lastActivity = new WeakReference<>(null);
    private static WeakReference<ViewGroup> lastContainer = new WeakReference<>(null);
    private static AdConfig.AdPlacement lastPlacement;

    private AdBanner() {
    }

    static void setup(Activity activity, ViewGroup container, AdConfig.AdPlacement placement) {
        if (container == null) {
            return;
        }
        lastActivity = new WeakReference<>(activity);
        lastContainer = new WeakReference<>(container);
        lastPlacement = placement;
        for (BaseHandler handler : HANDLERS) {
            if (handler.isAvailable() && handler.attach(activity, container, placement.ordinal())) {
                container.setVisibility(View.VISIBLE);
                Analytics.logBannerAd();
                return;
            }
        }
        container.setVisibility(View.GONE);
    }

    /**
     * An interstitial has ended: the last screen's banner is set up again.
     */
    static void onInterstitialFinished() {
        Activity activity = lastActivity.get();
        if (activity != null && !activity.isFinishing()) {
            setup(activity, lastContainer.get(), lastPlacement);
        }
    }
}
