/*
 * Stand-in for the PhotoView library (com.github.chrisbanes:PhotoView), which no reachable registry
 * serves. It is a plain ImageView with the constructors a layout needs: no pinch zoom. The members
 * the app calls (setImageDrawable, getTag, setTag) are the ImageView ones.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
