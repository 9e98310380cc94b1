/*
 * Drives MainActivity under Robolectric through permissions, the control bar, the shutter, volume
 * keys, the self-timer, flash, filters and presets, shared images, the gallery and launch prompts.
 * The stored results are checked through the activity's RealmManager and PreferenceStore. The
 * helpers reach into views, and into private fields by reflection: renderer reads the activity's
 * FilterRenderer, drawFrame plays one GL frame, and saved drains the background looper and then
 * the main looper before querying. Time moves only when the main looper is idled, so each wait
 * here has to cover the screen's own delay. A capture needs a click, then drawFrame, then saved,
 * in that order.
 */
package com.ralrirel.aujicam.main;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.media.ExifInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.pelverio.android.cameraview.CameraView;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.RealmManager;
import com.ralrirel.aujicam.common.VoidCallback;
import com.ralrirel.aujicam.render.ShadowPixelBuffer;
import com.ralrirel.aujicam.model.Photo;
import com.ralrirel.aujicam.model.PhotoEdit;
import com.ralrirel.aujicam.render.FilterRenderer;

import io.realm.Realm;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The camera screen as a user runs it, from the app's start. The preview is drawn by FilterRenderer
 * on the GL thread, which never runs here (there is no surface): where the code waits for a frame,
 * the test draws one as that thread would. A photo is developed offscreen through gpuimage's EGL
 * surface, which needs a GPU; here it only hands the renderer its size. GLES calls do nothing, so
 * frames and developed photos are blank; every step before and after them runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPixelBuffer.class, instrumentedPackages = ShadowPixelBuffer.PACKAGE)
public class CameraScreenTest {

    /**
     * The test application; the tests change its permissions and package manager before each
     * start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // External storage and both AujiCam folders are marked mounted so saving finds writable
        // storage. The device is given a front camera, which the switch button needs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(new File(Environment.getExternalStorageDirectory(), "AujiCam"), Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AujiCam"), Environment.MEDIA_MOUNTED);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
    }

    private void grant() {
        // Both permissions the screen asks for at start. A test that skips this call sees a
        // permission request instead of an open camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the screen and waits for the camera, which opens 500 ms after the screen shows. */
    private static MainActivity start(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.setup().get();
        // Idling 600 ms passes the camera's 500 ms delay with 100 ms to spare.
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
        // A RecyclerView binds only rows that are laid out. The list is therefore scrolled to the
        // row and given an exact 1080 by 200 layout; without this,
        // findViewHolderForAdapterPosition would find no holder for an unbound row.
        view.scrollToPosition(position);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 200);
        return view.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static View control(MainActivity activity, int position) {
        // Positions in the control bar as these tests use them: 0 flash, 1 timer, 2 filter strip,
        // 3 to 5 date stamp, light leaks and dust, 6 grid, 7 aspect ratio, 8 settings.
        return row(activity, R.id.controls, position, R.id.control);
    }

    private static int icon(View view) {
        // The resource id the ImageView's drawable was built from, so icons can be compared as
        // R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The countdown's digits, the view of the dialog shown last. */
    private static TextView digits() {
        // The countdown dialog's custom area holds the digits as its first child.
        return (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
    }

    private static FilterRenderer renderer(MainActivity activity) throws Exception {
        // A private field of MainActivity. It is read on every call, so a newly started activity's
        // renderer is the one found.
        Field field = MainActivity.class.getDeclaredField("cameraRenderer");
        field.setAccessible(true);
        return (FilterRenderer) field.get(activity);
    }

    /** One frame of the GL thread: the preview drawn, and read back when a capture asked for it. */
    private static void drawFrame(MainActivity activity) throws Exception {
        FilterRenderer renderer = renderer(activity);
        renderer.onSurfaceCreated(null, null);
        // Every frame uses a 480 by 640 surface; the 640 is the height previewFrame returns for
        // the original ratio.
        renderer.onSurfaceChanged(null, 480, 640);
        renderer.onDrawFrame(null);
        // Gives the main looper 20 ms to run what the frame posted to it.
        ShadowLooper.idleMainLooper(20, MILLISECONDS);
    }

    /** The frame the renderer hands over for a photo. */
    private static Bitmap previewFrame(MainActivity activity) throws Exception {
        // The first call drops anything left from before, so the bitmap returned is the one read
        // back by the frame drawn in between.
        renderer(activity).takeCapturedBitmap();
        drawFrame(activity);
        return renderer(activity).takeCapturedBitmap();
    }

    /** Whether the renderer draws a filter over the preview on its next frame. */
    private static boolean overlayDrawn(MainActivity activity) throws Exception {
        drawFrame(activity);
        // overlayActive is private to FilterRenderer. It is read after a frame, so it reflects the
        // settings that frame applied.
        Field field = FilterRenderer.class.getDeclaredField("overlayActive");
        field.setAccessible(true);
        return field.getBoolean(renderer(activity));
    }

    /** Waits for the photos being saved on the screen's background thread. */
    private static List<Photo> saved(MainActivity activity) {
        // Saving runs on the looper behind the activity's handler. That looper is drained first,
        // then the main looper runs what the saves posted back, and only then is the database
        // queried.
        shadowOf(activity.getHandler().getLooper()).idle();
        ShadowLooper.idleMainLooper();
        return activity.settings.queryPictures();
    }

    @Test
    public void withoutPermissionsTheScreenAsksSaysWhatIsMissingAndOffersTheSettings() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // This test grants nothing, so the start ends in a request for both permissions instead of
        // an open camera.
        MainActivity activity = start(controller);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(camera(activity).isCameraOpened());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_message).getVisibility());

