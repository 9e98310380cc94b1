/*
 * Follows the gallery end to end: list order and details, back navigation to the camera, sharing
 * and saving copies, deleting with confirmation, licensed and unlicensed redevelopment, importing
 * picked pictures, and a toast sent from another thread. Each test builds its state through
 * GalleryRun, so photos come from the camera's real save routine and reach the gallery through its
 * button. Work that runs in the background is held with paused loopers or a paused executor, so
 * the tests can check the screen before and after that work.
 */
package com.ralrirel.aujicam.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.media.ExifInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.PhotoFiles;
import com.ralrirel.aujicam.main.details.PictureDetailsFragment;
import com.ralrirel.aujicam.main.details.PictureListFragment;
import com.ralrirel.aujicam.main.picture.details.ProcessingFragment;
import com.ralrirel.aujicam.model.Photo;
import com.ralrirel.aujicam.render.ShadowPixelBuffer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The gallery as a user reaches it: camera, gallery button, the list of photos, a photo's details
 * and its buttons, and the import from the phone. Photos are saved by the camera's own code; its
 * off-screen render runs on a surface with nothing behind it (ShadowPixelBuffer).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPixelBuffer.class, instrumentedPackages = ShadowPixelBuffer.PACKAGE)
public class GalleryTest {

    private static Fragment shown(GalleryActivity gallery) {
        return gallery.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment_layout);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Unlike the helper in GalleryDialogsTest, this one sleeps first and then runs only the
        // tasks already due, without moving the clock. It still gives up after 100 rounds and
        // fails on the final assert.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    @Test
    public void listShowsPhotosNewestFirstOpensDetailsAndBackReturnsToTheCamera() throws Exception {
        ActivityController<MainActivity> camera = GalleryRun.startCamera();
        GalleryRun.takePhotos(camera.get(), 2);
        // Without the storage permission the gallery button only tells so.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        camera.get().findViewById(R.id.films).performClick();
        assertNull(shadowOf(camera.get()).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final GalleryActivity gallery = GalleryRun.openGallery(camera).get();

        final RecyclerView list = gallery.findViewById(R.id.pictures);
        List<Photo> photos = gallery.realmManager.queryPictures();
        assertEquals(2, list.getAdapter().getItemCount());
        // The adapter shows the query's rows, and the query returns the newest creation date
        // first.
        assertTrue(photos.get(0).getCreationDate().after(photos.get(1).getCreationDate()));
        final ImageView thumbnail = list.getChildAt(0).findViewById(R.id.image);
        // The thumbnail loads asynchronously, so the test polls until a drawable is set.
        waitFor(() -> thumbnail.getDrawable() != null);

        Photo newest = photos.get(0);
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        PictureDetailsFragment details = (PictureDetailsFragment) shown(gallery);
        assertEquals(newest.getUrl(), details.getPictureUrl());
        final SubsamplingScaleImageView photo = gallery.findViewById(R.id.photo_view);
        // The zoomable view's source width is the frame's 64 px once the file has been decoded.
        waitFor(() -> photo.getSWidth() == 64);
        assertTrue(photo.isZoomEnabled());
        assertEquals(PhotoFiles.formatDate(newest.getPhotoDate()), ((TextView) gallery.findViewById(R.id.date)).getText().toString());

        // The first back press returns from details to the list, and the second finishes the
        // gallery and restarts the camera screen.
        gallery.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(gallery) instanceof PictureListFragment);
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The intent is built into a real camera screen to show that it is usable, with its
        // viewport present.
        assertNotNull(Robolectric.buildActivity(MainActivity.class, next).setup().get().findViewById(R.id.viewport));
    }

