package com.mivorio.dev660614.app736688;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Routes a stream by its first byte. Zero means a marker followed by data for paletteDecoder, the
 * layout PaletteResourceEncoder writes. Any other first byte means image data for bitmapDecoder.
 */
public class PaletteStreamDecoder implements com.bumptech.glide.load.e {

    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
                                com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    /**
     * Decodes a palette. A stream starting with a zero byte holds an encoded palette;
     * any other stream is an image from which the palette is generated.
     *
     * @param is     The stream.
     * @param width  The maximum allowed width of the image.
     * @param height The maximum allowed height of the image.
     * @return The resource.
     * @throws IOException
     */
    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream is, int width, int height)
            throws IOException {

        // Peeking needs mark and reset, so a stream without them is buffered first.
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }

        if (!is.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        // peek magic number
        is.mark(1);
        // An empty stream reads -1, which is not zero, so it takes the image branch.
        final boolean isBitmapImage = is.read() == 0 ? false : true;
        is.reset();

        if (isBitmapImage) {
            final com.bumptech.glide.load.b.l<Bitmap> bitmapResource = bitmapDecoder.a(is, width, height);

            // The bitmap resource is released in finally, whether building succeeds or throws.
            try {
                android.support.v7.d.b palette = new android.support.v7.d.b.a(bitmapResource.a()).a().a(PaletteTargets.FIRST)
                        .a(PaletteTargets.SECOND).a(PaletteTargets.THIRD).a(PaletteTargets.FOURTH).a(PaletteTargets.FIFTH).a(PaletteTargets.SIXTH)
                        .a(PaletteTargets.SEVENTH).a(PaletteTargets.EIGHTH).b();
                // An empty first result is rebuilt once with the same eight targets after the
                // builder's a is cleared. The second result is used whatever it holds.
                if (Collections.unmodifiableList(palette.a).isEmpty()) {
                    final android.support.v7.d.b.a paletteBuilder = new android.support.v7.d.b.a(bitmapResource
                            .a()).a().a(PaletteTargets.FIRST).a(PaletteTargets.SECOND).a(PaletteTargets.THIRD).a(PaletteTargets.FOURTH)
                            .a(PaletteTargets.FIFTH).a(PaletteTargets.SIXTH).a(PaletteTargets.SEVENTH).a(PaletteTargets.EIGHTH);
                    paletteBuilder.a.clear();
                    palette = paletteBuilder.b();
                }

                return new c_2<>(palette);
            } finally {
                bitmapResource.c();
            }
        } else {
            // read magic number
            if (is.read() != 0) {
                // expected embedded palette magic number
                throw new IOException("Cannot read palette magic.");
            }

            return paletteDecoder.a(is, width, height);
        }
    }

    @Override
    public final com.bumptech.glide.load.b.l a(Object o, int width, int height) throws
            IOException {
        // A source that is not an InputStream throws ClassCastException.
        return decodePalette((InputStream) o, width, height);
    }

    @Override
    public final String a() {
        // The simple class name serves as the id, so renaming the class changes it.
        return PaletteStreamDecoder.class.getSimpleName();
    }
}