        // Only the camera permission is denied, and the toast names that one.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.camera_permission_not_granted), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.camera_message).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The settings intent carries the app's own package URI, so the system opens this app's
        // details page.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.ralrirel.aujicam", settings.getDataString());

        // Granted in the settings: back on the screen, the camera opens.
        grant();
        // Pause then resume is the return from the settings screen; the camera opens again after
        // the same delay.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        assertTrue(camera(activity).isCameraOpened());
        assertEquals(View.GONE, activity.findViewById(R.id.camera_message).getVisibility());
    }

    @Test
    public void afterADenialTheScreenExplainsBeforeAsking() {
        // With the rationale flag set, the screen shows its explanation dialog first and requests
        // nothing yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MainActivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.camera_permission_confirmation), message(dialog));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Declining the explanation shows the same not-granted toast as a denial.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.camera_permission_not_granted), ShadowToast.getTextOfLatestToast());
        // A new start shows the explanation again; agreeing this time leads to a request for both
        // permissions.
        activity = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void controlBarIconsShowTheirState() {
        grant();
        MainActivity activity = start();
        // Each click on the timer moves to the next delay, and index 1 shows the 3-second icon.
        View timer = control(activity, 1);
        assertEquals(R.drawable.timer_0, icon(timer));
        timer.performClick();
        assertEquals(R.drawable.timer_3, icon(control(activity, 1)));
        assertEquals(1, PreferenceStore.getTimerIndex().intValue());

        View flash = control(activity, 0);
        assertEquals(R.drawable.flash_off, icon(flash));
        flash.performClick();
        assertEquals(R.drawable.flash_on, icon(control(activity, 0)));
        assertEquals(1, camera(activity).getFlash());
        // The flash button in the camera area and control 0 share one state: a click on either
        // updates both icons and the camera's flash value.
        activity.findViewById(R.id.flash).performClick();
        assertEquals(R.drawable.flash_off, icon(activity.findViewById(R.id.flash)));
        assertEquals(R.drawable.flash_off, icon(control(activity, 0)));
        assertEquals(0, camera(activity).getFlash());
    }

    @Test
    public void shutterTakesAPhotoSavedWithItsFilesAndSettings() throws Exception {
        grant();
        MainActivity activity = start();
        // Control 2 opens the filter strip, and the row at position 4 is chosen before the shot.
        control(activity, 2).performClick();
        row(activity, R.id.filters, 4, R.id.image).performClick();
        activity.findViewById(R.id.photoButton).performClick();
        // The shutter's listener is removed as soon as a shot starts, so a second tap cannot start
        // another capture until it is set back.
        assertFalse(activity.findViewById(R.id.photoButton).hasOnClickListeners());
        // The capture waits for a frame from the renderer; drawing one lets it go on to the save.
        drawFrame(activity);
        Photo photo = saved(activity).get(0);
        for (String path : new String[]{photo.getUrlNoFilter(), photo.getUrl(), photo.getThumbnailUrl()})
            assertTrue(path, new File(path).length() > 0);
        // Auto-save is off by default, so no public copy is made.
        assertNull(photo.getPublicUrl());
        assertEquals("KD", activity.settings.findSettings(photo.getId()).getLeakKey());

        // With auto-save on, a copy goes to the public gallery too.
        PreferenceStore.setAutoSavePhotos(true);
        // 1000 ms lets the shutter's listener come back before the next tap.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        activity.findViewById(R.id.photoButton).performClick();
        drawFrame(activity);
        assertEquals(2, saved(activity).size());
        // Ids are handed out in order, so the second photo's id is the first one's plus one.
        photo = activity.settings.findPicture(photo.getId() + 1);
        assertTrue(new File(photo.getPublicUrl()).exists());
        // The public copy goes to the shared Pictures directory, outside the app's own folders.
        assertTrue(photo.getPublicUrl().startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
    }

    @Test
    public void volumeKeysAndTheSelfTimerTakePhotos() throws Exception {
        // Frames follow the clock, so the countdown's fading digits do not move it on.
        ShadowChoreographer.setPaused(true);
        grant();
        MainActivity activity = start();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // onKeyDown returns true, so the key is consumed and does not reach the system's volume
        // handling.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
        drawFrame(activity);
        assertEquals(1, saved(activity).size());
        // Held down, the key repeats: no second photo until it is let go.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        // The same down event again, with no key-up in between, is treated as a repeat and takes
        // no photo.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        drawFrame(activity);
        assertEquals(1, saved(activity).size());
        // Letting the key go rearms it, and volume up then takes the second photo.
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, down);
        drawFrame(activity);
        assertEquals(2, saved(activity).size());

        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        // With the timer at 3 s, the shutter starts a countdown instead of shooting.
        control(activity, 1).performClick();
        activity.findViewById(R.id.photoButton).performClick();
        TextView digits = digits();
        // At 2.9 s the digits read 1, and a frame drawn then saves nothing. After 100 ms more the
        // countdown closes its dialog, and the next frame gives the third photo.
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
        // A second click moves the timer from 3 s to 10 s.
        control(activity, 1).performClick();
        assertEquals(R.drawable.timer_10, icon(control(activity, 1)));
        activity.findViewById(R.id.photoButton).performClick();
        digits = digits();
        assertEquals("10", digits.getText().toString());
        // After the tap, waiting 11 s takes the clock past the whole countdown, and a frame still
        // saves nothing.
        digits.performClick();
        ShadowLooper.idleMainLooper(11000, MILLISECONDS);
        drawFrame(activity);
        assertEquals(3, saved(activity).size());
        // A third click wraps back to no timer, so the cycle is 0, 3, 10, 0.
        control(activity, 1).performClick();
        assertEquals(R.drawable.timer_0, icon(control(activity, 1)));
    }

    @Test
    public void torchFlashOnTheBackCameraAndTheScreenFlashOnTheFront() throws Exception {
        grant();
        // Flash on and torch mode are stored before the start, so the screen reads them when it
        // opens.
        PreferenceStore.toggleFlash();
        PreferenceStore.setTorchFlash(true);
        MainActivity activity = start();
        // In torch mode the camera reports flash 0 while idle, 2 while the shot is taken, and 0
        // again 500 ms after the frame.
        assertEquals(0, camera(activity).getFlash());
        activity.findViewById(R.id.photoButton).performClick();
        assertEquals(2, camera(activity).getFlash());
        drawFrame(activity);
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals(0, camera(activity).getFlash());

        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        activity.findViewById(R.id.switch_camera_button).performClick();
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        // On the front camera the shot shows front_flash_screen and raises window brightness to 1.
        // Afterwards the view hides and brightness returns to -1, the platform's value for no
        // override.
        activity.findViewById(R.id.photoButton).performClick();
        View screen = activity.findViewById(R.id.front_flash_screen);
        assertEquals(View.VISIBLE, screen.getVisibility());
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0);
        drawFrame(activity);
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals(View.GONE, screen.getVisibility());
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0);
        assertEquals(2, saved(activity).size());
    }

    @Test
    public void aCaptureErrorShowsTheSnackbar() throws Exception {
        grant();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = start(controller);
        activity.findViewById(R.id.photoButton).performClick();
        // The screen is left before the renderer hands over the frame: the camera is closed.
        controller.pause();
        drawFrame(activity);
        assertEquals("The camera is not open", text(activity, R.id.snackbar_text));
        assertEquals(0, saved(activity).size());

        // A camera that hands over no picture is told of, and nothing is saved.
        for (CameraView.Callback callback : ReflectionHelpers.<List<CameraView.Callback>>getField(camera(activity), "callbacks"))
            callback.onPictureTaken(camera(activity), null);
        assertEquals(app.getString(R.string.cant_connect_camera), ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved(activity).size());
    }

    @Test
    public void aPremiumFilterIsPreviewedButNotShotWithoutTheLicence() throws Exception {
        grant();
        MainActivity activity = start();
        control(activity, 2).performClick();
        // Row 7 is locked, but choosing it still previews it and shows its name, AN.
        assertEquals(View.VISIBLE, row(activity, R.id.filters, 7, R.id.lock).getVisibility());
        row(activity, R.id.filters, 7, R.id.image).performClick();
        assertEquals("AN", text(activity, R.id.filter_name));
        activity.findViewById(R.id.photoButton).performClick();
        // Without the licence the shutter shows the filter-unavailable dialog, and the frame drawn
        // afterwards saves nothing.
        assertEquals(app.getString(R.string.filter_unavailable), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        drawFrame(activity);
        assertEquals(0, saved(activity).size());

        // Hiding the strip drops it.
        control(activity, 2).performClick();
        // Closing the strip clears the default filter id, so the next shot goes through and is
        // saved.
        assertEquals("", PreferenceStore.getDefaultFilterId());
        activity.findViewById(R.id.photoButton).performClick();
        drawFrame(activity);
        assertEquals(1, saved(activity).size());
    }

    @Test
    public void theCameraSwitchedToIsKeptForTheNextStart() {
        grant();
        MainActivity activity = start();
        // Facing starts at 0. Switching sets 1 and removes the shutter's listener until the camera
        // has reopened about a second later.
        assertEquals(0, camera(activity).getFacing());
        activity.findViewById(R.id.switch_camera_button).performClick();
        assertEquals(1, camera(activity).getFacing());
        assertFalse(activity.findViewById(R.id.photoButton).hasOnClickListeners());
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertTrue(activity.findViewById(R.id.photoButton).hasOnClickListeners());

        // A new start keeps the facing chosen last, and switching back is remembered the same way.
        assertEquals(1, camera(start()).getFacing());
        activity = start();
        activity.findViewById(R.id.switch_camera_button).performClick();
        assertEquals(0, camera(start()).getFacing());

        // Without a front camera, the frame around the switch button is hidden.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, false);
        assertEquals(View.GONE, start().findViewById(R.id.switch_camera_frame).getVisibility());
    }

    @Test
    public void effectControlsGridAspectRatioAndSettings() throws Exception {
        grant();
        MainActivity activity = start();
        // Date stamp (off at first), light leaks and dust (on at first).
        int[] icons = {R.drawable.date_on, R.drawable.lightleaks_off, R.drawable.dust_off};
        // Each click flips one effect, and both the icon and the stored preference follow. The
        // last one, dust, shows its state in the filter-name label.
        for (int i = 0; i < 3; i++) {
            control(activity, 3 + i).performClick();
            assertEquals(icons[i], icon(control(activity, 3 + i)));
        }
        assertEquals("Dust off", text(activity, R.id.filter_name));
        assertTrue(PreferenceStore.isTimeStampActive());
        assertFalse(PreferenceStore.isLightLeakEnabled());
        assertFalse(PreferenceStore.isDustEffectEnabled());

        ImageView grid = activity.findViewById(R.id.grid);
        // The grid is hidden by an image alpha of zero, and its control raises the alpha to 100.
        assertEquals(0, grid.getImageAlpha());
        control(activity, 6).performClick();
        assertEquals(100, grid.getImageAlpha());
        assertEquals(R.drawable.grid_on, icon(control(activity, 6)));

        control(activity, 7).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The aspect dialog marks the current ratio. Picking 1:1 stores aspect 2 and closes the
        // dialog after a short delay.
        assertTrue(((RadioButton) dialog.findViewById(R.id.radio_origianl)).isChecked());
        dialog.findViewById(R.id.radio_1_1).performClick();
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertFalse(dialog.isShowing());
        assertEquals(2, PreferenceStore.getCameraAspect());
        // Frames are square both on this screen and after a fresh start, so the ratio is read back
        // from the stored preference.
        Bitmap frame = previewFrame(activity);
        assertEquals(frame.getWidth(), frame.getHeight());
        activity = start();
        frame = previewFrame(activity);
        assertEquals(frame.getWidth(), frame.getHeight());
        control(activity, 7).performClick();
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_1_1)).isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_origianl).performClick();
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        // Back at the original ratio, the frame takes the full 640 surface height again.
        assertEquals(640, previewFrame(activity).getHeight());

        control(activity, 2).performClick();
        // The settings control also hides the open filter strip before showing its dialog, which
        // the close button dismisses.
        control(activity, 8).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.filters).getVisibility());
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFilterOrPresetChosenIsShownAppliedAndRemembered() throws Exception {
        grant();
        ((KujiApplication) app).billingClient.addOwnedSkuForTest("premium");
        // A preset is a stored edit with a negative id, here -5, named Warm with leak key VI. It
        // is saved before the screen starts, so the filter strip lists it.
        PhotoEdit preset = new PhotoEdit(true);
        preset.setTimestamp(-5L);
        preset.setFilterId("Warm");
        preset.setLeakKey("VI");
        RealmManager realm = new RealmManager(Realm.getDefaultInstance());
        realm.saveSettings(preset);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = start(controller);
        control(activity, 2).performClick();
        // Row 6 is KD. Its name shows over the preview and under control 2, and the renderer draws
        // an overlay.
        row(activity, R.id.filters, 6, R.id.image).performClick();
        assertEquals("KD", text(activity, R.id.filter_name));
        assertEquals("KD", ((TextView) row(activity, R.id.controls, 2, R.id.name)).getText().toString());
        assertTrue(overlayDrawn(activity));
        activity = start();
        // On a new start the chosen row has border width 5, which marks the selection, and the
        // overlay is still drawn.
        assertEquals(5, ((CircleImageView) row(activity, R.id.filters, 6, R.id.image)).getBorderWidth());
        assertTrue(overlayDrawn(activity));

        control(activity, 2).performClick();
        assertEquals("Warm", ((TextView) row(activity, R.id.filters, 2, R.id.name)).getText().toString());
        // Choosing the preset at row 2 stores its id -5 as the camera macros, and control 2 then
        // shows R1.
        row(activity, R.id.filters, 2, R.id.image).performClick();
        assertEquals("Warm", text(activity, R.id.filter_name));
        assertEquals(-5L, PreferenceStore.getCameraMacros().longValue());
        assertEquals("R1", ((TextView) row(activity, R.id.controls, 2, R.id.name)).getText().toString());
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = start(controller);
        assertEquals(5, ((CircleImageView) row(activity, R.id.filters, 2, R.id.image)).getBorderWidth());
        assertTrue(overlayDrawn(activity));

        // The preset is deleted while the screen is in the background, as its recipe dialog does.
        controller.pause();
        final PhotoEdit stored = realm.findSettings(-5L);
        realm.executeTransaction(new VoidCallback() {
            @Override
            public void invoke() {
                stored.deleteFromRealm();
            }
        });
        // On resume the screen finds its preset gone: the macros fall back to 0 and no overlay is
        // drawn.
        controller.resume();
        assertEquals(0L, PreferenceStore.getCameraMacros().longValue());
        assertFalse(overlayDrawn(activity));

        // Row 5 draws an overlay. Row 0 is Normal, which clears the default filter id, hides the
        // name under control 2 and stops the overlay.
        row(activity, R.id.filters, 5, R.id.image).performClick();
        assertTrue(overlayDrawn(activity));
        row(activity, R.id.filters, 0, R.id.image).performClick();
        assertEquals("Normal", text(activity, R.id.filter_name));
        assertEquals("", PreferenceStore.getDefaultFilterId());
        assertEquals(View.GONE, row(activity, R.id.controls, 2, R.id.name).getVisibility());
        assertFalse(overlayDrawn(activity));
        realm.close();
    }

    @Test
    public void anImageSharedFromAnotherAppIsSavedWithItsExifRotationAndDate() throws Exception {
        grant();
        final File jpeg = new File(app.getCacheDir(), "shared.jpg");
        // A blank 64 by 48 JPEG is written with ImageIO so that ExifInterface can then set its
        // tags.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // EXIF orientation 6 means the picture must be turned 90 degrees clockwise, and the import
        // has to turn it into a rotation of 90.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2019:05:04 10:20:30");
        exif.saveAttributes();
        Uri uri = Uri.parse("content://com.other.app/shared.jpg");
        // Each open of the content URI gets a fresh stream on the file, so the second import reads
        // the rewritten tags.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new java.io.FileInputStream(jpeg);
            } catch (java.io.FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        });
        // An ACTION_SEND intent like one another app sends when it shares an image; the screen
        // imports it when started with it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri);
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class, send));
        Photo photo = saved(activity).get(0);
        assertEquals(app.getString(R.string.import_successful), ShadowToast.getTextOfLatestToast());
        // The date taken is parsed from DateTimeOriginal in the EXIF format, in the default time
        // zone. The tag is also kept in the copied original.
        assertEquals(new java.text.SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse("2019:05:04 10:20:30"), photo.getPhotoDate());
        assertEquals(90, activity.settings.findSettings(photo.getId()).getRotation().intValue());
        assertEquals("2019:05:04 10:20:30", new ExifInterface(photo.getUrlNoFilter()).getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));

        // A date that cannot be read is left out; the image is still imported, turned by its tag.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "3");
        // Orientation 3 means 180 degrees, and since "yesterday" does not parse, the photo date
        // stays null.
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "yesterday");
        exif.saveAttributes();
        activity = start(Robolectric.buildActivity(MainActivity.class, send));
        assertEquals(2, saved(activity).size());
        photo = activity.settings.findPicture(photo.getId() + 1);
        assertNull(photo.getPhotoDate());
        assertEquals(180, activity.settings.findSettings(photo.getId()).getRotation().intValue());
    }

    @Test
    public void theGalleryNeedsStorageAndBackHidesTheStripBeforeLeaving() {
        // Only the camera is granted, so the gallery button shows a toast and starts nothing.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = start();
        // Clears anything the start launched, so the next check sees only what the gallery button
        // starts.
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.films).performClick();
        assertEquals("Storage permission needed to process photos in lab", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        grant();
        activity.findViewById(R.id.films).performClick();
        // With storage granted, the gallery opens, the camera screen finishes and its camera
        // closes. The gallery intent is then set up to check that it starts.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(camera(activity).isCameraOpened());
        Robolectric.buildActivity(GalleryActivity.class, gallery).setup();

        activity = start();
        control(activity, 2).performClick();
        // The first back press hides the filter strip. The second, right after, does not finish
        // the screen; after 1000 ms the next press does.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.filters).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCameraErrorOffersARetryThatOpensTheCamera() {
        grant();
        // The looper is not idled after setup, so the permission can be withdrawn during the 500
        // ms before the camera opens.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The camera permission is withdrawn before the camera opens.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The camera error shows as a dialog whose positive button retries.
        assertEquals("No permission to open the camera", message(dialog));
        assertFalse(camera(activity).isCameraOpened());

        // The shutter, tapped without a camera, asks for the permission instead.
        activity.findViewById(R.id.photoButton).performClick();
        // With no camera open, the shutter requests the camera permission instead of shooting.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        grant();
        // Once the permission is back, the retry opens the camera after the usual delay.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        assertTrue(camera(activity).isCameraOpened());
    }

    @Test
    public void launchPromptsShowOnePerLaunch() {
        grant();
        // Four launches are counted beforehand and a message with the text Text is saved, so the
        // coming starts reach the prompts.
        for (int i = 1; i < 5; i++)
            PreferenceStore.countLaunch();
        PreferenceStore.saveMessage("", "Text", "News", 3, "");
        start();
        // The first start shows the delete warning and the second the saved message. The third
        // shows no new dialog, the fourth shows the one holding tell_fiend, and the fifth again
        // none.
        assertEquals(app.getString(R.string.delete_varning), message(ShadowDialog.getLatestDialog()));
        start();
        assertEquals("Text", message(ShadowDialog.getLatestDialog()));
        Dialog last = ShadowDialog.getLatestDialog();
        start();
        assertSame(last, ShadowDialog.getLatestDialog());
        start();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tell_fiend));
        last = ShadowDialog.getLatestDialog();
        start();
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}