    /** Opens the details of the list's first (newest) photo. */
    private static PictureDetailsFragment openNewest(GalleryActivity gallery) {
        ((RecyclerView) gallery.findViewById(R.id.pictures)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        return (PictureDetailsFragment) shown(gallery);
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void detailsShowBannerShareAndSaveCopiesUnderNewNames() throws Exception {
        ActivityController<MainActivity> camera = GalleryRun.startCamera();
        GalleryRun.takePhotos(camera.get(), 2);
        GalleryActivity gallery = GalleryRun.openGallery(camera).get();
        PictureDetailsFragment details = openNewest(gallery);
        File developed = new File(details.getPictureUrl());

        View banner = gallery.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner area is visible but has no child views.
        assertEquals(0, ((ViewGroup) banner).getChildCount());

        gallery.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ralrirel.aujicam.GenericFileProvider", stream.getAuthority());
        try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
            // The stream read through the FileProvider holds the same bytes as the developed file.
            assertArrayEquals(Files.readAllBytes(developed.toPath()), readAll(in));
        }

        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AujiCam");
        gallery.findViewById(R.id.save).performClick();
        // A second save must not overwrite the first: the copy gets a "_1" suffix, so "x.jpg" is
        // followed by "x_1.jpg", as the two length checks show.
        gallery.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(developed.length(), new File(pictures, developed.getName()).length());
        assertEquals(developed.length(), new File(pictures, developed.getName().replace(".jpg", "_1.jpg")).length());
        assertEquals(gallery.getString(R.string.picture_saved), ShadowToast.getTextOfLatestToast());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop stops when read returns -1 at the end of the stream, or 0.
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    @Test
    public void deleteAfterConfirmRemovesTheRowAndItsFilesAndTheListFollows() throws Exception {
        ActivityController<MainActivity> camera = GalleryRun.startCamera();
        GalleryRun.takePhotos(camera.get(), 2);
        GalleryActivity gallery = GalleryRun.openGallery(camera).get();
        PictureDetailsFragment details = openNewest(gallery);
        long id = details.getPictureId();
        // All three files are recorded before the delete, because the fragment and its row are
        // gone afterwards.
        File[] files = {new File(details.getPictureUrl()), new File(details.getPictureUrlNoFilter()), new File(details.getThumbnailUrl())};

        // "No" keeps the photo.
        gallery.findViewById(R.id.trash).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(gallery.realmManager.findPicture(id));
        assertSame(details, shown(gallery));

        gallery.findViewById(R.id.trash).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(gallery.realmManager.findPicture(id));
        for (File file : files)
            assertFalse(file.getPath(), file.exists());
        assertTrue(shown(gallery) instanceof PictureListFragment);
        // Of the two photos one remains, and the list shows that one.
        assertEquals(1, ((RecyclerView) gallery.findViewById(R.id.pictures)).getAdapter().getItemCount());
    }

    @Test
    public void redevelopAndManualEditInviteUsersWithoutLicence() throws Exception {
        ActivityController<MainActivity> camera = GalleryRun.startCamera();
        GalleryRun.takePhotos(camera.get(), 2);
        GalleryActivity gallery = GalleryRun.openGallery(camera).get();
        openNewest(gallery);
        for (int button : new int[]{R.id.redevelop, R.id.manual}) {
            gallery.findViewById(button).performClick();
            ShadowLooper.idleMainLooper();
            Dialog invite = ShadowDialog.getLatestDialog();
            // The invitation dialog is recognised by its R.id.tell_fiend view. It is dismissed, so
            // the next button's dialog becomes the latest one.
            assertNotNull(invite.findViewById(R.id.tell_fiend));
            invite.dismiss();
        }
        assertTrue(shown(gallery) instanceof PictureDetailsFragment);
    }

    @Test
    public void licensedRedevelopRewritesTheFilesInTheBackgroundAndReloadsThePhoto() throws Exception {
        // The zoomable view decodes in AsyncTasks; they run when the test says.
        PausedExecutorService decoder = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(decoder);
        ((KujiApplication) RuntimeEnvironment.getApplication()).billingClient.addOwnedSkuForTest("premium");
        ActivityController<MainActivity> camera = GalleryRun.startCamera();
        GalleryRun.takePhotos(camera.get(), 2);
        GalleryActivity gallery = GalleryRun.openGallery(camera).get();
        PictureDetailsFragment details = openNewest(gallery);
        File developed = new File(details.getPictureUrlWithFilter());
        File thumbnail = new File(details.getThumbnailUrl());
        // Both times are set to 0, so any later time above 0 proves that the redevelopment rewrote
        // the file.
        developed.setLastModified(0);
        thumbnail.setLastModified(0);
        SubsamplingScaleImageView photo = gallery.findViewById(R.id.photo_view);
        decoder.runAll();
        ShadowLooper.idleMainLooper();
        assertEquals(64, photo.getSWidth());

        // The worker runs when the test says too.
        ShadowLooper worker = shadowOf(gallery.getHandler().getLooper());
        // The gallery's worker looper is paused, so its job waits until worker.idle() and the
        // progress dialog can be seen first.
        worker.pause();
        gallery.findViewById(R.id.redevelop).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The dialog showing now is the progress dialog, not the dismissed confirmation.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        worker.idle();
        assertTrue(developed.lastModified() > 0);
        assertTrue(thumbnail.lastModified() > 0);
        assertNotNull(gallery.realmManager.findPicture(details.getPictureId()).getLastModified());
        // The worker leaves the view alone; the UI thread loads the rewritten file into it.
        assertEquals(64, photo.getSWidth());
        ShadowLooper.idleMainLooper();
        // The source width drops to 0 while the view reloads the rewritten file, and returns to 64
        // only after the paused decoder runs.
        assertEquals(0, photo.getSWidth());
        decoder.runAll();
        ShadowLooper.idleMainLooper();
        assertEquals(64, photo.getSWidth());
        assertEquals(gallery.getString(R.string.redevelopment_successfull), ShadowToast.getTextOfLatestToast());

        gallery.findViewById(R.id.manual).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(gallery) instanceof ProcessingFragment);
    }

    /** A 64x48 picture on the phone, with the EXIF tags given as name, value pairs. */
    private static Uri phonePicture(String name, String... tags) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A blank 64x48 image is written with ImageIO, because ExifInterface can only add tags to
        // an existing JPEG.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        // Tags are read two at a time, so an odd count throws when it reaches the missing value.
        for (int i = 0; i < tags.length; i += 2)
            exif.setAttribute(tags[i], tags[i + 1]);
        exif.saveAttributes();
        return Uri.fromFile(file);
    }

