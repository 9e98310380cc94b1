/*
 * Tests PhotoFiles against a Realm opened per test and a shadowed external storage. The tests
 * cover moving photos from old folders into the app's current ones, copying EXIF into saved files,
 * and exporting to the public gallery. They also cover the gallery's fallback folder and a failed
 * camera save. Files are small JPEGs made with ImageIO, and storage permission is granted or
 * denied through the shadow application. Some steps copy the order the app's screens use, so
 * PhotoFiles is called here as they call it.
 */
package com.ralrirel.aujicam.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.media.ExifInterface;

import com.ralrirel.aujicam.main.KujiApplication;
import com.ralrirel.aujicam.model.Photo;

import io.realm.Realm;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = KujiApplication.class)
public class PhotoFilesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened before each test and closed after it, so no Realm instance stays open between tests.
     */
    private RealmManager realm;

    @Before
    public void open() {
        realm = new RealmManager(Realm.getDefaultInstance());
        // Shadow storage state is kept per path, so the default state and both app folders are
        // marked mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(storageFolder(), Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(publicFolder(), Environment.MEDIA_MOUNTED);
    }

    @After
    public void close() {
        realm.close();
    }

    /**
     * Makes the parent folders and writes a black 8x6 JPEG, then returns the same file so calls
     * can be chained.
     */
    private static File jpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static File storageFolder() {
        return new File(Environment.getExternalStorageDirectory(), "AujiCam");
    }

    private static File publicFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AujiCam");
    }

    @Test
    public void filesLeftInOldFoldersAreMovedAndMissingOnesFlaggedForRedevelopment() throws IOException {
        // Photo 1 has its original and thumbnail in the old folder, but its developed file is
        // never created. Photo 2 has no files at all.
        File old = new File(app.getCacheDir(), "old");
        File original = jpeg(new File(old, "AUJICAM_1.jpg"));
        File thumbnail = jpeg(new File(old, "AUJICAM_1_cover_developed.jpg"));
        realm.insertPicture(new Photo(1L, original.getPath(), new File(old, "AUJICAM_1_developed.jpg").getPath(), thumbnail.getPath(), null));
        realm.insertPicture(new Photo(2L, new File(old, "gone.jpg").getPath(), "/gone_developed.jpg", "/gone_cover.jpg", null));

        // Handles every stored photo in one pass.
        PhotoFiles.migrateFiles(app, realm, realm.queryPictures());

        Photo moved = realm.findPicture(1L);
        File storage = storageFolder();
        File privateDir = app.getExternalFilesDir("AujiCam");
        assertEquals(new File(storage, "AUJICAM_1.jpg").getAbsolutePath(), moved.getUrlNoFilter());
        assertTrue(new File(moved.getUrlNoFilter()).exists());
        // The original is copied, not moved: both the old file and the new one exist.
        assertTrue(original.exists());
        assertTrue(new File(storage, ".nomedia").exists());
        // The developed path points into the private folder even though that file was never made;
        // the redevelop flag records that it is missing.
        assertEquals(new File(privateDir, "AUJICAM_1_developed.jpg").getAbsolutePath(), moved.getUrl());
        assertEquals(new File(new File(privateDir, "thumb"), "AUJICAM_1_cover_developed.jpg").getAbsolutePath(), moved.getThumbnailUrl());
        assertTrue(new File(moved.getThumbnailUrl()).exists());
        // The thumbnail, unlike the original, is moved, so the old file is gone.
        assertFalse(thumbnail.exists());

        // TaskService finds the photos to redevelop by this query.
        Photo flagged = realm.getRealm().where(Photo.class).equalTo("redevelop", true).findFirst();
        assertEquals(1L, flagged.getId().longValue());
        // Photo 2's paths are left as they were, because none of its files exist.
        assertEquals("/gone_developed.jpg", realm.findPicture(2L).getUrl());
    }

    @Test
    public void exifIsCopiedToTheSavedFilesAndTheDevelopedOneDatedNow() throws IOException {
        File source = jpeg(new File(app.getCacheDir(), "import.jpg"));
        ExifInterface exif = new ExifInterface(source.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "Kuji");
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2001:02:03 04:05:06");
        exif.saveAttributes();
        File original = jpeg(new File(app.getCacheDir(), "AUJICAM_1.jpg"));
        File developed = jpeg(new File(app.getCacheDir(), "AUJICAM_1_developed.jpg"));

        // MainActivity.processAndSavePicture's order for an imported picture.
        ExifInterface sourceExif = new ExifInterface(source.getPath());
        PhotoFiles.applyExif(sourceExif, original);
        // With the date flag set, the copied original date is replaced, which is what the
        // not-equal assertion below checks.
        PhotoFiles.applyExifWithDate(sourceExif, developed, true);
        PhotoFiles.setSoftwareExif(developed, app, null);

        ExifInterface originalExif = new ExifInterface(original.getPath());
        assertEquals("Kuji", originalExif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals("2001:02:03 04:05:06", originalExif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
        ExifInterface developedExif = new ExifInterface(developed.getPath());
        assertEquals("Kuji", developedExif.getAttribute(ExifInterface.TAG_MAKE));
        assertNotEquals("2001:02:03 04:05:06", developedExif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
        assertEquals(app.getString(com.ralrirel.aujicam.R.string.app_name), developedExif.getAttribute(ExifInterface.TAG_SOFTWARE));
    }

    @Test
    public void photoIsExportedToThePublicGalleryOnlyWithStoragePermission() throws Exception {
        final File developed = jpeg(new File(app.getExternalFilesDir("AujiCam"), "AUJICAM_1_developed.jpg"));
        realm.insertPicture(new Photo(1L, "/AUJICAM_1.jpg", developed.getPath(), "/thumb.jpg", null));

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without write permission no gallery file is made and the path returned is null.
        assertNull(PhotoFiles.saveToGallery(developed.getPath(), app, true, true));
        // the editor publishes from its save thread, which has no Looper: the refusal is told on the main thread
        final Photo photo = new Photo(2L, "/AUJICAM_2.jpg", developed.getPath(), "/thumb.jpg", null);
        // An array cell lets the anonymous thread hand back any exception; it is read only after
        // join.
        final Throwable[] failure = {null};
        Thread saveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PhotoFiles.publishPhoto(app, photo, false);
                } catch (RuntimeException e) {
                    failure[0] = e;
                }
            }
        });
        // Runs pending main-thread work first, so the toast count taken next is a clean baseline.
        ShadowLooper.idleMainLooper();
        int toasts = ShadowToast.shownToastCount();
        saveThread.start();
        saveThread.join();
        // Publishing from a thread without a Looper must neither throw nor set a public URL.
        assertNull(failure[0]);
        assertNull(photo.getPublicUrl());
        // The refusal toast is posted to the main thread, so it shows only after the looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(com.ralrirel.aujicam.R.string.storage_permission_not_granted), ShadowToast.getTextOfLatestToast());

        // As ProcessingFragment publishes a saved edit when auto-save is on.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The stored photo is changed in place, and Realm accepts changes to a managed object only
        // inside a transaction.
        realm.executeTransaction(new VoidCallback() {
            @Override
            public void invoke() {
                PhotoFiles.publishPhoto(app, realm.findPicture(1L), false);
            }
        });
        File published = new File(publicFolder(), "AUJICAM_1_developed.jpg");
        assertEquals(published.getAbsolutePath(), realm.findPicture(1L).getPublicUrl());
        // Equal lengths show the developed file was copied whole into the public folder.
        assertEquals(developed.length(), published.length());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The newest broadcast must be a media scanner request, so the gallery picks up the new
        // file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());

        // A second export of the same file takes the next free name.
        String second = PhotoFiles.saveToGallery(developed.getPath(), app, true, false);
        assertEquals(new File(publicFolder(), "AUJICAM_1_developed_1.jpg").getAbsolutePath(), second);
        // Exporting without the record flag must leave the stored photo in place.
        assertNotNull(realm.findPicture(1L));
    }

    @Test
    public void theGalleryFallsBackToTheStorageFolderAndAFailedWriteIsNoSave() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File developed = jpeg(new File(app.getExternalFilesDir("AujiCam"), "AUJICAM_1_developed.jpg"));
        // The public folder cannot be made (a link to nowhere holds its name); the storage folder is there.
        java.nio.file.Files.createSymbolicLink(publicFolder().toPath(), new File(app.getCacheDir(), "gone/AujiCam").toPath());
        assertTrue(storageFolder().mkdirs());
        assertEquals(new File(storageFolder(), developed.getName()).getAbsolutePath(),
                PhotoFiles.saveToGallery(developed.getPath(), app, true, false));

        // The camera's picture cannot be written where its file should go.
        String timestamp = PhotoFiles.createTimestamp();
        assertTrue(new File(storageFolder(), "AUJICAM_" + timestamp + ".jpg").mkdir());
        try {
            PhotoFiles.saveImageBytes(app, timestamp, new byte[] {1, 2, 3}, false, false);
            // Reached only if the failed write returned normally, which would report a save that
            // did not happen.
            fail("a picture that was not written was reported saved");
        } catch (IOException expected) {
        }
    }
}
