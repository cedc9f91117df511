/*
 * Builds eight fixed Palette targets in pairs that share a lightness band. In each pair, one
 * target is vibrant, with saturation from 0.35 to 1, and one is muted, with saturation from 0 to
 * 0.4. The bands step down by 0.25, and each target aims at its band's lower bound plus 0.125,
 * from 0.875 down to 0.125.
 */
package com.mivorio.dev660614.app736688;

import android.support.v7.graphics.Target;

/**
 * The eight palette targets that PaletteStreamDecoder asks for: vibrant and muted colours in four
 * lightness bands, from the lightest to the darkest.
 */
final class PaletteTargets {
    private PaletteTargets() {
    }

    static final Target FIRST = target(0.75f, 0.875f, 1f, 0.35f, 1f);
    static final Target SECOND = target(0.75f, 0.875f, 1f, 0f, 0.4f);
    static final Target THIRD = target(0.5f, 0.625f, 0.75f, 0.35f, 1f);
    static final Target FOURTH = target(0.5f, 0.625f, 0.75f, 0f, 0.4f);
    static final Target FIFTH = target(0.25f, 0.375f, 0.5f, 0.35f, 1f);
    static final Target SIXTH = target(0.25f, 0.375f, 0.5f, 0f, 0.4f);
    static final Target SEVENTH = target(0f, 0.125f, 0.25f, 0.35f, 1f);
    static final Target EIGHTH = target(0f, 0.125f, 0.25f, 0f, 0.4f);

    private static Target target(float minLightness, float targetLightness, float maxLightness,
                                 float minSaturation, float maxSaturation) {
        // Target saturation is the midpoint of the range: 0.675 for the vibrant range 0.35–1, and
        // 0.2 for the muted range 0–0.4.
        return new Target.Builder()
                .setMinimumLightness(minLightness)
                .setTargetLightness(targetLightness)
                .setMaximumLightness(maxLightness)
                .setMinimumSaturation(minSaturation)
                .setTargetSaturation((minSaturation + maxSaturation) / 2f)
                .setMaximumSaturation(maxSaturation)
                .build();
    }
}
