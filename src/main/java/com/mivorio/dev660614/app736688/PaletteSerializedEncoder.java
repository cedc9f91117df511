package com.mivorio.dev660614.app736688;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * An {@link ResourceEncoder} that writes the palette as a serialized
 * {@link SerializablePalette}.
 */
public class PaletteSerializedEncoder implements ResourceEncoder {

    /**
     * resource.get() runs outside the try, so its exceptions propagate. flush pushes the object data
     * through to os, which is left open. An IOException returns false and may leave partial data.
     */
    private static boolean writePalette(Resource<Palette> resource, OutputStream os) {

        final SerializablePalette sp = new SerializablePalette(resource.get());

        boolean success = false;
        try {
            final ObjectOutputStream objOut = new ObjectOutputStream(os);
            objOut.writeObject(sp);
            objOut.flush();
            success = true;
        } catch (IOException e) {
        }

        return success;
    }

    @Override
    public final boolean encode(Object o, OutputStream outputStream) {
        return writePalette((Resource<Palette>) o, outputStream);
    }

    @Override
    public final String getId() {
        return PaletteSerializedEncoder.class.getSimpleName();
    }
}
