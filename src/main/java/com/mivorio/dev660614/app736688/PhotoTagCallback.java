package com.mivorio.dev660614.app736688;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

/**
 * The same as {@link TagCheckedImageCallback} but for {@link PhotoView}.
 */
public final class PhotoTagCallback implements ImageLoader.Callback {
    /**
     * A soft reference lets the view be reclaimed while the load is pending, and a cleared
     * reference drops the bitmap.
     */
    private final SoftReference<PhotoView> viewRef;
    private final String tag;

    public PhotoTagCallback(PhotoView view, String tag) {
        this.viewRef = new SoftReference<>(view);
        this.tag = tag;
    }

    @Override
    public final void onBitmapLoaded(BitmapDrawable bitmap) {
        PhotoView view = viewRef.get();
        if (view != null) {
            // Only a String tag matching our own key means this is still the
            // bitmap we want. Any other tag means we are late and have been
            // superseded by a more up to date call.
            Object currentTagObject = view.getTag();
            if (currentTagObject != null && currentTagObject instanceof String) {
                String currentTag = (String) currentTagObject;

                // Keys are compared ignoring case. Clearing the tag afterwards makes a later
                // callback with the same key drop its bitmap.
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
