/*
 * Builds one gradient placeholder drawable on the first request and returns that same instance
 * afterwards from a small LruCache keyed by a fixed color value. The drawable is a rectangular
 * PaintDrawable whose shader factory makes a vertical LinearGradient, rebuilt for each size. The
 * gradient runs from transparent at the top to the base color at the bottom, with alpha rising as
 * the cube of the position.
 */
package com.mivorio.dev660614.app736688;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

/**
 * A class that generates placeholder drawables. Caches the drawables in a
 * LruCache to avoid recreating them again and again.
 */
@SuppressWarnings("WeakerAccess")
public final class PlaceholderDrawables {
    /**
     * Holds at most 10 entries, but only one key is ever put, so in practice it keeps just this
     * drawable.
     */
    private static final LruCache<Integer, Drawable> drawableCache = new LruCache<>(10);

    public static Drawable getPlaceholder() {
        final int pColor = -1526726204;
        final int pIntensity = 12;
        Drawable placeholder = drawableCache.get(pColor);
        if (placeholder == null) {

            int MIN_INTENSITY = 2;

            PaintDrawable pd = new PaintDrawable();
            pd.setShape(new RectShape());

            // At least MIN_INTENSITY stops, so p.length - 1 below is never zero; with pIntensity
            // 12 there are 12 stops.
            int[] p = new int[Math.max(pIntensity, MIN_INTENSITY)];

            // BASE COLOR
            final int baseColor = -452984832;
            int baseR = Color.red(baseColor);
            int baseG = Color.green(baseColor);
            int baseB = Color.blue(baseColor);
            int baseA = Color.alpha(baseColor);

            // COLOR VARIATION (t: FRACTION): COLOR 0 / ALPHA FROM 0.0 TO 1.0
            for (int i = 0; i < p.length; i++) {
                // t runs evenly from 0 to 1; with 12 stops, stop 6 gets t = 6/11 ≈ 0.545 and an
                // alpha factor of about 0.162 after cubing.
                float t = (float) i * 1.0F / (float) (p.length - 1);
                // INCREASE ALPHA WITH THE 3RD POWER
                float a = 1.0f * (float) Math.pow(t, 3);
                // MAKE SURE WE WON'T FEED INVALID VALUE TO ARGB()
                a = Math.max(0.0F, Math.min(1.0F, a));
                p[i] = Color.argb((int) (a * (float) baseA), baseR, baseG, baseB);
            }

            // Vertical gradient from top to bottom
            final float fOrientationX_0 = 0.0F;
            final float fOrientationX_1 = 0.0F;
            final float fOrientationY_0 = 0.0F;
            final float fOrientationY_1 = 1.0F;

            pd.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // Multiplying by the fractions maps the gradient line from (0,0) to
                    // (0,height), so it spans the drawable's full height at any size.
                    float frameX0 = width * fOrientationX_0;
                    float frameY0 = height * fOrientationY_0;
                    float frameX1 = width * fOrientationX_1;
                    float frameY1 = height * fOrientationY_1;
                    return new LinearGradient(frameX0, frameY0, frameX1, frameY1, p, null, Shader.TileMode.CLAMP);
                }
            });
            placeholder = pd;
            drawableCache.put(pColor, placeholder);
        }
        return placeholder;
    }
}
