package com.mivorio.dev660614.app736688;

/**
 * When an interstitial runs the action it was shown with.
 */
final class AdType {
    private AdType() {
    }

    /** As soon as it is shown. */
    static final int IMMEDIATE = 0;
    /** Once the ad is on screen. */
    static final int ON_SHOW = 1;
    /** When the ad completes, or fails. */
    static final int ON_FINISH = 2;
    /** Only when the ad fails. */
    static final int ON_FAILURE = 3;
}
