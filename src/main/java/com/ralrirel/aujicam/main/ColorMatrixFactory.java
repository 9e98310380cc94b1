/*
 * Builds one ColorMatrix per adjustment. Each method returns a new matrix and leaves its arguments
 * unchanged; combining the results is left to the caller.
 */
package com.ralrirel.aujicam.main;

import android.graphics.ColorMatrix;

/**
 * Colour matrices for a PhotoEdit's filter and adjustments. Offsets are in 0..255 units, as
 * ColorMatrixColorFilter and FilterRenderer.setColorMatrix take them.
 */
public class ColorMatrixFactory {

    /**
     * Blends from the identity (strength 0) to the filter's matrix (strength 1). A null matrix
     * stands for the identity.
     */
    public static ColorMatrix createFilterMatrix(ColorMatrix filterMatrix, float strength) {
        ColorMatrix result = new ColorMatrix();
        if (filterMatrix == null) {
            return result;
        }
        // getArray exposes the backing array of result, so the loop changes result in place.
        float[] values = result.getArray();
        float[] filter = filterMatrix.getArray();
        for (int i = 0; i < values.length; i++) {
            // At strength 0.5, an identity diagonal entry of 1 and a filter entry of 0.8 give 0.9.
            // Strengths outside 0..1 extrapolate past either end.
            values[i] = values[i] + (filter[i] - values[i]) * strength;
        }
        return result;
    }

    /**
     * Stretches the range black..white to 0..255 on each channel, so (0, 255) is the identity.
     * For example, black 50 makes 50 the new black and white 205 makes 205 the new white.
     */
    public static ColorMatrix createLevelsMatrix(float black, float white) {
        // Black 50 and white 205 give scale 255 / 155, about 1.645, and offset about -82.3, so 50
        // maps to 0 and 205 to 255. When black equals white the division is by zero.
        float scale = 255.0F / (white - black);
        float offset = -black * scale;
        return scaleAndOffset(scale, offset);
    }

    /**
     * Scales each channel around mid-grey by (100 + value) / 100, so 0 changes nothing, 50 gives
     * 1.5 and -50 gives 0.5.
     */
    public static ColorMatrix createContrastMatrix(float value) {
        float scale = (100.0F + value) / 100.0F;
        // The offset keeps 127.5 fixed. Value 50 gives scale 1.5 and offset -63.75, so 255 becomes
        // 318.75, which the platform pins to 255.
        float offset = 127.5F * (1.0F - scale);
        return scaleAndOffset(scale, offset);
    }

    /**
     * Adds value to each colour channel.
     */
    public static ColorMatrix createBrightnessMatrix(float value) {
        return scaleAndOffset(1, value);
    }

    /** Scales each colour channel, then adds offset to it. */
    private static ColorMatrix scaleAndOffset(float scale, float offset) {
        // The alpha row stays the identity, so transparency is kept.
        return new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * Saturation (100 + value) / 100: 0 changes nothing, -100 gives grey.
     */
    public static ColorMatrix createSaturationMatrix(float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation((100.0F + value) / 100.0F);
        return matrix;
    }

    /**
     * A positive temperature warms the picture (more red, less blue), a negative one cools it. At
     * 100 red is scaled by 1.5 and blue by 0.5.
     */
    public static ColorMatrix createTemperatureMatrix(int temperature) {
        // An int divided by a float: 30 gives 0.15, so red is scaled by 1.15 and blue by 0.85.
        // Past 200 the blue factor turns negative.
        float shift = temperature / 200.0F;
        return new ColorMatrix(new float[]{
                1 + shift, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1 - shift, 0, 0,
                0, 0, 0, 1, 0});
    }
}
