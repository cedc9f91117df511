/*
 * Serves as the base for interstitial ad helpers: subclasses supply the ad type, readiness and
 * loading, and report outcomes through onCompleted and onFailed. show stores a Runnable as the
 * pending action and, depending on the AdType, runs it at once, when the ad is ready to show, when
 * the ad finishes, or when it fails. runPendingAction clears the action after running it, so each
 * stored action runs at most once. Every place that runs the action also calls
 * AdBanner.onInterstitialFinished. Static fields keep audio state shared across helpers, and
 * AudioServiceReceiver fills them.
 */
package com.mivorio.dev660614.app736688;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    protected abstract int getAdType();

    protected abstract boolean canShow(Activity activity);

    boolean enabled = true;

    protected abstract boolean isLoaded();

    protected abstract boolean isReady();

    protected abstract void load();

    static Context appContext;

    protected void onClosed() {
    }

    /**
     * Only ON_FINISH waits for completion; for other types the action has already run or is
     * handled elsewhere.
     */
    protected final void onCompleted() {
        if (getAdType() == AdType.ON_FINISH) {
            runPendingAction();
        }
        AdBanner.onInterstitialFinished();
    }

    protected final void onFailed() {
        // ON_FINISH runs here as well, so an ad that fails still lets the stored action proceed.
        if (getAdType() == AdType.ON_FAILURE || getAdType() == AdType.ON_FINISH) {
            runPendingAction();
        }
        AdBanner.onInterstitialFinished();
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            // Nulling the field after the run keeps a later onCompleted or onFailed from repeating
            // the action.
            pendingAction.run();
            pendingAction = null;
        }
    }

    private Runnable pendingAction;

    static AudioServiceReceiver audioReceiver;
    static AudioItem pausedAudioItem;
    static boolean audioRestorePending;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if ("".equals(action)) {
                    String messageId = intent.getStringExtra("");
                    // On a Paused state, the item is captured only while audioRestorePending is
                    // set; clearing the flag keeps later pauses from overwriting it.
                    switch (Playback.PlaybackState.valueOf(messageId)) {
                        case Paused:
                            if (audioRestorePending) {
                                pausedAudioItem = intent.getParcelableExtra("");
                                audioRestorePending = false;
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns true only when isReady reports an ad. IMMEDIATE runs the action at once, and the
     * later branches do nothing for it because the action is already cleared. ON_SHOW runs it when
     * the ad is ready. Any non-IMMEDIATE type runs it at once when no ad is ready, so the action
     * is not held back. When a ready ad is of type ON_FINISH or ON_FAILURE, the action waits for
     * onCompleted or onFailed.
     */
    public final boolean show(Runnable action) {
        boolean result = false;
        pendingAction = action;

        if (getAdType() == AdType.IMMEDIATE) {
            runPendingAction();
            AdBanner.onInterstitialFinished();
        }

        if (isReady()) {
            result = true;

            if (getAdType() == AdType.ON_SHOW) {
                runPendingAction();
                AdBanner.onInterstitialFinished();
            }
        } else if (getAdType() != AdType.IMMEDIATE) {
            runPendingAction();
            AdBanner.onInterstitialFinished();
        }

        return result;
    }
}
