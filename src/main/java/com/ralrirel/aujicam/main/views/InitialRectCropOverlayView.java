/*
 * Crop overlay that, once laid out, moves its crop window to a rectangle the caller supplies
 * instead of keeping the default one.
 */
package com.ralrirel.aujicam.main.views;

import android.content.Context;
import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.CropOverlayView;
import com.edmodo.cropper.cropwindow.edge.Edge;

public class InitialRectCropOverlayView extends CropOverlayView {
  Rect initialRect;

  public InitialRectCropOverlayView(Context context) {
    super(context);
  }

  public void setInitialRect(Rect rect) {
    initialRect = rect;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // The edges are set after the superclass layout so that they overwrite its placement. Edge
    // constants are enum singletons, so these coordinates are shared by every overlay.
    super.onLayout(changed, left, top, right, bottom);
    if (initialRect != null) {
      Edge.LEFT.setCoordinate(initialRect.left);
      Edge.TOP.setCoordinate(initialRect.top);
      Edge.RIGHT.setCoordinate(initialRect.right);
      Edge.BOTTOM.setCoordinate(initialRect.bottom);
    }
  }
}
