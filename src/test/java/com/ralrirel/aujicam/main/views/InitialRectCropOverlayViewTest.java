/*
 * Checks, under Robolectric, that laying out InitialRectCropOverlayView moves the shared Edge
 * coordinates onto the rect given to setInitialRect, and leaves them alone while no rect has been
 * given.
 */
package com.ralrirel.aujicam.main.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;

import com.edmodo.cropper.cropwindow.edge.Edge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitialRectCropOverlayViewTest {

    private final InitialRectCropOverlayView view = new InitialRectCropOverlayView(RuntimeEnvironment.getApplication());

    /**
     * requestLayout forces a fresh pass each time, since measuring again at an unchanged 500 by
     * 500 size could otherwise be skipped.
     */
    private void layOut() {
        view.requestLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 500, 500);
    }

    @Test
    public void layoutMovesTheCropEdgesOntoTheInitialRectOnlyWhenOneIsSet() {
        view.setBitmapRect(new Rect(0, 0, 500, 500));
        layOut();
        // A value of -1 shows whether the next layout, still without an initial rect, touches the
        // edges.
        Edge.LEFT.setCoordinate(-1f);
        layOut();
        assertEquals(-1f, Edge.LEFT.getCoordinate(), 0f);

        // Edge constants are enum singletons, so the rect's sides are read back from them
        // directly.
        view.setInitialRect(new Rect(10, 20, 110, 220));
        layOut();
        assertEquals(10f, Edge.LEFT.getCoordinate(), 0f);
        assertEquals(20f, Edge.TOP.getCoordinate(), 0f);
        assertEquals(110f, Edge.RIGHT.getCoordinate(), 0f);
        assertEquals(220f, Edge.BOTTOM.getCoordinate(), 0f);
    }
}
