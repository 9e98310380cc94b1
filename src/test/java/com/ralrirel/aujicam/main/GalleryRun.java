/*
 * Provides the user steps that gallery tests share: starting the camera screen with storage
 * mounted and permissions granted, saving photos through the camera's own save routine, and
 * opening the gallery from its button. startCamera must come first, because the other two work on
 * the controller or activity it returns. openGallery destroys the camera and returns a set-up
 * GalleryActivity, so callers must not use the camera controller afterwards.
 */
package com.ralrirel.aujicam.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.ralrirel.aujicam.R;

import java.io.File;
import java.util.Date;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The steps a user takes before the gallery's jobs, shared by the gallery's and the background
 * service's tests: the camera started with its permissions allowed, photos taken, the gallery
 * button tapped.
 */
public class GalleryRun {

    /**
     * The first start: the phone's storage is mounted, the camera screen asks for its permissions
     * and the user allows them. (The camera itself opens at the next resume.)
     */
    public static ActivityController<MainActivity> startCamera() {
        // External storage is marked mounted both as a whole and for the two AujiCam folders,
        // because the shadow keeps a state for each path that the app asks about.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(new File(Environment.getExternalStorageDirectory(), "AujiCam"), Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AujiCam"), Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> camera = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() runs create, start and resume, during which the camera requests its permissions,
        // so the last request holds exactly what it asked for.
        String[] asked = shadowOf(camera.get()).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The request code 1 and two grant results are passed to the activity by hand, as the
        // system would. The two entries match a request for two permissions.
        camera.get().onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Clearing the started activities makes the next getNextStartedActivity the gallery intent
        // from openGallery.
        shadowOf(camera.get()).clearNextStartedActivities();
        return camera;
    }

    /**
     * Takes count photos as the camera's picture callback saves them (a 64x48 frame, back camera,
     * not rotated), a second apart as the shutter allows, so each gets its own file names.
     */
    public static void takePhotos(MainActivity camera, int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            if (i > 0)
                Thread.sleep(1000);
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // The red channel grows by 40 for each photo, so frames differ, and it stays within 0
            // to 255 for up to seven photos.
            frame.eraseColor(Color.rgb(40 * i, 120, 200));
            MainActivity.processAndSavePicture(frame, 0, 0, camera, camera.settings, null, null, new Date(), null, false, "_BACK", false, null);
        }
    }

    /** Taps the gallery button and opens the screen it starts. */
    public static ActivityController<GalleryActivity> openGallery(ActivityController<MainActivity> camera) {
        camera.get().findViewById(R.id.films).performClick();
        Intent intent = shadowOf(camera.get()).getNextStartedActivity();
        // The assert makes a wrong intent fail here, not later with a confusing error from the
        // gallery's setup.
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        camera.pause().stop().destroy();
        ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return gallery;
    }
}
