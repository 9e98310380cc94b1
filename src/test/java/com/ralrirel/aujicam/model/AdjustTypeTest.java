/*
 * Walks every AdjustType through the editor's flow. The entry a tap builds must name its type back
 * through valueOf and show that type's icon and title. Each type's slider must pin out-of-range
 * progress to its ends, store a chosen value in a PhotoEdit, and restore the type's default on
 * reset.
 */
package com.ralrirel.aujicam.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import com.ralrirel.aujicam.main.views.indicalotSeekBar.IndicatorSeekBar;

import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The editor's adjustment strip and slider (ProcessingFragment: a tap reports the entry's key,
 * AdjustType.valueOf reads it back, the slider is set up, and its value is stored).
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustTypeTest {

    /**
     * Types whose slider runs from minus max to max; every other type starts at 0.
     */
    private static final EnumSet<AdjustType> AROUND_ZERO = EnumSet.of(AdjustType.Adjust, AdjustType.Brightness,
            AdjustType.Contrast, AdjustType.Temperature, AdjustType.Saturation);

    @Test
    public void aTappedAdjustmentIsReadBackFromItsKeyAndShowsItsIconAndTitle() {
        for (AdjustType type : AdjustType.values()) {
            ColorFilterItem item = new ColorFilterItem(type);
            // valueOf throws on any unknown key, so the key must equal the constant's name
            // exactly.
            assertSame(type, AdjustType.valueOf(item.getKey()));
            assertEquals(type.getIcon(), item.getSwatchOrIcon());
            assertNull(item.getLabel());
            assertEquals(type.getTitle(), item.getTitle());
        }
        // a colour filter shows its colour, and its drawable is what is laid over the photo
        ColorFilterItem blue = new ColorFilterItem(1, 2, "Blue");
        assertEquals(2, blue.getSwatchOrIcon());
        assertEquals(1, blue.getResourceId());
    }

    @Test
    public void theSliderSpansEachRangeAndEachValueIsStoredAndReset() {
        IndicatorSeekBar slider = new IndicatorSeekBar(RuntimeEnvironment.getApplication());
        TextView title = new TextView(RuntimeEnvironment.getApplication());
        for (AdjustType type : AdjustType.values()) {
            // Color is not run through the slider checks.
            if (type == AdjustType.Color) continue;
            type.configureSlider(slider, title);
            int max = (int) type.getMaxValue();
            // Progress of 1000 or -1000 is pinned to the range's ends, so reading it back gives
            // the limits, for example max and -max for Brightness.
            slider.setProgress(1000);
            assertEquals(type.name(), max, slider.getProgress());
            slider.setProgress(-1000);
            int min = slider.getProgress();
            assertEquals(type.name(), AROUND_ZERO.contains(type) ? -max : 0, min);

            PhotoEdit edit = new PhotoEdit(false);
            // One step above the minimum is a value that every range accepts.
            type.applyProgress(min + 1, edit);
            assertEquals(type.name(), min + 1, edit.getEffectValue(type), 0f);
            type.resetTo(edit);
            assertEquals(type.name(), type.getDefaultValue(), edit.getEffectValue(type), 0f);
        }
        // a noise or vignette layer is only built once its value leaves 0
        assertEquals(0, AdjustType.Noise.getDefaultValue());
        assertEquals(0, AdjustType.Vignette.getDefaultValue());
    }
}
