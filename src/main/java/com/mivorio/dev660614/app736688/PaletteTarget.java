package com.mivorio.dev660614.app736688;

import android.graphics.drawable.Drawable;

public final class PaletteTarget extends com.bumptech.glide.f.b.a {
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
    public final void a(Drawable drawable) {
        super.a(drawable);
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g sizeCallback) {
        // Throws unless the check accepts the stored size. The public constructor always stores
        // Integer.MIN_VALUE for both sides.
        if (!com.bumptech.glide.h.h.a(this.width, this.height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" +
                    " width: " + this.width + " and height: " + this.height + ", either provide dimensions" +
                    " in the constructor or call override()");
        }
        sizeCallback.a(this.width, this.height);
    }

    @Override
    public final void a(Exception e, Drawable drawable) {
        super.a(e, drawable);
    }

    @Override
    public final void a(Object o, com.bumptech.glide.f.a.c animation) {
        // A result that is not an android.support.v7.d.b throws ClassCastException, and a null
        // callback drops the result.
        final android.support.v7.d.b p = (android.support.v7.d.b) o;
        if (callback != null) {
            callback.onPaletteGenerated(p);
        }
    }
}
