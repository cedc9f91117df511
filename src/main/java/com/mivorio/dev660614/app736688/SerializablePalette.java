package com.mivorio.dev660614.app736688;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable wrapper for {@link android.support.v7.d.b}
 */
final class SerializablePalette implements Serializable {

    /**
     * Maps each swatchKey result back to its shared instance: six library constants and eight
     * PaletteTargets. When two entries have equal keys, only the one put last is kept.
     */
    private static final Map<String, android.support.v7.d.c> SWATCH_BY_KEY = new HashMap<>();

    static {
        SWATCH_BY_KEY.put(swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        SWATCH_BY_KEY.put(swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        SWATCH_BY_KEY.put(swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        SWATCH_BY_KEY.put(swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        SWATCH_BY_KEY.put(swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        SWATCH_BY_KEY.put(swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.FIRST), PaletteTargets.FIRST);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.SECOND), PaletteTargets.SECOND);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.THIRD), PaletteTargets.THIRD);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);
    }

    android.support.v7.d.b palette;

    public SerializablePalette(android.support.v7.d.b palette) {
        this.palette = palette;
    }

    /**
     * Fields are joined with underscores in this fixed order. Both building and looking up a key
     * must go through this one method.
     */
    private static String swatchKey(android.support.v7.d.c item) {
        final StringBuilder sb = new StringBuilder();
        sb.append(item.j);
        sb.append("_").append(item.i[2]);
        sb.append("_").append(item.i[1]);
        sb.append("_").append(item.h[0]);
        sb.append("_").append(item.h[1]);
        sb.append("_").append(item.h[2]);
        sb.append("_").append(item.i[0]);
        sb.append("_").append(item.g[0]);
        sb.append("_").append(item.g[1]);
        sb.append("_").append(item.g[2]);
        return sb.toString();
    }
}
