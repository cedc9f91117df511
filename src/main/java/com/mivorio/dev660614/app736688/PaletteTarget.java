package com.mivorio.dev660614.app736688;

import android.graphics.drawable.Drawable;

public final class PaletteTarget extends com.bumptech.glide.request.target.BaseTarget {
    PaletteCallback callback;

    private final int width;
    private final int height;

    // Integer.MIN_VALUE requests the original size
    public PaletteTarget(PaletteCallback callback) {
        this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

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
    public final void getSize(com.bumptech.glide.request.target.SizeReadyCallback sizeCallback) {
        // Throws unless the check accepts the stored size. The public constructor always stores
        // Integer.MIN_VALUE for both sides.
        if (!com.bumptech.glide.util.Util.isValidDimensions(this.width, this.height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" +
                    " width: " + this.width + " and height: " + this.height + ", either provide dimensions" +
                    " in the constructor or call override()");
        }
        sizeCallback.onSizeReady(this.width, this.height);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable drawable) {
        super.onLoadFailed(e, drawable);
    }

    @Override
    public final void onResourceReady(Object o, com.bumptech.glide.request.animation.GlideAnimation animation) {
        // A result that is not an android.support.v7.graphics.Palette throws ClassCastException, and a null
        // callback drops the result.
        final android.support.v7.graphics.Palette p = (android.support.v7.graphics.Palette) o;
        if (callback != null) {
            callback.onPaletteGenerated(p);
        }
    }
}
