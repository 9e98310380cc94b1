/*
 * Checks that at xhdpi density the indicator options turn sp and dp sizes into pixels, and that a
 * one-character bubble measures to its minimum size.
 */
package com.ralrirel.aujicam.main.views.indicalotSeekBar;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class TeardropIndicatorViewTest {

    @Test
    public void shortTextGetsTheMinimumBubbleInPixelsOfTheScreen() {
        IndicatorOptions options = new IndicatorOptions(RuntimeEnvironment.getApplication());
        // 13sp and 10dp at density 2
        assertEquals(26, options.indicatorTextSize);
        assertEquals(20, options.thumbSize);

        TeardropIndicatorView bubble = new TeardropIndicatorView(options, "5");
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 36dp wide, 1.2 times as high
        assertEquals(72, bubble.getMeasuredWidth());
        // 72 times 1.2 is 86.4, which ends as 86 pixels.
        assertEquals(86, bubble.getMeasuredHeight());
    }
}
