/*
 * Maps each editor adjustment to its icon, title and slider range, and stores slider values into a
 * PhotoEdit. A screen calls configureSlider when an adjustment is picked, then applyProgress as
 * the slider moves, and resetTo to put the default back. Every case stores the slider step as
 * given, without scaling. The order of the constants is the order that values() returns.
 */
package com.ralrirel.aujicam.model;

import android.widget.TextView;

import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.main.views.indicalotSeekBar.IndicatorSeekBar;

/**
 * The editor's adjustments, each with its icon and title, the slider range it is set with and
 * the value that leaves the photo unchanged. Values are whole slider steps; a middle-type slider
 * runs from -max to max around its default. Adjust straightens the photo (degrees); Color opens
 * the colour filters and has no slider.
 */
public enum AdjustType {
    /**
     * Adjust is the only constant with a maximum of 45. As a middle slider it runs from -45 to 45,
     * one side for each direction of straightening.
     */
    Adjust(R.drawable.ic_adjust_crop, R.string.adjust_crop, 0, 45, true),
    Brightness(R.drawable.ic_adjust_brightness, R.string.adjust_brightness, 0, 100, true),
    Contrast(R.drawable.ic_adjust_contrast, R.string.adjust_contrast, 0, 100, true),
    Temperature(R.drawable.ic_adjust_temperature, R.string.adjust_temperature, 0, 100, true),
    Saturation(R.drawable.ic_adjust_saturation, R.string.adjust_saturation, 0, 100, true),
    /**
     * Color has a range, but applyProgress has no case for it. So resetTo and applyProgress leave
     * PhotoEdit untouched for Color.
     */
    Color(R.drawable.ic_adjust_color, R.string.adjust_color, 0, 100, false),
    /**
     * From Highlights on, the sliders are one-sided: they run from 0 to 100 and start at the
     * default 0.
     */
    Highlights(R.drawable.ic_adjust_highlights, R.string.adjust_highlights, 0, 100, false),
    Sharpen(R.drawable.ic_adjust_sharpen, R.string.adjust_sharpen, 0, 100, false),
    Shadows(R.drawable.ic_adjust_shadows, R.string.adjust_shadows, 0, 100, false),
    Noise(R.drawable.ic_adjust_noise, R.string.adjust_noise, 0, 100, false),
    Vignette(R.drawable.ic_adjust_vignette, R.string.adjust_vignette, 0, 100, false);

    private final int icon;
    private final int title;
    /**
     * Every constant uses 0. For a middle slider that is the centre; for a one-sided slider it is
     * the left end.
     */
    private final int defaultValue;
    private final int maxValue;
    private final boolean middle;

    AdjustType(int icon, int title, int defaultValue, int maxValue, boolean middle) {
        this.icon = icon;
        this.title = title;
        this.defaultValue = defaultValue;
        this.maxValue = maxValue;
        this.middle = middle;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    /**
     * The value is stored as an int but returned as a float, so Adjust's 45 comes back as 45.0f.
     */
    public float getMaxValue() {
        return maxValue;
    }

    /**
     * Sets the slider's range for this adjustment and shows its title.
     */
    public void configureSlider(IndicatorSeekBar slider, TextView titleView) {
        // A middle Brightness slider gets min -100 and max 100, which puts the default 0 at the
        // centre. A one-sided slider such as Sharpen gets 0 to 100.
        slider.setMin(middle ? -maxValue : 0);
        slider.setMax(maxValue);
        slider.setMiddleType(middle);
        titleView.setText(title);
    }

    /**
     * Goes through applyProgress, so it calls the same setter a slider move would, with 0 for
     * every type.
     */
    public void resetTo(PhotoEdit photoEdit) {
        applyProgress(defaultValue, photoEdit);
    }

    /**
     * Stores a slider value as this adjustment's setting.
     */
    public void applyProgress(int progress, PhotoEdit photoEdit) {
        // The value is passed through unchanged; for example, a Brightness slider at -30 stores
        // -30.
        switch (this) {
            case Adjust:
                photoEdit.setAdjust(Integer.valueOf(progress));
                break;
            case Brightness:
                photoEdit.setBrightness(Integer.valueOf(progress));
                break;
            case Contrast:
                photoEdit.setContrast(Integer.valueOf(progress));
                break;
            case Temperature:
                photoEdit.setTemperature(progress);
                break;
            case Saturation:
                photoEdit.setSaturation(Integer.valueOf(progress));
                break;
            case Highlights:
                photoEdit.setHighlights(Integer.valueOf(progress));
                break;
            case Sharpen:
                photoEdit.setSharpen(Integer.valueOf(progress));
                break;
            case Shadows:
                photoEdit.setShadows(Integer.valueOf(progress));
                break;
            case Noise:
                photoEdit.setNoise(Integer.valueOf(progress));
                break;
            case Vignette:
                photoEdit.setVignette(Integer.valueOf(progress));
                break;
            // Only Color reaches this branch, and it stores nothing.
            default:
                break;
        }
    }
}
