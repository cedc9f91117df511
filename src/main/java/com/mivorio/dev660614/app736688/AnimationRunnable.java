/*
 * Starts a stored Animation on a View when run, holding the view only weakly so a queued runnable
 * does not keep it alive.
 */
package com.mivorio.dev660614.app736688;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationRunnable implements Runnable {
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationRunnable(View view, final Animation animation) {
        this.viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View view = viewRef.get();
        if (view != null && animation != null) {
            // Nothing happens when the view was collected, the animation is null or the view is
            // GONE.
            if (view.getVisibility() != View.GONE) {
                view.startAnimation(animation);
            }
        }
    }
}
