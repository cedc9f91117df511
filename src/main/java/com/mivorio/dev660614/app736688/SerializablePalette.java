/*
 * Lets a Palette go through Java serialization by writing its swatches and targets by hand and
 * rebuilding the Palette on read. writeObject stores each swatch as two ints and each target as a
 * string key made by swatchKey. readObject reads the swatches back, turns each key into a target
 * through SWATCH_BY_KEY and calls generate on a new builder. Only targets whose key is in that map
 * can be read back; a palette using any other target is written but fails with
 * InvalidObjectException on read.
 */
package com.mivorio.dev660614.app736688;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable wrapper for {@link Palette}
 */
final class SerializablePalette implements Serializable {

    /**
     * Maps each key back to its Target; two targets with identical settings would share one key,
     * and the later put wins.
     */
    private static final Map<String, Target> SWATCH_BY_KEY = new HashMap<>();

    static {
        SWATCH_BY_KEY.put(swatchKey(Target.VIBRANT), Target.VIBRANT);
        SWATCH_BY_KEY.put(swatchKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        SWATCH_BY_KEY.put(swatchKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        SWATCH_BY_KEY.put(swatchKey(Target.MUTED), Target.MUTED);
        SWATCH_BY_KEY.put(swatchKey(Target.DARK_MUTED), Target.DARK_MUTED);
        SWATCH_BY_KEY.put(swatchKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.FIRST), PaletteTargets.FIRST);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.SECOND), PaletteTargets.SECOND);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.THIRD), PaletteTargets.THIRD);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
        SWATCH_BY_KEY.put(swatchKey(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);
    }

    /**
     * Not final because readObject replaces it with the rebuilt palette.
     */
    Palette palette;

    public SerializablePalette(Palette palette) {
        this.palette = palette;
    }

    /**
     * Palette is not Serializable: its swatches are written as rgb and population, and its
     * targets as their swatchKey.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        final List<Palette.Swatch> swatches = palette.getSwatches();
        // Each count comes before its items so readObject knows how many to read; the order of
        // writes here must match the reads there.
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        final List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(swatchKey(target));
        }
    }

    /**
     * Rebuilds the palette from its swatches, with each target mapped back to its shared instance.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        final int swatchCount = in.readInt();
        final List<Palette.Swatch> swatches = new ArrayList<>(swatchCount);
        for (int i = 0; i < swatchCount; i++) {
            final int rgb = in.readInt();
            // rgb is read first into its own variable so the two ints are taken in written order,
            // rgb then population.
            swatches.add(new Palette.Swatch(rgb, in.readInt()));
        }
        // clearTargets drops the builder's default targets so only the stored ones are added.
        final Palette.Builder builder =
                new Palette.Builder(swatches).clearTargets();
        final int targetCount = in.readInt();
        for (int i = 0; i < targetCount; i++) {
            final Target target = SWATCH_BY_KEY.get(in.readUTF());
            if (target == null) {
                throw new InvalidObjectException("Unknown palette target");
            }
            builder.addTarget(target);
        }
        // generate matches the stored swatches to the targets again, so which swatch fills which
        // target is recomputed rather than read.
        palette = builder.generate();
    }

    /**
     * Joins the target's exclusive flag and its nine weight and lightness and saturation values
     * with underscores, so a key starts with "true_" or "false_" followed by the numbers.
     */
    private static String swatchKey(Target item) {
        final StringBuilder sb = new StringBuilder();
        sb.append(item.isExclusive());
        sb.append("_").append(item.getPopulationWeight());
        sb.append("_").append(item.getLightnessWeight());
        sb.append("_").append(item.getMinimumLightness());
        sb.append("_").append(item.getTargetLightness());
        sb.append("_").append(item.getMaximumLightness());
        sb.append("_").append(item.getSaturationWeight());
        sb.append("_").append(item.getMinimumSaturation());
        sb.append("_").append(item.getTargetSaturation());
        sb.append("_").append(item.getMaximumSaturation());
        return sb.toString();
    }
}
