package com.mivorio.dev660614.app736688;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decode and sample down a bitmap from an input stream to the maximum width and height.
 * The stream is reset between reading the bounds and decoding, so it has to support reset.
 */
public final class BitmapSampler {
    // Requested maximum size; values of 0 or less fall back to the limits below,
    // and larger values are capped by them.
    static int maxWidth = 0;
    static int maxHeight = 0;
    private static final int limitMaxWidth = 1024;
    private static final int limitMaxHeight = 1024;
    /**
     * The first pass only reads the bounds. The second pass decodes from the same stream, so that
     * stream has to be back at its start.
     */
    public static Bitmap decodeSampled(InputStream in) {

        // First decode with inJustDecodeBounds to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);

        // Fall back to the limits when no maximum is set
        int outMaxWidth = (maxWidth > 0) ? maxWidth : limitMaxWidth;
        int outMaxHeight = (maxHeight > 0) ? maxHeight : limitMaxHeight;

        // Calculate an inSampleSize that is a power of 2 and is the
        // smallest value which satisfies the requested width and height.
        outMaxWidth = (limitMaxWidth > outMaxWidth) ? outMaxWidth
                : limitMaxWidth;
        outMaxHeight = (limitMaxHeight > outMaxHeight) ? outMaxHeight
                : limitMaxHeight;
        // Example: a 3000 x 2000 image with 1024 x 1024 limits gets 4, and decodes to about 750 x
        // 500.
        options.inSampleSize = calculateInSampleSize(options, outMaxWidth,
                outMaxHeight);

        // Decode bitmap into memory
        options.inJustDecodeBounds = false;
        try {
            in.reset();
        } catch (IOException e) {
        }

        return BitmapFactory.decodeStream(in, null, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int maxWidth, int maxHeight) {

        // inSampleSize will always be a power of 2
        int inSampleSize = 1;

        // Get the original dimensions of the image
        final int height = options.outHeight;
        final int width = options.outWidth;

        // Both limits are at least 1 here, so the loop ends. A width or height of 0 or less never
        // exceeds them, which keeps the size at 1.
        while ((height / inSampleSize) > maxHeight
                || (width / inSampleSize) > maxWidth) {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }
}
