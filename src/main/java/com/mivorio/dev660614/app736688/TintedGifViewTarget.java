/*
 * A Glide ImageViewTarget that shows a GlideDrawable in an ImageView, optionally tinted through a
 * ColorMatrix filter applied to loaded drawables and placeholders alike. The last loaded drawable
 * is kept, so onStart and onStop can start and stop its animation, and setColorMatrix can retint
 * and reshow it later. The raw onResourceReady(Object, ...) casts its argument and forwards it to
 * the typed overload, which loops the drawable forever.
 */
package com.mivorio.dev660614.app736688;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class TintedGifViewTarget extends ImageViewTarget {

    private GlideDrawable gifDrawable;
    private int loopCount = GlideDrawable.LOOP_FOREVER;
    private ColorMatrix colorMatrix;

    public TintedGifViewTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(GlideDrawable drawable) {
        ((ImageView) view).setImageDrawable(drawable);
    }

    @Override
    public final void onStart() {
        if (gifDrawable != null) {
            gifDrawable.start();
        }
    }

    /**
     * A null matrix is stored but leaves the current filter on the shown drawable. mutate keeps
     * the filter from reaching other drawables that share the same state.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (gifDrawable != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            gifDrawable.mutate();
            gifDrawable.setColorFilter(colorFilter);
            gifDrawable.setLoopCount(loopCount);
            showDrawable(gifDrawable);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    public void onResourceReady(GlideDrawable resource,
            GlideAnimation<? super GlideDrawable> ignored) {
        if (!resource.isAnimated()) {
            // Static images are wrapped in a SquaringDrawable of the view's width when both the
            // view and the image are within 5% of square, for example a 200x205 view (ratio 0.976)
            // with a 100x100 image. A view not yet laid out has height 0, so its ratio is infinite
            // or NaN and nothing is wrapped.
            final float viewAR = (float) ((ImageView)view).getWidth() / (float) ((ImageView)view).getHeight();
            final float drawableAR = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            if (Math.abs(viewAR - 1f) <= .05f && Math.abs(drawableAR - 1f) <= .05f) {
                resource = new SquaringDrawable(resource, ((ImageView)view).getWidth());
            }
        }

        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }

        super.onResourceReady(resource, ignored);
        // The drawable is kept after super so that onStart, onStop and setColorMatrix act on it.
        // loopCount stays LOOP_FOREVER because nothing in this class changes it.
        gifDrawable = resource;
        gifDrawable.setLoopCount(loopCount);
        gifDrawable.start();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    protected final void setResource(Object resource) {
        // A resource that is not a GlideDrawable throws ClassCastException here.
        showDrawable((GlideDrawable) resource);
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation animation) {
        onResourceReady((GlideDrawable) resource, animation);
    }

    @Override
    public final void onStop() {
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    @Override
    public final void setDrawable(Drawable placeholder) {
        // When a matrix is set, a placeholder is tinted the same way as the loaded drawable; a null
        // one just clears the view.
        if (colorMatrix != null && placeholder != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // mutate keeps the tint off other drawables that share this placeholder's state.
            placeholder.mutate();
            placeholder.setColorFilter(colorFilter);
        }
        ((ImageView)view).setImageDrawable(placeholder);
    }
}
