/*
 * Glide decoder that reads one serialized SerializablePalette from an input stream and wraps its
 * palette in a resource, ignoring width and height; SerializablePalette's readObject rebuilds the
 * Palette itself.
 */
package com.mivorio.dev660614.app736688;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteSerializedDecoder implements ResourceDecoder {

    private static Resource<Palette> readPalette(InputStream is)
            throws IOException {
        try {
            final ObjectInputStream ois = new ObjectInputStream(is);
            final SerializablePalette sp = (SerializablePalette) ois.readObject();
            return new SimpleResource<>(sp.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public final Resource decode(Object o, int width, int height) throws
            IOException {
        // A source that is not an InputStream throws ClassCastException here, before the try in
        // readPalette.
        return readPalette((InputStream) o);
    }

    @Override
    public final String getId() {
        return PaletteSerializedDecoder.class.getSimpleName();
    }
}
