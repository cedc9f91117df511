/*
 * Asks Glide to decode bitmaps as ARGB_8888, four bytes per pixel with alpha, where it can. It
 * registers no components of its own.
 */
package com.mivorio.dev660614.app736688;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
        // No components of its own: Glide's defaults serve.
    }
}
