package com.mivorio.dev660614.app736688;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens sub screens behind an interstitial ad.
 */
final class NavHelper {
    private NavHelper() {
    }

    /**
     * The screen opens when the interstitial lets it: at once, as no ad network is linked.
     */
    static void startSubActivity(Activity activity, Intent intent) {
        new DisabledInterstitialHelper().show(new StartActivityRunnable(activity, intent));
    }

    /**
     * The interstitial of a build without an ad network: no ad is ever loaded or ready.
     */
    static final class DisabledInterstitialHelper extends InterstitialHelperBase {
        @Override
        protected int getAdType() {
            return AdType.ON_FINISH;
        }

        @Override
        protected boolean canShow(Activity activity) {
            return false;
        }

        @Override
        protected boolean isLoaded() {
            return false;
        }

        @Override
        protected boolean isReady() {
            return false;
        }

        @Override
        protected void load() {
            // No ad network to load from.
        }
    }
}
