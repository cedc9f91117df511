package com.mivorio.dev660614.app736688;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Routes a stream by its first byte. Zero means a marker followed by data for paletteDecoder, the
 * layout PaletteResourceEncoder writes. Any other first byte means image data for bitmapDecoder.
 */
public class PaletteStreamDecoder implements ResourceDecoder {

    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
                                ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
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
    private Resource<Palette> decodePalette(InputStream is, int width, int height)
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
        final boolean isBitmapImage = is.read() != 0;
        is.reset();

        if (isBitmapImage) {
            final Resource<Bitmap> bitmapResource = bitmapDecoder.decode(is, width, height);

            // The bitmap resource is released in finally, whether building succeeds or throws.
            try {
                Palette palette = new Palette.Builder(bitmapResource.get()).clearTargets().addTarget(PaletteTargets.FIRST)
                        .addTarget(PaletteTargets.SECOND).addTarget(PaletteTargets.THIRD).addTarget(PaletteTargets.FOURTH).addTarget(PaletteTargets.FIFTH).addTarget(PaletteTargets.SIXTH)
                        .addTarget(PaletteTargets.SEVENTH).addTarget(PaletteTargets.EIGHTH).generate();
                // An empty first result is rebuilt once with the same eight targets after the
                // builder's filters are cleared. The second result is used whatever it holds.
                if (palette.getSwatches().isEmpty()) {
                    final Palette.Builder paletteBuilder = new Palette.Builder(bitmapResource
                            .get()).clearTargets().addTarget(PaletteTargets.FIRST).addTarget(PaletteTargets.SECOND).addTarget(PaletteTargets.THIRD).addTarget(PaletteTargets.FOURTH)
                            .addTarget(PaletteTargets.FIFTH).addTarget(PaletteTargets.SIXTH).addTarget(PaletteTargets.SEVENTH).addTarget(PaletteTargets.EIGHTH);
                    paletteBuilder.clearFilters();
                    palette = paletteBuilder.generate();
                }

                return new SimpleResource<>(palette);
            } finally {
                bitmapResource.recycle();
            }
        } else {
            // read magic number
            if (is.read() != 0) {
                // expected embedded palette magic number
                throw new IOException("Cannot read palette magic.");
            }

            return paletteDecoder.decode(is, width, height);
        }
    }

    @Override
    public final Resource decode(Object o, int width, int height) throws
            IOException {
        // A source that is not an InputStream throws ClassCastException.
        return decodePalette((InputStream) o, width, height);
    }

    @Override
    public final String getId() {
        // The simple class name serves as the id, so renaming the class changes it.
        return PaletteStreamDecoder.class.getSimpleName();
    }
}
