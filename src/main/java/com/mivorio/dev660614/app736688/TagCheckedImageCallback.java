package com.mivorio.dev660614.app736688;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Callback for loading bitmaps into an ImageView where the view is tagged with
 * a key value so that we do not load two bitmaps into the same view. A result
 * for a recycled view that has since been tagged with another key is dropped.
 *
 * The view is held by a SoftReference until the bitmap is ready to be displayed.
 */
public final class TagCheckedImageCallback implements ImageLoader.Callback {
    /**
     * A soft reference lets the view be reclaimed while the load is pending, and a cleared
     * reference drops the bitmap.
     */
    private final SoftReference<ImageView> viewRef;
    private final String tag;

    public TagCheckedImageCallback(ImageView view, String tag) {
        this.viewRef = new SoftReference<>(view);
        this.tag = tag;
    }

    @Override
    public final void onBitmapLoaded(BitmapDrawable bitmap) {
        ImageView view = viewRef.get();
        if (view != null) {
            // Only a String tag matching our own key means this is still the
            // bitmap we want. Any other tag means we are late and have been
            // superseded by a more up to date call.
            Object currentTagObject = view.getTag();
            if (currentTagObject != null && currentTagObject instanceof String) {
                String currentTag = (String) currentTagObject;

                // Keys are compared ignoring case. Clearing the tag afterwards means a later
                // callback with the same key finds no tag and is dropped.
                if (currentTag != null ? currentTag.equalsIgnoreCase(tag) : true) {
                    // Load the bitmap into the view
                    view.setImageDrawable(bitmap);

                    // Clear the tag
                    view.setTag(null);
                }
            }
        }
    }
}
