package com.ralrirel.aujicam.main;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelverio.android.cameraview.CameraView;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.model.Photo;
import com.ralrirel.aujicam.render.FilterRenderer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.PixelBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera screen as a user runs it, from the app's start. The preview is drawn by FilterRenderer
 * on the GL thread, which never runs here (there is no surface): where the code waits for a frame,
 * the test draws one as that thread would; GLES calls do nothing, so frames are blank.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "jp.co.cyberagent.android.gpuimage", shadows = CameraScreenTest.OffscreenSurface.class)
public class CameraScreenTest {

    /** gpuimage's offscreen EGL surface, which needs a GPU: here it only sets the renderer up. */
    @Implements(PixelBuffer.class)
    public static class OffscreenSurface {
        private int width;
        private int height;

        @Implementation
        protected void __constructor__(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Implementation
        protected void setRenderer(GLSurfaceView.Renderer renderer) {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, width, height);
        }

        @Implementation
        protected void destroy() {
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(new File(Environment.getExternalStorageDirectory(), "AujiCam"), Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AujiCam"), Environment.MEDIA_MOUNTED);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the screen and waits for the camera, which opens 500 ms after the screen shows. */
    private static MainActivity start(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.setup().get();
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        return activity;
    }

    private static MainActivity start() {
        return start(Robolectric.buildActivity(MainActivity.class));
    }

    private static CameraView camera(MainActivity activity) {
        return activity.findViewById(R.id.viewport);
    }

    /** The view with that id in the row at position of a list, scrolled into view. */
    private static View row(MainActivity activity, int list, int position, int id) {
        RecyclerView view = activity.findViewById(list);
        view.scrollToPosition(position);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 200);
        return view.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static View control(MainActivity activity, int position) {
        return row(activity, R.id.controls, position, R.id.control);
    }

    private static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message(android.app.Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The countdown's digits, the view of the dialog shown last. */
    private static TextView digits() {
        return (TextView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
    }

    private static FilterRenderer renderer(MainActivity activity) throws Exception {
        Field field = MainActivity.class.getDeclaredField("cameraRenderer");
        field.setAccessible(true);
        return (FilterRenderer) field.get(activity);
    }

    /** One frame of the GL thread: the preview drawn, and read back when a capture asked for it. */
    private static void drawFrame(MainActivity activity) throws Exception {
        FilterRenderer renderer = renderer(activity);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 640);
        renderer.onDrawFrame(null);
        ShadowLooper.idleMainLooper(20, MILLISECONDS);
    }

    /** The frame the renderer hands over for a photo. */
    private static android.graphics.Bitmap previewFrame(MainActivity activity) throws Exception {
        renderer(activity).takeCapturedBitmap();
        drawFrame(activity);
        return renderer(activity).takeCapturedBitmap();
    }

    /** Waits for the photos being saved on the screen's background thread. */
    private static List<Photo> saved(MainActivity activity) {
        shadowOf(activity.getHandler().getLooper()).idle();
        ShadowLooper.idleMainLooper();
        return activity.settings.queryPictures();
    }

    @Test
    public void withoutPermissionsTheScreenAsksSaysWhatIsMissingAndOffersTheSettings() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = start(controller);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(camera(activity).c());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_message).getVisibility());

        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.camera_permission_not_granted), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.camera_message).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.ralrirel.aujicam", settings.getDataString());

        // Granted in the settings: back on the screen, the camera opens.
        grant();
        controller.pause().resume();
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        assertTrue(camera(activity).c());
        assertEquals(View.GONE, activity.findViewById(R.id.camera_message).getVisibility());
    }

    @Test
    public void afterADenialTheScreenExplainsBeforeAsking() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MainActivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.camera_permission_confirmation), message(dialog));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.camera_permission_not_granted), ShadowToast.getTextOfLatestToast());
        activity = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void controlBarIconsShowTheirState() {
        grant();
        MainActivity activity = start();
        View timer = control(activity, 1);
        assertEquals(R.drawable.timer_0, icon(timer));
        timer.performClick();
        assertEquals(R.drawable.timer_3, icon(control(activity, 1)));
        assertEquals(1, PreferenceStore.getCachedIntValue().intValue());

        View flash = control(activity, 0);
        assertEquals(R.drawable.flash_off, icon(flash));
        flash.performClick();
        assertEquals(R.drawable.flash_on, icon(control(activity, 0)));
        assertEquals(1, camera(activity).getFlash());
        activity.findViewById(R.id.flash).performClick();
        assertEquals(R.drawable.flash_off, icon(activity.findViewById(R.id.flash)));
        assertEquals(R.drawable.flash_off, icon(control(activity, 0)));
        assertEquals(0, camera(activity).getFlash());
    }

    @Test
    public void shutterTakesAndSavesAPhoto() throws Exception {
        grant();
        PreferenceStore.setAutoSavePhotos(true);
        MainActivity activity = start();
        activity.findViewById(R.id.photoButton).performClick();
        drawFrame(activity);
        List<Photo> photos = saved(activity);
        assertEquals(1, photos.size());
        Photo photo = photos.get(0);
        for (String path : new String[]{photo.getUrlNoFilter(), photo.getUrl(), photo.getThumbnailUrl(), photo.getPublicUrl()})
            assertTrue(path, new File(path).length() > 0);
        assertNotNull(activity.settings.findSettings(photo.getId()));
    }

    @Test
    public void volumeKeysAndTheSelfTimerTakePhotos() throws Exception {
        grant();
        MainActivity activity = start();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
        drawFrame(activity);
        assertEquals(1, saved(activity).size());
        // Held down, the key repeats: no second photo until it is let go.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        drawFrame(activity);
        assertEquals(1, saved(activity).size());
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, down);
        drawFrame(activity);
        assertEquals(2, saved(activity).size());

        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        control(activity, 1).performClick();
        activity.findViewById(R.id.photoButton).performClick();
        TextView digits = digits();
        ShadowLooper.idleMainLooper(2900, MILLISECONDS);
        assertEquals("1", digits.getText().toString());
        drawFrame(activity);
        assertEquals(2, saved(activity).size());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        drawFrame(activity);
        assertEquals(3, saved(activity).size());

        // Ten seconds; a tap on the digits stops the countdown, and no photo is taken.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        control(activity, 1).performClick();
        assertEquals(R.drawable.timer_10, icon(control(activity, 1)));
        activity.findViewById(R.id.photoButton).performClick();
        digits = digits();
        assertEquals("10", digits.getText().toString());
        digits.performClick();
        ShadowLooper.idleMainLooper(11000, MILLISECONDS);
        drawFrame(activity);
        assertEquals(3, saved(activity).size());
        control(activity, 1).performClick();
        assertEquals(R.drawable.timer_0, icon(control(activity, 1)));
    }
}
