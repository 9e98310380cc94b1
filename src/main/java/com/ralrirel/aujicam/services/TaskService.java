/*
 * Re-renders photos flagged for redevelop, one at a time, from each one's unfiltered source image.
 * enqueue schedules the work, onHandleWork runs redevelopAll, and that loop hands each flagged
 * Photo to redevelopPicture. There the saved edit is rebuilt, the source is scaled to the decode
 * limit and rendered, and the result is saved with its EXIF and a cover thumbnail. The flag is
 * then cleared in a Realm transaction.
 */
package com.ralrirel.aujicam.services;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.ralrirel.aujicam.common.PhotoFiles;
import com.ralrirel.aujicam.main.FilterHelper;
import com.ralrirel.aujicam.model.Photo;
import com.ralrirel.aujicam.model.PhotoEdit;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;

public class TaskService extends JobIntentService {


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.d("TaskService", "onHandleWork");
        redevelopAll();
    }


    /**
     * Re-queries the first flagged Photo after each one instead of iterating a result, so the loop
     * ends only when none is left. This depends on redevelopPicture clearing the flag on its
     * paths. The Realm is closed in finally even if rendering throws.
     */
    private void redevelopAll() {

        Realm realm = Realm.getDefaultInstance();
        try {
            Photo photo = realm.where(Photo.class)
                    .equalTo("redevelop", true).findFirst();

            while (photo != null) {
                Log.d("Redevelop", "Picture " + photo.getId());

                redevelopPicture(photo, realm);

                photo = realm.where(Photo.class)
                        .equalTo("redevelop", true).findFirst();
            }

            Log.d("Redevelop", "finish");
        } finally {
            realm.close();
        }
    }

    private void redevelopPicture(final Photo photo, Realm realm) {

        PhotoEdit src = realm.where(PhotoEdit.class).equalTo("id", photo.getId()).findFirst();
        // With no saved edit under the photo's id there is nothing to redo, so only the flag is
        // cleared.
        if (src == null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    photo.setRedevelop(false);
                }
            });
            return;
        }


        // Builds a new edit from the stored one's preset, not the stored object itself; the crop
        // and frame, which the preset leaves out, are copied after it.
        PhotoEdit dst = new PhotoEdit(true);
        dst.applyPreset(src);
        dst.copyFilterFrom(src);

        Bitmap originalBitmap;
        ExifInterface exif;
        try {
            originalBitmap = MediaStore.Images.Media.getBitmap(getApplication().getContentResolver(),
                    Uri.parse("file://" + photo.getUrlNoFilter()));
            exif = new ExifInterface(photo.getUrlNoFilter());



        } catch (IOException e) {
            e.printStackTrace();

            // A source or EXIF that cannot be read just clears the flag, so redevelopAll moves on
            // to the next photo.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    photo.setRedevelop(false);
                }
            });

            return;
        }

        if (originalBitmap == null) {
            com.crashlytics.android.Crashlytics.log(1, "migrate", "Bitmap is null in redevelop " + photo.getUrlNoFilter());

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    photo.setRedevelop(false);
                }
            });
            return;
        }



        // Width before any downscaling, kept to derive the scale factor below.
        int originalSize = originalBitmap.getWidth();
        if (originalBitmap.getWidth() > FilterHelper.maxDecodeSize() ||originalBitmap.getHeight() > FilterHelper.maxDecodeSize()) {
            originalBitmap = FilterHelper.scaleToMaxSize(originalBitmap, FilterHelper.maxDecodeSize());
        }

        // For example, if a 6000-pixel-wide source is brought down to 3000 wide, scaleSize is 0.5
        // and each aux value is halved and truncated to an int.
        float scaleSize = (float) originalBitmap.getWidth() / originalSize;

        // Skipped when no downscaling happened or auxA is unset.
        if (scaleSize != 1 && dst.getAuxA() != null) {
            dst.setAuxA((int) (dst.getAuxA() * scaleSize));
            dst.setAuxB((int) (dst.getAuxB() * scaleSize));
            dst.setAuxD((int) (dst.getAuxD() * scaleSize));
            dst.setAuxC((int) (dst.getAuxC() * scaleSize));

        }




        Bitmap bitmap = FilterHelper.renderPhoto(getApplicationContext(), originalBitmap, dst);
        // Written to the photo's developed path; the original image's EXIF is then copied onto
        // that file.
        File file = PhotoFiles.saveBitmapToFile(photo.getUrl(), bitmap);
        Log.d("TaskService", "picture saved");



        // EXIF failures are logged and reported to Crashlytics but do not stop the cover save or
        // the flag update.
        try {
            PhotoFiles.applyExif(exif, file);
            PhotoFiles.setSoftwareExif(file, getApplicationContext(), null);

        } catch (IOException e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }

        String coverPath = photo.getThumbnailUrl();
        // With no stored cover path, it is built from the developed path as PhotoFiles names
        // covers: <dir>/thumb/<name>_cover_developed.jpg; the photo keeps it below.
        if (coverPath == null) coverPath = new File(new File(photo.getUrl()).getParentFile(), "thumb/" + new File(photo.getUrl()).getName().replace("_developed", "_cover_developed")).getPath();
        final String finalCoverPath = coverPath;


        // The cover comes from the rendered bitmap, limited by scaleToMaxSize to 400.
        Bitmap thumb = FilterHelper.scaleToMaxSize(bitmap, 400.0f);
        PhotoFiles.saveBitmapToFile(coverPath, thumb);

        // Clearing the flag and storing the cover path happen in one transaction, so they commit
        // together.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                photo.setRedevelop(false);
                photo.setThumbnailUrl(finalCoverPath);
            }
        });

        bitmap.recycle();
    }


    /**
     * Uses job id 1000; JobIntentService requires the same id for all work enqueued for one
     * service class.
     */
    public static void enqueue(Context context, Intent work) {
        enqueueWork(context, TaskService.class, 1000, work);
        Log.d("TaskService", "enqueueWork");
    }


}
