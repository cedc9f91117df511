/*
 * Colour helpers: a CIEDE2000 distance between two CIELAB triples, a darkening step in HSV space
 * and a weighted-brightness test for dark colours. It also holds int arrays of Android state
 * attributes, where a negated attribute stands for that state being off.
 */
package com.mivorio.dev660614.app736688;

import android.graphics.Color;

public final class ColorUtils {

    static final int[] DISABLED_STATE_SET = new int[]{-android.R.attr.state_enabled};
    static final int[] FOCUSED_STATE_SET = new int[]{android.R.attr.state_focused};
    static final int[] ACTIVATED_STATE_SET = new int[]{android.R.attr.state_activated};
    static final int[] PRESSED_STATE_SET = new int[]{android.R.attr.state_pressed};
    static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};
    static final int[] SELECTED_STATE_SET = new int[]{android.R.attr.state_selected};
    static final int[] NOT_PRESSED_OR_FOCUSED_STATE_SET = new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused};
    static final int[] EMPTY_STATE_SET = new int[]{};
    static final int[] PRESSED_ENABLED_STATE_SET = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
    static final int[] FOCUSED_ENABLED_STATE_SET = new int[]{android.R.attr.state_focused, android.R.attr.state_enabled};
    static final int[] CHECKED_ENABLED_STATE_SET = new int[]{android.R.attr.state_checked, android.R.attr.state_enabled};
    static final int[] SELECTED_ENABLED_STATE_SET = new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};

    /**
     * Expects arrays of at least three values in L, a, b order, or an
     * ArrayIndexOutOfBoundsException is thrown. kL, kC and kH are fixed at 1, and identical inputs
     * give 0.
     */
    public static double colorDifferenceCiede2000(double[] lab1, double[] lab2) {
        double l1 = lab1[0];
        double a1 = lab1[1];
        double b1 = lab1[2];
        double l2 = lab2[0];
        double a2 = lab2[1];
        double b2 = lab2[2];

        double lBarAvg = 0.5 * (l1 + l2);

        double cIAvg = 0.5 * (Math.sqrt(a1 * a1 + b1 * b1) + Math.sqrt(a2 * a2 + b2 * b2));

        // g gives near-neutral colours more a* weight: mean chroma 0 gives g = 0.5, so a* is
        // multiplied by 1.5, while large chroma drives g toward 0.
        double g = 0.5 * (1 - Math.sqrt(Math.pow(cIAvg, 7) / (Math.pow(cIAvg, 7) + Math.pow(25, 7))));

        double a1P = a1 * (1 + g);
        double a2P = a2 * (1 + g);

        double cIP = Math.sqrt(a1P * a1P + b1 * b1);
        double cIP2 = Math.sqrt(a2P * a2P + b2 * b2);

        double cBarAvg = 0.5 * (cIP + cIP2);

        // Hues are in radians; a negative atan2 result gets 2π added, so hues lie between 0 and
        // 2π.
        double hIP = Math.atan2(b1, a1P) + (Math.atan2(b1, a1P) < 0 ? 1 : 0) * 2 * Math.PI;
        double hIP2 = Math.atan2(b2, a2P) + (Math.atan2(b2, a2P) < 0 ? 1 : 0) * 2 * Math.PI;

        double hBarAvg = 0;
        // The mean hue takes the shorter way round the circle: hues 0.1 and 6.0 differ by more
        // than π, so the mean is (0.1 + 6.0 + 2π) / 2 ≈ 6.19 rather than 3.05.
        if (Math.abs(hIP - hIP2) > Math.PI) {
            hBarAvg = (hIP + hIP2 + 2 * Math.PI) / 2;
        } else {
            hBarAvg = (hIP + hIP2) / 2;
        }

        double t = 1 - 0.17 * Math.cos(hBarAvg - Math.PI / 6) + 0.24 * Math.cos(2 * hBarAvg)
                + 0.32 * Math.cos(3 * hBarAvg + Math.PI / 30) - 0.20 * Math.cos(4 * hBarAvg - 63 * Math.PI / 180);

        double dHP = 0;

        // The hue difference is wrapped into the range -π to π: hIP 6.0 and hIP2 0.1 give 0.1 -
        // 6.0 + 2π ≈ 0.38.
        if (Math.abs(hIP - hIP2) <= Math.PI)
            dHP = hIP2 - hIP;
        else if (hIP2 <= hIP) {
            dHP = hIP2 - hIP + 2 * Math.PI;
        } else {
            dHP = hIP2 - hIP - 2 * Math.PI;
        }

        double dLP = l2 - l1;
        double dCP = cIP2 - cIP;
        // This scales the hue difference by chroma, so it is 0 whenever either chroma is 0.
        double dHPValue = 2 * Math.sqrt(cIP * cIP2) * Math.sin(dHP / 2);

        double sL = 1 + ((0.015 * (lBarAvg - 50) * (lBarAvg - 50)) / Math.sqrt(20 + (lBarAvg - 50) * (lBarAvg - 50)));
        double sC = 1 + 0.045 * cBarAvg;
        double sH = 1 + 0.015 * cBarAvg * t;

        double hBarAvgDegrees = 180 / Math.PI * hBarAvg;
        double rT = -2 * Math.sqrt(Math.pow(cBarAvg, 7) / (Math.pow(cBarAvg, 7) + Math.pow(25, 7)))
                * Math.sin(2 * (Math.PI / 180) * 30 * Math.exp(-((hBarAvgDegrees - 275) / 25) * ((hBarAvgDegrees - 275) / 25)));

        double kL = 1;
        double kC = 1;
        double kH = 1;

        return Math.sqrt((dLP / (kL * sL)) * (dLP / (kL * sL)) + (dCP / (kC * sC)) * (dCP / (kC * sC))
                + (dHPValue / (kH * sH)) * (dHPValue / (kH * sH)) + rT * (dCP / (kC * sC)) * (dHPValue / (kH * sH)));
    }

    /**
     * Keeps hue and saturation and scales the HSV value by 0.8, so a value of 1.0 becomes 0.8.
     * Alpha is lost because HSVToColor(float[]) returns an opaque colour.
     */
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Weighted squared brightness is compared against 130² = 16900. Pure green 255 gives 65025 ·
     * 0.691 ≈ 44932, which is not dark. Pure blue gives about 4422, which is dark. Alpha is
     * ignored.
     */
    public static boolean isDarkColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        final double MIN_DIST = 130.0;
        final double distSquared = green * green * 0.691 + red * red * 0.241 + blue * blue * 0.068;
        return (int) distSquared < MIN_DIST * MIN_DIST;
    }
}
