package com.mivorio.dev660614.app736688;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class TintedGifViewTarget extends com.bumptech.glide.f.b.c {

    private com.bumptech.glide.load.resource.a.b gifDrawable;
    private int loopCount = -1;
    private ColorMatrix colorMatrix;

    public TintedGifViewTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(com.bumptech.glide.load.resource.a.b drawable) {
        ImageView view = ((ImageView)h);
        view.setImageDrawable(drawable);
    }

    @Override
    public final void a() {
        if (gifDrawable != null) {
            gifDrawable.start();
        }
    }

    /**
     * A null matrix is stored but leaves any filter already on the current drawable in place.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (gifDrawable != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // mutate before setting the filter so the tint does not spread to other drawables
            // sharing the same constant state.
            gifDrawable.mutate();
            gifDrawable.setColorFilter(colorFilter);
            gifDrawable.a(loopCount);
            showDrawable(gifDrawable);
        }
    }

    @Override
    public void a(Drawable placeholder) {
        super.a(placeholder);
    }

    public void onResourceReady(com.bumptech.glide.load.resource.a.b resource,
            com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> ignored) {
        if (!resource.a()) {
            final float viewAR = (float) ((ImageView)h).getWidth() / (float) ((ImageView)h).getHeight();
            final float drawableAR = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            // Both view and drawable must be within 0.05 of square; a 100x104 view gives 0.96 and
            // passes. A zero height gives Infinity or NaN, and the test fails.
            if (Math.abs(viewAR - 1f) <= .05f && Math.abs(drawableAR - 1f) <= .05f) {
                resource = new com.bumptech.glide.f.b.h(resource, ((ImageView)h).getWidth());
            }
        }

        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }

        // The superclass call runs before gifDrawable is replaced, and the new drawable is started
        // only afterwards.
        super.a(resource, ignored);
        gifDrawable = resource;
        gifDrawable.a(loopCount);
        gifDrawable.start();
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    protected final void a(Object resource) {
        showDrawable((com.bumptech.glide.load.resource.a.b) resource);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c animation) {
        onResourceReady((com.bumptech.glide.load.resource.a.b) resource, animation);
    }

    @Override
    public final void b() {
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
    }

    @Override
    public final void b(Drawable placeholder) {
        super.b(placeholder);
    }

    @Override
    public final void c(Drawable placeholder) {
        // When a matrix is set, the placeholder must be non-null, and it is tinted the same way as
        // the loaded drawable.
        if (colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            placeholder.mutate();
            placeholder.setColorFilter(colorFilter);
        }
        ((ImageView)h).setImageDrawable(placeholder);
    }
}
