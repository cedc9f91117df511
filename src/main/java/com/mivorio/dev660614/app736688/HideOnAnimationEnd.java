/*
 * Animation listener that sets a view to GONE when the animation ends and ignores start and repeat
 * events.
 */
package com.mivorio.dev660614.app736688;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Hide a view on an Animation end event.
 */
final class HideOnAnimationEnd implements Animation.AnimationListener {
    /**
     * Weak, so a pending animation does not keep the view alive; once the view is collected,
     * onAnimationEnd does nothing.
     */
    final WeakReference<View> viewRef;
    final int visibility;
    public HideOnAnimationEnd(View view) {
        viewRef = new WeakReference<>(view);
        visibility = View.GONE;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Ignore
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Ignore
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View view = viewRef.get();
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
