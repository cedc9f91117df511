package com.mivorio.dev660614.app736688;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * Glide target with no view that passes a loaded Palette to a PaletteCallback. Glide first calls
 * getSize, which checks the fixed width and height with Util.isValidDimensions and reports them
 * through the SizeReadyCallback. When loading finishes, onResourceReady casts the result to
 * Palette and hands it to the callback. Start and failure events are only passed on to BaseTarget.
 */
public final class PaletteTarget extends BaseTarget {
    /**
     * Not final and package-private, so it can be swapped or cleared after construction.
     */
    PaletteCallback callback;

    private final int width;
    private final int height;

    // Integer.MIN_VALUE requests the original size
    public PaletteTarget(PaletteCallback callback) {
        this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Private and called only from the public constructor, so every instance has both dimensions
     * set to Integer.MIN_VALUE.
     */
    private PaletteTarget(PaletteCallback callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    @Override
    public final void getSize(SizeReadyCallback sizeCallback) {
        if (!Util.isValidDimensions(this.width, this.height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" +
                    " width: " + this.width + " and height: " + this.height + ", either provide dimensions" +
                    " in the constructor or call override()");
        }
        // Hands back the fixed dimensions at once; nothing waits for a layout, since the target
        // has no view.
        sizeCallback.onSizeReady(this.width, this.height);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable drawable) {
        super.onLoadFailed(e, drawable);
    }

    @Override
    public final void onResourceReady(Object o, GlideAnimation animation) {
        // A result that is not a Palette throws ClassCastException, and a null
        // callback drops the result.
        final Palette p = (Palette) o;
        if (callback != null) {
            callback.onPaletteGenerated(p);
        }
    }
}
