/*
 * Drives the repair path end to end. GalleryRun takes two square photos, a Loss removes files or
 * rows, opening the gallery flags the photos and schedules job 1000, and TaskService's
 * onHandleWork is then called directly. Loss.before runs before the gallery flags anything;
 * Loss.after runs between the service's creation and its work, so a file can go missing after the
 * flag is set. Each test then checks which files were rendered again.
 */
package com.ralrirel.aujicam.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.JobIntentService;

import com.ralrirel.aujicam.common.RealmManager;
import com.ralrirel.aujicam.common.VoidCallback;
import com.ralrirel.aujicam.main.GalleryRun;
import com.ralrirel.aujicam.main.MainActivity;
import com.ralrirel.aujicam.main.PreferenceStore;
import com.ralrirel.aujicam.model.Photo;
import com.ralrirel.aujicam.model.PhotoEdit;
import com.ralrirel.aujicam.render.ShadowPixelBuffer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Photos whose developed file or cover went missing are flagged when the gallery opens, which
 * also enqueues TaskService; the service develops each flagged photo again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPixelBuffer.class, instrumentedPackages = ShadowPixelBuffer.PACKAGE)
public class TaskServiceTest {

    @Before
    public void newProcess() throws Exception {
        // JobIntentService keeps the scheduler it enqueues to for the process; each test is one.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    /** Takes two square photos, loses files as given, opens the gallery and runs the service. */
    private static List<Photo> redevelop(Loss loss) throws Exception {
        ActivityController<MainActivity> camera = GalleryRun.startCamera();
        // Square, as chosen in the camera's aspect dialog: the photos are stored with a crop.
        PreferenceStore.setCameraAspect(2);
        GalleryRun.takePhotos(camera.get(), 2);
        // A separate Realm instance for the test's own queries and writes.
        RealmManager realm = camera.get().settings.openNewInstance();
        List<Photo> photos = realm.queryPictures();
        loss.before(realm, photos);
        RealmManager gallery = GalleryRun.openGallery(camera).get().realmManager;
        // Both photos lost something, so both carry the redevelop flag.
        assertEquals(2, gallery.getRealm().where(Photo.class).equalTo("redevelop", true).findAll().size());
        Context app = RuntimeEnvironment.getApplication();
        // 1000 is the job id under which the gallery's enqueue is looked up.
        assertNotNull(shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(1000));

        // Created but not started through the scheduler; the work is run by hand below with an
        // empty Intent.
        TaskService service = Robolectric.buildService(TaskService.class).create().get();
        loss.after(realm, photos);
        service.onHandleWork(new Intent());
        // Every flag is cleared, whether or not the photo could be rendered again, so the service
        // does not keep returning to it.
        assertEquals(0, realm.getRealm().where(Photo.class).equalTo("redevelop", true).findAll().size());
        return photos;
    }

    private interface Loss {
        void before(RealmManager realm, List<Photo> photos);

        void after(RealmManager realm, List<Photo> photos);
    }

    private static BitmapFactory.Options size(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the dimensions are read; no pixels are decoded.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds;
    }

    @Test
    public void lostDevelopedFilesAndCoversAreRenderedAgainWithTheirCrop() throws Exception {
        // Holds photo 0's developed file, photo 1's developed file and photo 1's cover.
        final File[] lost = new File[3];
        List<Photo> photos = redevelop(new Loss() {
            @Override
            public void before(RealmManager realm, List<Photo> photos) {
                lost[0] = new File(photos.get(0).getUrl());
                lost[1] = new File(photos.get(1).getUrl());
                // The cover path is read while the row still has it; after() clears it.
                lost[2] = new File(photos.get(1).getThumbnailUrl());
                for (File file : lost)
                    assertTrue(file.delete());
            }

            @Override
            public void after(RealmManager realm, final List<Photo> photos) {
                // The second photo's row is one of an older version, which kept no cover path.
                realm.executeTransaction(new VoidCallback() {
                    @Override
                    public void invoke() {
                        // Changed inside a transaction, because Realm objects can be written only
                        // there.
                        photos.get(1).setThumbnailUrl(null);
                    }
                });
            }
        });
        // Both developed files and the cover are written again, each 48 pixels wide.
        for (File file : lost)
            assertEquals(48, size(file.getPath()).outWidth);
        // The developed picture is square, keeping the crop the photos were taken with.
        assertEquals(48, size(lost[0].getPath()).outHeight);
        // The service gave back the cleared cover path, at the same place as before.
        assertEquals(lost[2].getPath(), photos.get(1).getThumbnailUrl());
    }

    @Test
    public void photosWithoutOriginalOrSettingsLoseTheFlagAndTheLoopEnds() throws Exception {
        final File[] developed = new File[2];
        redevelop(new Loss() {
            @Override
            public void before(RealmManager realm, List<Photo> photos) {
                for (int i = 0; i < 2; i++) {
                    developed[i] = new File(photos.get(i).getUrl());
                    assertTrue(developed[i].delete());
                }
                // The first photo's edit settings are gone, as for a photo of an older version.
                final PhotoEdit settings = realm.findSettings(photos.get(0).getId());
                realm.executeTransaction(new VoidCallback() {
                    @Override
                    public void invoke() {
                        settings.deleteFromRealm();
                    }
                });
            }

            @Override
            public void after(RealmManager realm, List<Photo> photos) {
                // The second one's original is deleted from the phone before the service runs.
                assertTrue(new File(photos.get(1).getUrlNoFilter()).delete());
            }
        });
        // File.length is 0 for a file that does not exist, so neither photo was rendered again.
        for (File file : developed)
            assertEquals(0, file.length());
    }
}
