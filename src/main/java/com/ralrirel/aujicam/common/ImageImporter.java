/*
 * Lets a gallery fragment import photos. pickImage needs storage read permission; once it is held,
 * the system content picker opens with multiple selection. The fragment must forward its activity
 * result to onActivityResult. That method decodes each chosen image and passes it, with its EXIF
 * data, to the callback. Request code 10002 ties the picker launch to its result, and 10003 is
 * used only for the permission request.
 */
package com.ralrirel.aujicam.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.main.BaseGalleryFragment;
import com.ralrirel.aujicam.main.PreferenceStore;

import java.io.IOException;
import java.io.InputStream;

public class ImageImporter {

    private final Context context;
    private final BaseGalleryFragment activity;
    protected String mimeType;
    private final BitmapImportCallback callback;

    public ImageImporter(Context context, BaseGalleryFragment activity, BitmapImportCallback callback) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Below API 23, permissions are granted at install, so the callback runs at once. Otherwise
     * the callback runs here only if the permission is already held; if not, it is asked for,
     * also after a denial, and the next call finds it allowed.
     */
    public void requestPermission(int code, String permission, VoidCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(new String[]{permission}, code);
            } else {
                callback.invoke();
            }
        } else {
            callback.invoke();
        }
    }

    public void launchPicker(String mimeType) {
        // The multi-select hint toast is shown only once, tracked by a stored preference.
        if (!PreferenceStore.isMultiplePhotoHelperShown()) {
            Toast.makeText(context, R.string.multiple_picture_pick_help_message, Toast.LENGTH_LONG).show();
            PreferenceStore.setMultiplePhotoHelperShown(true);
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        Uri.parse(Environment.getExternalStorageDirectory().getPath());
        intent.setData(MediaStore.Images.Media.getContentUri("Pictures"));

        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setType("image/*");
        // This later setType call replaces the wildcard, so the picker filters by the mimeType
        // argument.
        intent.setType(mimeType);

        // Starting an intent that no app handles would throw. Instead the code shows an error
        // toast and logs the case to Crashlytics.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 10002);
        } else {
            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
            com.crashlytics.android.Crashlytics.logException(new Exception("No Activity for Pick image action"));
        }
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10002 && resultCode == Activity.RESULT_OK && data != null) {
            // A multiple selection arrives as ClipData and is checked first. A single pick arrives
            // as the data Uri.
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                for (int i = 0; i < count; i++)
                    importImage(data.getClipData().getItemAt(i).getUri());
            } else if (data.getData() != null) {
                importImage(data.getData());
            }
        }
    }

    private void importImage(Uri uri) {
        // The Uri is read twice. This stream feeds only the EXIF parser, while getBitmap opens its
        // own. Try-with-resources closes this stream.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getActivity().getContentResolver(), uri);
            ExifInterface exif = new ExifInterface(in);
            callback.onBitmapImported(bitmap, exif);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity.getContext(), R.string.failed_to_import_photo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The type is stored and the picker launched only when the permission is already held or not
     * needed on this API level.
     */
    protected void requestImagePick(final String mimeType) {
        requestPermission(10003, Manifest.permission.READ_EXTERNAL_STORAGE, new VoidCallback() {
            @Override
            public void invoke() {
                setMimeType(mimeType);
                launchPicker(mimeType);
            }
        });
    }

    /**
     * Accepts any image type.
     */
    public void pickImage() {
        requestImagePick("image/*");
    }
}
