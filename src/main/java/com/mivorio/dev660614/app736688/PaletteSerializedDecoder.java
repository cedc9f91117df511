package com.mivorio.dev660614.app736688;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteSerializedDecoder implements com.bumptech.glide.load.e {

    /**
     * Every failure, including an unexpected class or a failed cast, comes out as an IOException
     * with its cause kept. The stream is not closed here.
     */
    private static com.bumptech.glide.load.b.l<android.support.v7.d.b> readPalette(InputStream is)
            throws IOException {
        try {
            final ObjectInputStream ois = new ObjectInputStream(is);
            final SerializablePalette sp = (SerializablePalette) ois.readObject();
            return new c_2<>(sp.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public final com.bumptech.glide.load.b.l a(Object o, int width, int height) throws
            IOException {
        // Width and height play no part in reading.
        return readPalette((InputStream) o);
    }

    @Override
    public final String a() {
        return PaletteSerializedDecoder.class.getSimpleName();
    }
}
