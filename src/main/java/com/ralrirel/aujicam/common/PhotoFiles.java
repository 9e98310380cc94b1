/*
 * Static helpers that store camera images as JPEG files, copy them into the shared Pictures folder
 * for the gallery, and move older photo records into the current folder layout. Originals go to an
 * AujiCam folder on external storage that holds a .nomedia file, while developed images and cover
 * thumbnails go to the app's own external files folder. ensureStorageDir picks the public paths
 * and throws when storage is unmounted or can't be written. saveToGallery and publishPhoto copy a
 * file out through copyFileToGallery or copyFile, then ask the media scanner to index it. The rest
 * covers EXIF copying, rotation and rectangle math, hashing, cache files and a fade animation, and
 * most errors are logged to Crashlytics rather than thrown.
 */
package com.ralrirel.aujicam.common;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.model.Photo;

import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoFiles {
    /**
     * A new formatter is built on each call because SimpleDateFormat keeps mutable state and can't
     * be shared across threads; "hh" is the 12-hour clock.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm");
        return sdf.format(date);
    }

    /**
     * Turns a file path into a content URI through FileProvider, so the authority string has to
     * match the provider that the app registers.
     */
    public static Uri getProviderUri(final Activity activity, String uri) {
        return android.support.v4.content.FileProvider.getUriForFile(activity, "com.ralrirel.aujicam.GenericFileProvider", new File(uri));
    }

    /**
     * Any existing file at this path is deleted first, then replaced by a JPEG at quality 90. Write
     * errors are only logged: the file is returned either way.
     */
    public static File saveBitmapToFile(final String filename, final Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        byte[] data = bos.toByteArray();
        File f = new File(filename);
        f.delete();
        try {
            return writeBytesToFile(data, f);
        } catch (IOException ioEx) {
            return f;
        }
    }

    /**
     * Uses a 24-hour clock and only dashes, so the stamp sorts by time and is safe inside a file
     * name; saveImageBytes builds its file names from it.
     */
    public static String createTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
    }

    /**
     * Chooses the target from the two flags: neither gives AUJICAM_<timestamp>.jpg in the public
     * storage dir, developed alone gives AUJICAM_<timestamp>_developed.jpg in the private dir, and
     * coverPhoto gives AUJICAM_<timestamp>_cover.jpg in the thumb dir, or
     * AUJICAM_<timestamp>_cover_developed.jpg when developed is also set.
     */
    public static File saveImageBytes(Context context, String timestamp, byte[] data, boolean developed, boolean coverPhoto) throws IOException {
        final File storageDir = getStorageDir(context);

        // The .nomedia marker keeps the media scanner from listing the raw originals in the
        // gallery; createNewFile does nothing when the marker already exists.
        File nomedia = new File(storageDir, ".nomedia");
        nomedia.createNewFile();

        File f;
        if (!developed && !coverPhoto) {
            f = new File(storageDir, "AUJICAM_" + timestamp + ".jpg");
        } else if (developed && !coverPhoto) {
            f = new File(getPrivateDir(context), "AUJICAM_" + timestamp + "_developed.jpg");
        } else {
            //coverphoto, write to thumb dir
            f = new File(getThumbDir(context), "AUJICAM_" + timestamp + "_cover" + (developed ? "_developed" : "") + ".jpg");
        }
        com.crashlytics.android.Crashlytics.log(1, "bitmap", "saveFile to " + f.getAbsoluteFile() + " bytes: " + data.length);
        return writeBytesToFile(data, f);
    }

    /**
     * Compresses to JPEG at quality 90 in memory, then follows the same path as saveImageBytes, so
     * both entry points produce the same files.
     */
    public static File saveImageBitmap(Context context, String timestamp, Bitmap bitmap, boolean developed, boolean coverPhoto) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        byte[] data = bos.toByteArray();
        return saveImageBytes(context, timestamp, data, developed, coverPhoto);
    }

    /**
     * Write errors are logged and passed on to the caller.
     */
    private static File writeBytesToFile(byte[] data, File f) throws IOException {
        OutputStream out = null;

        try {
            out = new FileOutputStream(f);
            out.write(data);
            out.close();
        } catch (IOException ioEx) {
            com.crashlytics.android.Crashlytics.log(1, "Cannot write to " + f, ioEx.getMessage());
            throw ioEx;
        } finally {
            // This close covers the case where write throws before the close in the try block
            // runs; a failed close is only logged and does not replace the first exception.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioEx) {
                    com.crashlytics.android.Crashlytics.log(1, "Cannot close file " + f, ioEx.getMessage());
                }
            }
        }
        return f;
    }

    /**
     * The broadcast asks the system media scanner to index the file, so that it shows up in
     * gallery apps.
     */
    public static void scanMediaFile(Uri uri, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        context.sendBroadcast(mediaScanIntent);
    }

    private static File getThumbDir(Context context) {
        return getPrivateStorageDir(context, "thumb");
    }

    private static File getPrivateDir(Context context) {
        return getPrivateStorageDir(context, "");
    }

    /**
     * The folder lives under the app-specific external files dir; an empty folder gives the
     * AujiCam dir itself, with a trailing slash in its path.
     */
    private static File getPrivateStorageDir(Context context, String folder) {
        final File dir = new File(context.getExternalFilesDir("AujiCam"), folder + "/");
        // The result of mkdirs is ignored and only the resulting state is logged, so callers get
        // the directory even when it could not be created.
        dir.mkdirs();
        logDirState(dir, "getPrivateStorageDir: ");
        return dir;
    }

    private static File getPicturesDir(Context context) throws IOException {
        return ensureStorageDir(context, true, "AujiCam");
    }


    private static File getStorageDir(Context context) throws IOException {
        return ensureStorageDir(context, false, "AujiCam");
    }

    /**
     * Tries Pictures/AujiCam when inGallery is set, otherwise AujiCam at the external storage
     * root; a gallery dir that can't be created or written falls back to the root AujiCam dir.
     * Every step logs the directory's state.
     */
    private static File ensureStorageDir(Context context, boolean inGallery, String directory) throws IOException {
        File storageDir;
        if (inGallery) {
            storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), directory + "/");
        } else {
            storageDir = new File(Environment.getExternalStorageDirectory(), directory);
        }

        logDirState(storageDir, "inGallery: " + (inGallery ? "true" : "false") + ", storageDir: ");

        boolean writable;
        if (storageDir.exists() && storageDir.canWrite()) {
            writable = true;
        } else {
            writable = storageDir.mkdirs();
            logDirState(storageDir, "storageDir after mkdir: ");
            // mkdirs returns false when the directory already exists, so canWrite is checked too
            // before deciding to fall back.
            if (!writable || !storageDir.canWrite()) {
                storageDir = new File(Environment.getExternalStorageDirectory(), directory + "/");
                logDirState(storageDir, "storageDir from getExternalStorageDirectory: ");
                writable = storageDir.exists() && storageDir.canWrite();
                if (!writable) {
                    writable = storageDir.mkdirs() && storageDir.canWrite();
                    logDirState(storageDir, "storageDir from getExternalStorageDirectory after mkdir: ");
                }
            }
        }

        com.crashlytics.android.Crashlytics.log(1, "bitmap", "Primary external storage state: " + Environment.getExternalStorageState());

        String state;
        // From Lollipop on, the mount state is read for the chosen directory itself; older
        // versions use the older per-path call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            state = Environment.getExternalStorageState(storageDir.getAbsoluteFile());
            com.crashlytics.android.Crashlytics.log(1, "bitmap", "storageDir external storage state for " + storageDir.getAbsoluteFile() + " is " + state);
        } else {
            state = Environment.getStorageState(storageDir.getAbsoluteFile());
            com.crashlytics.android.Crashlytics.log(1, "bitmap", "storageDir deprecated external storage state for " + storageDir.getAbsoluteFile() + " is " + state);
        }


        // The mount check runs before the writability check, so an unmounted card gives a toast
        // and the "not mounted" exception even when the directory is also unwritable.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "Storage not mounted. Can't save image.", Toast.LENGTH_LONG).show();
            throw new IOException("Storage not mounted or mounted read only: " + storageDir.getAbsoluteFile());
        }

        if (!writable) {
            throw new IOException("Could not create/open external picture folder " + storageDir.getAbsoluteFile());
        }

        return storageDir;
    }

    private static void logDirState(File dir, String message) {
        com.crashlytics.android.Crashlytics.log(1, "bitmap", message + dir.getAbsoluteFile() +
                ", exists: " + (dir.exists() ? "true" : "false") +
                ", readable: " + (dir.canRead() ? "true" : "false") +
                ", writeable: " + (dir.canWrite() ? "true" : "false") +
                ", executable: " + (dir.canExecute() ? "true" : "false"));

    }

    /**
     * Brings each photo's files into the current folders: originals are copied to the public
     * storage dir, developed images copied to the private dir, and thumbnails moved to the thumb
     * dir. Changes are made on a copy of the Photo and saved through realmManager only when a path
     * changed. The same results object is returned in every case.
     */
    public static RealmResults<Photo> migrateFiles(Context context, RealmManager realmManager, RealmResults<Photo> pics) {
        try {
            File newStorageDir = getStorageDir(context);
            File newPrivateDir = getPrivateDir(context);
            File newThumbDir = getThumbDir(context);
            newStorageDir.mkdirs();
            newPrivateDir.mkdirs();
            newThumbDir.mkdirs();

            // If any target folder is missing or read-only, nothing is migrated and the photos are
            // returned as they were.
            if (!(newStorageDir.exists() && newStorageDir.canWrite())
                    || !(newPrivateDir.exists() && newPrivateDir.canWrite())
                    || !newThumbDir.exists() || !newThumbDir.canWrite()) return pics;
            (new File(newStorageDir, ".nomedia")).createNewFile();

            // Photos with no original path, or whose original file is gone, are skipped whole, so
            // their developed and thumbnail paths stay as they are.
            for (Photo pic : pics) {
                boolean isDirty = false;
                boolean redevelop = false;
                Photo newPic = new Photo(pic);

                if (pic.getUrlNoFilter() == null) {
                    com.crashlytics.android.Crashlytics.logException(new RuntimeException("pic.getUrlNoFilter() == null"));
                    continue;
                }

                File oldOriginal = new File(pic.getUrlNoFilter());
                if (!oldOriginal.exists()) {
                    com.crashlytics.android.Crashlytics.log(1, "migrate", "oldOriginal does not exist: " + oldOriginal.getAbsoluteFile());
                    Log.d("migrate", "oldOriginal does not exist: " + oldOriginal.getAbsoluteFile());
                    continue;
                }

                // getStorageDir builds its path without a trailing slash, so an original already
                // in that folder compares equal and is left in place.
                if (oldOriginal.getParentFile().compareTo(newStorageDir) != 0) {
                    File newOriginal = new File(newStorageDir.getAbsolutePath() + "/" + oldOriginal.getName());
                    boolean copied = false;
                    try {
                        newOriginal.createNewFile();
                        copyFile(oldOriginal, newOriginal);
                        copied = true;
                    } catch (IOException ex) {
                        com.crashlytics.android.Crashlytics.logException(ex);
                    }
                    if (copied) {
                        newPic.setUrlNoFilter(newOriginal.getAbsolutePath());
                        isDirty = true;
                    }
                }

                // A missing developed file marks the photo for redevelopment. The new path is
                // still recorded even when the copy fails. The private dir's path ends in "/", which
                // a new File of it drops; compared with that slash, a developed file already in
                // place would be copied onto itself and emptied.
                if (pic.getUrl() == null) {
                    com.crashlytics.android.Crashlytics.log(1, "migrate", "pic.getUrl() == null");
                } else {
                    File oldDeveloped = new File(pic.getUrl());
                    boolean developedExists = oldDeveloped.exists();
                    if (!developedExists) {
                        redevelop = true;
                    }
                    if (!oldDeveloped.exists() || oldDeveloped.getParentFile().compareTo(new File(newPrivateDir.getPath())) != 0) {
                        File newDeveloped = new File(newPrivateDir.getAbsolutePath() + "/" + oldDeveloped.getName());
                        try {
                            newDeveloped.createNewFile();
                            copyFile(oldDeveloped, newDeveloped);
                        } catch (IOException ex) {
                            com.crashlytics.android.Crashlytics.log(1, "migrate", "oldDeveloped missing, setting redevelop: " + oldDeveloped.getAbsoluteFile() + " -> " + newDeveloped.getAbsoluteFile());
                            com.crashlytics.android.Crashlytics.logException(ex);
                        }
                        newPic.setUrl(newDeveloped.getAbsolutePath());
                        isDirty = true;
                    }
                }

                if (pic.getThumbnailUrl() == null) {
                    com.crashlytics.android.Crashlytics.log(1, "migrate", "pic.getThumbnailUrl() == null");
                } else {
                    File oldThumbnail = new File(pic.getThumbnailUrl());
                    boolean thumbExists = oldThumbnail.exists();
                    // renameTo's result is not checked: the record points at the new path either
                    // way, and a thumbnail that was missing also marks the photo for
                    // redevelopment.
                    if (!thumbExists || !oldThumbnail.exists() || oldThumbnail.getParentFile().compareTo(newThumbDir) != 0) {
                        File newThumbnail = new File(newThumbDir.getAbsolutePath() + "/" + oldThumbnail.getName());
                        oldThumbnail.renameTo(newThumbnail);
                        newPic.setThumbnailUrl(newThumbnail.getAbsolutePath());
                        isDirty = true;
                        if (!thumbExists) {
                            redevelop = true;
                        }
                    }
                }

                if (redevelop) {
                    Log.d("migrate", "Redevelop: " + oldOriginal.getAbsoluteFile());
                    newPic.setRedevelop(true);
                }

                // The database is written only when a path changed, so a second run over photos
                // already migrated saves nothing.
                if (isDirty) {
                    Log.d("migrate", "Migrated: " + oldOriginal.getAbsoluteFile());
                    realmManager.savePicture(newPic);
                }
            }
        } catch (IOException ex) {
            Log.e("migrate", "Exception during migration", ex);
            com.crashlytics.android.Crashlytics.logException(ex);
        }
        return pics;
    }

    /**
     * Finds a free name in Pictures/AujiCam by adding a counter: for "a.jpg" it tries a_1.jpg,
     * a_2.jpg and so on, and for an unknown extension such as "x.gif" it tries AUJICAM_1_x.gif.
     * IOException leaves this method unchecked, through sneakyThrow.
     */
    public static File copyFileToGallery(File originalFile, Context context) {
        try {
            File pubDir = getPicturesDir(context);
            File picFile = new File(pubDir, originalFile.getName());
            int i = 0;
            while (picFile.exists()) {
                String origName = originalFile.getName();
                String newName;
                // The search stops once i reaches 1000, and the last candidate name is then used
                // as it is.
                if (i < 1000) {
                    i++;
                    if (origName.toLowerCase().endsWith(".jpg")) {
                        newName = origName.substring(0, origName.length() - 4) + "_" + i + ".jpg";
                    } else if (origName.toLowerCase().endsWith(".png")) {
                        newName = origName.substring(0, origName.length() - 4) + "_" + i + ".png";
                    } else if (origName.toLowerCase().endsWith(".jpeg")) {
                        newName = origName.substring(0, origName.length() - 5) + "_" + i + ".jpeg";
                    } else if (origName.toLowerCase().endsWith(".bmp")) {
                        newName = origName.substring(0, origName.length() - 4) + "_" + i + ".bmp";
                    } else {
                        newName = "AUJICAM_" + (i) + "_" + origName;
                    }
                    picFile = new File(pubDir, newName);
                } else {
                    break;
                }
            }

            if (i >= 1000) {
                com.crashlytics.android.Crashlytics.logException(new RuntimeException("Could not find free filename for new file " + picFile.getAbsoluteFile()));
            }

            // This check prevents copying a file onto itself: opening the destination stream would
            // truncate the source before it is read.
            if (picFile.getAbsoluteFile().equals(originalFile.getAbsoluteFile())) {
                com.crashlytics.android.Crashlytics.log(1, "bitmap", "Tried copying file to itself: " + originalFile.getAbsoluteFile());
                return originalFile;
            }

            picFile.createNewFile();
            copyFile(originalFile, picFile);

            return picFile;
        } catch (IOException ex) {
            throw PhotoFiles.<RuntimeException>sneakyThrow(ex);
        }
    }

    /**
     * Copies in 1 KB chunks; try-with-resources closes both streams, and an IOException leaves
     * unchecked through sneakyThrow.
     */
    public static void copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException ex) {
            throw PhotoFiles.<RuntimeException>sneakyThrow(ex);
        }
    }

    /**
     * Returns the new gallery path, or null when the write permission is missing or the copy
     * fails. On success the file is handed to the media scanner, and a toast chosen from publish
     * and showMessage reports the result.
     */
    public static String saveToGallery(String originalUrl, Context context, boolean publish, boolean showMessage) {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showToast(context, R.string.storage_permission_not_granted);
            return null;
        }

        File originalFile = new File(originalUrl);
        try {
            // copyFileToGallery throws IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            final File picFile = copyFileToGallery(originalFile, context);

            scanMediaFile(Uri.fromFile(picFile), context);

            // When both flags are set the single-picture message is shown; showMessage alone gives
            // the plural message, and no toast is shown without showMessage.
            if (showMessage && publish)
                showToast(context, R.string.picture_saved);
            else if (showMessage)
                showToast(context, R.string.photos_saved_message);

            return picFile.getAbsolutePath();
        } catch (IOException ex) {
            // A full disk is matched by its message text; any other failure is wrapped with the
            // permission state and path before it goes to Crashlytics.
            if (ex.getMessage().contains("No space left on device")) {
                showToast(context, R.string.not_enough_free_space);
            } else {
                int writePerm = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean havePerm = writePerm == PackageManager.PERMISSION_GRANTED;
                ex = new IOException("Has write permission= " + havePerm + "\nurl= " + originalUrl, ex);
                ex.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(ex);
                showToast(context, R.string.error);
            }
        }

        return null;
    }

    /**
     * saveToGallery also runs on worker threads (the editor's save task), where no Toast can be
     * made, so its toasts are shown from the main thread.
     */
    private static void showToast(final Context context, final int message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Errors are printed, not thrown; when the file can't be opened or decoded the result is null.
     */
    public static Bitmap loadBitmap(String url) {
        File origFile = new File(url);
        InputStream in = null;
        try {
            in = new FileInputStream(origFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        try {
            if (in != null) in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * @param sourceRotation current rotation of image
     * @param targetRotation 0, 90(+360), 180, 270, 450=90+360
     */
    public static Integer nearestRotation(Integer sourceRotation, Integer targetRotation) {
        // The target is split into whole turns, and the source angle is placed in that turn and in
        // the turn next to it. Whichever is closer wins: source 10 and target 450 give turns 1 and
        // candidates 370 and 730, so the result is 370. Source 350 and target 0 give candidates
        // 350 and -10, so the result is -10.
        int turns = (targetRotation - targetRotation % 360) / 360;
        int sourceInTurn = sourceRotation % 360;
        int rotSameTurn = turns * 360 + sourceInTurn;
        int rotOtherTurn = rotSameTurn + (targetRotation > rotSameTurn ? 360 : -360);

        // On a tie the other-turn candidate is returned.
        if (Math.abs(targetRotation - rotSameTurn) < Math.abs(targetRotation - rotOtherTurn)) {
            return rotSameTurn;
        } else {
            return rotOtherTurn;
        }
    }

    public static void applyExif(android.support.media.ExifInterface exif, File file) throws IOException {
        applyExifWithDate(exif, file, false);
    }

    /**
     * Copies the listed tags from the source EXIF into the file's own EXIF; tags missing in the
     * source keep the file's existing values. With refreshDates the three date tags are then set
     * to the current time in the EXIF "yyyy:MM:dd HH:mm:ss" form.
     */
    public static void applyExifWithDate(android.support.media.ExifInterface sourceExif, File file, boolean refreshDates) throws IOException {
        String[] attributes = new String[]{
                "ColorSpace",
                "CFAPattern",
                "BrightnessValue",
                "ApertureValue",
                "DateTime",
                "DateTimeDigitized",
                "ExposureTime",
                "Flash",
                "FocalLength",
                "GPSAltitude",
                "GPSAltitudeRef",
                "GPSDateStamp",
                "GPSLatitude",
                "GPSLatitudeRef",
                "GPSLongitude",
                "GPSLongitudeRef",
                "GPSProcessingMethod",
                "GPSTimeStamp",
                "ImageLength",
                "ImageWidth",
                "ISOSpeedRatings",
                "Make",
                "Model",
                "SubSecTime",
                "DateTimeOriginal",
                "WhiteBalance"
        };

        ExifInterface destExif = new ExifInterface(file.getAbsolutePath());
        for (int i = 0; i < attributes.length; i++) {
            String value = sourceExif.getAttribute(attributes[i]);
            if (value != null) {
                destExif.setAttribute(attributes[i], value);
            }
        }

        if (refreshDates) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            Date now = new Date();
            destExif.setAttribute("DateTime", formatter.format(now));
            destExif.setAttribute("DateTimeOriginal", formatter.format(now));
            destExif.setAttribute("DateTimeDigitized", formatter.format(now));
        }

        // saveAttributes rewrites the file in place; an unsupported format is logged and skipped,
        // while IOException still reaches the caller.
        try {
            destExif.saveAttributes();
        } catch (UnsupportedOperationException ex) {
            com.crashlytics.android.Crashlytics.log("Failed applying EXIF to " + file.getAbsolutePath());
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }

    /**
     * Writes the app name into the Software tag and saves it back into the same file.
     */
    public static void setSoftwareExif(File sourceImgFile, Context context, Location location) throws IOException {
        ExifInterface exif = new ExifInterface(sourceImgFile.getAbsolutePath());
        exif.setAttribute(
                "Software",
                context.getString(R.string.app_name)
        );

        exif.saveAttributes();
    }

    public static String md5Hex(String message) {
        try {
            MessageDigest md =
                    MessageDigest.getInstance("MD5");
            byte[] byteData = md.digest(message.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 makes every byte three hex digits, and dropping the first one keeps
                // the leading zero: byte 0x0a becomes "10a" and then "0a".
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * The first call copies the developed image into the gallery through saveToGallery and stores
     * the returned path, which is null on failure. Later calls overwrite the existing public file
     * with the current developed image and scan it again.
     */
    public static void publishPhoto(final Context context, Photo photo, Boolean isPublic) {
        if (photo.getPublicUrl() == null) {
            photo.setPublicUrl(saveToGallery(photo.getUrl(), context, true, isPublic));
            return;
        }
        File origFile = new File(photo.getUrl());
        File publicFile = new File(photo.getPublicUrl());
        try {
            // copyFile throws IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            if (!origFile.getAbsoluteFile().equals(publicFile.getAbsoluteFile())) {
                copyFile(origFile, publicFile);
            }
            scanMediaFile(Uri.fromFile(publicFile), context);
        } catch (IOException ex) {
            ex.printStackTrace();
            // A failure toast is shown only for a public save and only when the context is an
            // Activity, because the toast is posted through runOnUiThread.
            if (isPublic && (context instanceof android.app.Activity)) {
                (((android.app.Activity) context)).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.picture_save_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Matches by fully qualified class name against every running service; Integer.MAX_VALUE asks
     * for the whole list. A null context gives false.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        if (context == null) {
            return false;
        }

        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(
                    service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The old file is deleted first so that no old content is left over; content is encoded with
     * the platform default charset. Errors are logged and the file is returned anyway, so it may
     * be empty or missing.
     */
    public static File writeCacheFile(Context context, String filename, String content) {
        File cacheFile = new File(context.getCacheDir(), filename);
        cacheFile.delete();
        try {
            cacheFile.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(cacheFile)) {
                fos.write(content.getBytes());
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }
        return cacheFile;
    }

    /**
     * Width and height are swapped unless swapDimensions is set and the rotation is 90 or 270,
     * where they are kept. For rect (10,20,30,40), width 100, height 200, rotation 90 and
     * swapDimensions true, the result is (100-40, 10, 100-20, 30) = (60,10,80,30).
     */
    public static Rect rotateRect(Rect rect, int width, int height, int rotation, boolean swapDimensions) {
        int adjustedWidth = width;
        int adjustedHeight = height;

        if (!swapDimensions || (rotation + 360) % 180 != 90) {
            adjustedWidth = height;
            adjustedHeight = width;
        }

        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;

        // Adding 360 first maps -90 to 270; any angle that is not a multiple of 90 leaves the rect
        // unchanged.
        switch ((rotation + 360) % 360) {
            case 270:
                left = rect.top;
                top = adjustedHeight - rect.right;
                right = rect.bottom;
                bottom = adjustedHeight - rect.left;
                break;
            case 180:
                left = adjustedHeight - rect.right;
                top = adjustedWidth - rect.bottom;
                right = adjustedHeight - rect.left;
                bottom = adjustedWidth - rect.top;
                break;
            case 90:
                left = adjustedWidth - rect.bottom;
                top = rect.left;
                right = adjustedWidth - rect.top;
                bottom = rect.right;
                break;
        }

        return new Rect(left, top, right, bottom);
    }


    /**
     * With noFadeOut only the fade-in runs; otherwise the fade-out starts fadeOutDelay after the
     * fade-in ends. The set starts at once and is returned so that the caller can cancel it.
     */
    public static AnimatorSet crossFade(final View v, long fadeInDuration, long fadeOutDuration, long fadeOutDelay, boolean noFadeOut) {
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, 1f, 0f);
        fadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting GONE at the end takes the faded view out of layout; the fade-in listener
                // makes it VISIBLE again when it next starts.
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator.setDuration(fadeOutDuration);
        fadeOutAnimator.setStartDelay(fadeOutDelay);

        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
        fadeInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeInAnimator.setInterpolator(new LinearInterpolator());
        fadeInAnimator.setDuration(fadeInDuration);

        AnimatorSet animSet = new AnimatorSet();
        if (noFadeOut) {
            animSet.play(fadeInAnimator);
        } else {
            // after() makes the fade-out wait for the fade-in, so the view first appears and then
            // disappears.
            animSet
                    .play(fadeOutAnimator)
                    .after(fadeInAnimator);
        }

        animSet.start();

        return animSet;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Each call site fixes T as RuntimeException, so the compiler treats the rethrow as
        // unchecked while the original IOException still reaches the caller; callers write throw
        // in front of the call so the compiler knows the statement can't complete.
        throw (T) thrown;
    }

}
