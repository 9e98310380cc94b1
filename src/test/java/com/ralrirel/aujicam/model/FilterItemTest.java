/*
 * Checks two FilterItem rules: which constructor leaves an entry locked as premium, and how a
 * frame entry (a CurveFilter) reports its opacity, blend mode, resources and window rectangle.
 */
package com.ralrirel.aujicam.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PorterDuff;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The entries of FilterHelper's tables as the renderer and the licence check use them.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterItemTest {

    @Test
    public void looksWithoutTheFlagStayLocked() {
        // The six-argument constructor takes no flag and yields a premium entry; the
        // seven-argument one takes the flag as its last argument.
        assertTrue(new FilterItem("UB1", "Urban 1", "Urban", 1, null, 2).isPremium());
        assertFalse(new FilterItem("KJ", "Kuji", "Default", 1, null, 2, false).isPremium());
    }

    @Test
    public void aFrameIsAFullLayerOverThePhotoWithItsWindowOnACopy() {
        FilterItem frame = new CurveFilter("P1P", "Polaroid Portrait", false, 845, 1000, 45, 50, 794, 808, 10, 11, 12, true);
        assertEquals(1f, frame.getOpacity(), 0f);
        assertEquals(PorterDuff.Mode.SRC_ATOP, frame.getBlendMode());
        assertEquals(Integer.valueOf(10), frame.getResourceId());
        assertEquals(Integer.valueOf(11), frame.getSmallResourceId());

        // callers scale the window they get; the frame keeps its own
        Rect window = ((CurveFilter) frame).getRect();
        // getRect hands out a copy, so doubling the right edge here leaves the rectangle from the
        // next call at 794.
        window.right *= 2;
        assertEquals(new Rect(45, 50, 794, 808), ((CurveFilter) frame).getRect());
    }
}
