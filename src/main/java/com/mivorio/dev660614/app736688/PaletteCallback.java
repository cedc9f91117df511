package com.mivorio.dev660614.app736688;

public interface PaletteCallback {
    /**
     * PaletteTarget calls this with each loaded result, unless its callback field is null.
     */
    void onPaletteGenerated(android.support.v7.graphics.Palette p);
}
