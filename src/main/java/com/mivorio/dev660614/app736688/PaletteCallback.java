/*
 * Single-method callback that PaletteTarget calls with each loaded Palette.
 */
package com.mivorio.dev660614.app736688;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {
    void onPaletteGenerated(Palette p);
}
