/*
 * Draws once to read the largest bitmap size a hardware-accelerated canvas accepts and stores it
 * in BitmapSampler's static maxWidth and maxHeight. The constructors clear will-not-draw so that
 * onDraw is called. onDraw then sets the flag again, so only the first draw is used. A software
 * canvas, or an API level below 14, leaves the stored values unchanged.
 */
package com.mivorio.dev660614.app736688;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {
                BitmapSampler.maxWidth = canvas.getMaximumBitmapWidth();
                BitmapSampler.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }

        // Drawing is switched off after the first onDraw whether or not the limits were read.
        setWillNotDraw(true);
    }
}
