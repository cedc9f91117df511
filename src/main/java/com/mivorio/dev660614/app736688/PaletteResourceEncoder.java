package com.mivorio.dev660614.app736688;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An {@link ResourceEncoder} that writes a zero marker byte and then passes
 * the resource on to the wrapped encoder.
 */
public class PaletteResourceEncoder implements ResourceEncoder {

    private final ResourceEncoder<Palette> encoder;

    public PaletteResourceEncoder(ResourceEncoder<Palette> encoder) {
        this.encoder = encoder;
    }

    /**
     * The zero byte written first is what PaletteStreamDecoder checks before it sends the rest to
     * its paletteDecoder. An IOException from either write returns false, and bytes already
     * written stay in the stream.
     */
    private boolean encodePalette(Resource<Palette> resource, OutputStream os) {
        boolean success = false;
        try {
            // write magic number
            os.write(0);

            success = encoder.encode(resource, os);
        } catch (IOException e) {
        }

        return success;
    }

    @Override
    public final boolean encode(Object o, OutputStream outputStream) {
        return encodePalette((Resource<Palette>) o, outputStream);
    }

    @Override
    public final String getId() {
        return PaletteResourceEncoder.class.getSimpleName();
    }
}
