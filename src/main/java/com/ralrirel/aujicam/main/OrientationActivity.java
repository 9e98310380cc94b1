/*
 * Tracks the device's physical rotation with an OrientationEventListener and stores it in the
 * inherited orientation field, which BaseActivity hands to its loading dialog. Raw sensor degrees
 * are rounded by CameraView.roundOrientation and reconciled with the previous value through
 * PhotoFiles.nearestRotation. Subclasses hear of each change through onRotationChanged(), and the
 * listener only delivers events between onResume and onPause.
 */
package com.ralrirel.aujicam.main;

import android.os.Bundle;
import android.view.OrientationEventListener;

import com.pelverio.android.cameraview.CameraView;
import com.ralrirel.aujicam.common.PhotoFiles;

public abstract class OrientationActivity extends BaseActivity {

    protected OrientationEventListener orientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orientationListener = new OrientationEventListener(getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {

                Integer rotation = CameraView.roundOrientation(orientation);
                // A null rounding ignores the event and leaves orientation unchanged.
                if (rotation != null) {
                    // Swap 90 and 270 degrees
                    if (rotation == 90)
                        rotation = 270;
                    else if (rotation == 270)
                        rotation = 90;

                    Integer newValue = rotation;
                    // The first reading is stored as it is; later ones pass through
                    // nearestRotation with the current value.
                    if (OrientationActivity.this.orientation != null)
                        newValue = PhotoFiles.nearestRotation(rotation, OrientationActivity.this.orientation);
                    // Repeated readings return here, so onRotationChanged fires only when the
                    // stored value changes.
                    if (newValue.equals(OrientationActivity.this.orientation))
                        return;
                    OrientationActivity.this.orientation = newValue;

                    onRotationChanged();
                }
            }
        };
    }

    protected abstract void onRotationChanged();

    @Override
    protected void onPause() {
        super.onPause();
        if (orientationListener != null)
            orientationListener.disable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orientationListener != null)
            orientationListener.enable();
    }
}