    @Test
    public void importAsksForPermissionEvenAfterADenialAndSavesEachPickedPictureTurned() throws Exception {
        GalleryActivity gallery = GalleryRun.openGallery(GalleryRun.startCamera()).get();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.photos";
        picker.activityInfo.name = "Picker";
        // Registering a made-up picker lets the app find an activity for the GET_CONTENT intent.
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(pick, picker);

        // Denied once: the next tap, with a rationale due, asks again.
        gallery.findViewById(R.id.import_button).performClick();
        PermissionsRequest denied = shadowOf(gallery).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, denied.requestedPermissions);
        gallery.onRequestPermissionsResult(denied.requestCode, denied.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The rationale flag comes after the denial, as when a user has refused once, and the next
        // tap must send a new request.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        gallery.findViewById(R.id.import_button).performClick();
        assertNotSame(denied, shadowOf(gallery).getLastRequestedPermission());
        // Anything the earlier taps started is cleared, so the next started activity is the
        // picker.
        shadowOf(gallery).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Allowed in the system's dialog, the next tap opens the picker.
        gallery.findViewById(R.id.import_button).performClick();
        assertEquals(gallery.getString(R.string.multiple_picture_pick_help_message), ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        assertTrue(started.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri turned = phonePicture("turned.jpg", ExifInterface.TAG_ORIENTATION, "6", ExifInterface.TAG_DATETIME_ORIGINAL, "2001:02:03 04:05:06");
        Uri plain = phonePicture("plain.jpg");
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", turned);
        // The middle item points at a file that does not exist, so one of the three picks fails.
        clip.addItem(new ClipData.Item(Uri.fromFile(new File("/gone.jpg"))));
        clip.addItem(new ClipData.Item(plain));
        picked.setClipData(clip);
        ShadowLooper worker = shadowOf(gallery.getHandler().getLooper());
        worker.pause();
        shadowOf(gallery).receiveResult(started, Activity.RESULT_OK, picked);
        // The failure toast appears while the worker is still paused, before the other two
        // pictures are saved.
        assertEquals(gallery.getString(R.string.failed_to_import_photo), ShadowToast.getTextOfLatestToast());
        worker.idle();
        ShadowLooper.idleMainLooper();
        assertEquals(gallery.getString(R.string.import_successful), ShadowToast.getTextOfLatestToast());

        List<Photo> photos = gallery.realmManager.queryPictures();
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.pictures)).getAdapter().getItemCount());
        Photo imported = photos.get(1);
        // The turned picture carries EXIF orientation 6, which is stored as a rotation of 90.
        assertEquals(90, gallery.realmManager.findSettings(imported.getId()).getRotation().intValue());
        assertEquals(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse("2001:02:03 04:05:06"), imported.getPhotoDate());
        // The plain picture has no orientation tag, so it keeps rotation 0.
        assertEquals(0, gallery.realmManager.findSettings(photos.get(0).getId()).getRotation().intValue());
    }

    @Test
    public void aGalleryCopyMadeOnAWorkerThreadToastsFromTheMainThread() throws Exception {
        // As the editor's save task publishes a photo, here without the storage permission.
        final Context app = RuntimeEnvironment.getApplication();
        final String[] copy = {"not returned"};
        // A single-element array lets the lambda return its result to the test thread, and join()
        // makes sure the value has been written before it is read.
        Thread worker = new Thread(() -> copy[0] = PhotoFiles.saveToGallery("/photo.jpg", app, true, true));
        worker.start();
        worker.join();
        // saveToGallery returns null when the storage permission is missing.
        assertNull(copy[0]);
        // The toast is only shown after the main looper runs, so the worker thread posted it and
        // did not show it itself.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.storage_permission_not_granted), ShadowToast.getTextOfLatestToast());
    }
}
