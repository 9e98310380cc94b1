/*
 * Keeps at most one loading dialog, requests runtime permissions, imports pictures and routes back
 * presses through an optional handler. Importing reads a bitmap and its EXIF data from a content
 * URI and turns the EXIF orientation and original timestamp into a rotation and a Date. It then
 * posts the save to the Handler each subclass supplies through getHandler(), and a toast on the UI
 * thread reports success. Permission requests use request code 1, either directly or through a
 * rationale dialog, and onRequestPermissionsResult toasts for each denied camera or storage
 * permission. A registered BackPressHandler is consulted before the default back behaviour.
 */
package com.ralrirel.aujicam.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.util.Log;
import android.widget.Toast;

import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.RealmManager;
import com.ralrirel.aujicam.common.VoidCallback;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Current screen rotation in degrees, or null until a subclass such as OrientationActivity
     * sets it; showLoading passes it to the progress dialog.
     */
    protected Integer orientation;
    private android.support.v7.app.AlertDialog loadingDialog;
    /**
     * Null sends back presses straight to the default behaviour; setBackPressHandler replaces it,
     * so the last caller wins.
     */
    protected BackPressHandler backPressHandler;
    /**
     * Handed unchanged to processAndSavePicture on every import.
     */
    public RealmManager settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((KujiApplication) getApplication()).initMoPub(this);
    }

    public void showLoading() {
        // Any dialog already held is dismissed first, so at most one loading dialog is referenced
        // and none is left showing out of reach.
        hideLoading();
        loadingDialog = DialogHelper.showProgressDialog(this, orientation);
        // Not cancelable, so the back key and outside touches cannot dismiss it; only
        // hideLoading() does.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();

            // Cleared so later calls do nothing until showLoading() creates a new dialog.
            loadingDialog = null;
        }
    }

    /**
     * Shows the dialog and hides it after timeout milliseconds through a Handler on the calling
     * thread's looper; a null timeout throws NullPointerException when unboxed. If the delayed
     * hide fires after a newer showLoading(), it hides that newer dialog too.
     */
    public void showLoadingThenHide(Integer timeout) {
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, timeout);
    }

    /**
     * Supplies the Handler that importImage(Bitmap, ExifInterface) posts the save to; its looper
     * decides which thread does the processing.
     */
    protected abstract Handler getHandler();

    public boolean hasPermission(String permission) {

        return android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only when every permission in the array is already granted; otherwise it
     * requests the missing ones with code 1 and returns false, so the outcome arrives later in
     * onRequestPermissionsResult.
     */
    public boolean requestPermissions(String[] permissions) {
        Log.d("permissions", "requestPermissions: " + permissions.length);
        List<String> requestPermissions = new ArrayList<>();
        int message;
        int notGrantedMessage;

        // No need to ask again if all permissions are already granted.
        for (String permission : permissions)
            if (!hasPermission(permission))
                requestPermissions.add(permission);

        if (requestPermissions.isEmpty())
            return true;

        boolean rationale = false;

        // If any missing permission needs a rationale, the whole request goes through the
        // explanatory dialog.
        for (String permission : requestPermissions)
            rationale |= android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission);

        if (rationale) {
            Log.d("permissions", "Asking for " + requestPermissions.size() + "permissions with rationale");

            // The texts depend on the length of the full array, not of the missing list: a
            // two-entry array with one entry already granted still picks the camera texts.
            if (permissions.length > 1) {
                message = R.string.camera_permission_confirmation;
                notGrantedMessage = R.string.camera_permission_not_granted;
            } else {
                message = R.string.storage_permission_confirmation;
                notGrantedMessage = R.string.storage_permission_not_granted;
            }
            // The dialog fragment is given only the missing permissions, the same request code 1
            // and the text for a refusal.
            DialogHelper.PermissionDialogFragment.newInstance(message,
                    requestPermissions.toArray(new String[requestPermissions.size()]),
                    1,
                    notGrantedMessage)
                    .show(getSupportFragmentManager(), "dialog");
        } else {
            Log.d("permissions", "Asking for " + requestPermissions.size() + "permissions without rationale");
            // Without a rationale the system prompt is shown at once; its result reaches
            // onRequestPermissionsResult with code 1.
            android.support.v4.app.ActivityCompat.requestPermissions(
                    this,
                    requestPermissions.toArray(new String[requestPermissions.size()]),
                    1);
        }

        return false;
    }

    protected void importImage(Uri selectedImage) {
        Bitmap bm = null;
        android.support.media.ExifInterface exif;
        try {
            // If this throws, bm stays null and the overload below only shows the save-error
            // toast.
            bm = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
            // The URI is opened a second time for the EXIF tags, and try-with-resources closes the
            // stream once they are read.
            try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                exif = new android.support.media.ExifInterface(in);
            }

        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            // Needed so exif is definitely assigned; if only the EXIF read failed, the picture is
            // still saved, with rotation 0 and no date.
            exif = null;
            com.crashlytics.android.Crashlytics.logException(e);
        }
        importImage(bm, exif);
    }

    /**
     * Saves a picture already read, as importImage(Uri) does; the gallery's import passes what the
     * picker gave.
     */
    public void importImage(Bitmap bm, android.support.media.ExifInterface exif) {
        // Defaults used when EXIF is absent: no rotation and a null date.
        int rotation = 0;
        Date date = null;

        String dateStamp = null;

        if (exif != null) {
            // EXIF orientation values 6, 3 and 8 stand for rotations by 90, 180 and 270 degrees
            int orientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
            // Any other value keeps rotation 0; this local orientation shadows the field, which
            // stays untouched.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;

            }
            // Null when the tag is absent, which skips date parsing.
            dateStamp = exif.getAttribute("DateTimeOriginal");
        }

        if (dateStamp != null) {
            // Parsed in the device's default time zone, as SimpleDateFormat does without one set.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            date = null;
            try {
                date = sdf.parse(dateStamp);
                System.out.println("Date ->" + date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        Log.d("Import", "Image  Selected");
        Log.d("Import", "Image  Selected");
        // Checked only after the EXIF work, so a failed bitmap read shows the save-error toast and
        // posts nothing.
        if (bm == null) {
            Toast.makeText(getApplicationContext(), R.string.picture_save_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Copied into finals so the anonymous Runnable can capture them.
        final Bitmap finalBm = bm;
        final int finalRotation = rotation;
        final Date finalDate = date;
        final android.support.media.ExifInterface finalExif = exif;
        // This method returns before the picture is processed; the work runs whenever the
        // subclass's handler gets to it.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Log.d("Import", "Start Processing");
                com.ralrirel.aujicam.main.MainActivity.processAndSavePicture(finalBm, finalRotation, 0, BaseActivity.this, settings, null, new VoidCallback() {
                    @Override
                    public void invoke() {
                        if (BaseActivity.this == null)
                            return;
                        // runOnUiThread lets the success toast show whichever thread invokes the
                        // callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BaseActivity.this, R.string.import_successful, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }, finalDate, null, false, null, true, finalExif);
                Log.d("Import", "End Processing");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so the dialog does not outlive the activity's window.
        hideLoading();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // beforeBackPress is always called first. If handleBackPress then returns true,
        // afterBackPressHandled runs and the press is consumed. Otherwise the default back
        // behaviour runs.
        if (backPressHandler != null) {
            backPressHandler.beforeBackPress();
            if (backPressHandler.handleBackPress())
                backPressHandler.afterBackPressHandled();
            else
                super.onBackPressed();
        } else
            super.onBackPressed();
    }

    /**
     * Runs the platform back behaviour without consulting backPressHandler, so a handler can fall
     * back from its own callbacks without re-entering onBackPressed.
     */
    public void backPressDefault() {
        super.onBackPressed();
    }

    public void setBackPressHandler(BackPressHandler handler) {
        backPressHandler = handler;
    }

    @Override
    protected void onResume() {
        // Checked before super.onResume() on every resume of every subclass.
        if (PreferenceStore.isSplashAdDue())
            ((KujiApplication) getApplication()).showSplashAd();
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1:
                // grantResults is read at the same index as permissions, and each result is logged
                // to Crashlytics before any toast.
                for (int i = 0; i < permissions.length; i++) {
                    com.crashlytics.android.Crashlytics.log("Permission " + permissions[i] + " " + grantResults[i]);
                    // A denied permission other than camera or storage gets no toast.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                        switch (permissions[i]) {
                            case Manifest.permission.CAMERA:
                                Toast.makeText(this, R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                                break;

                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                Toast.makeText(this, R.string.storage_permission_not_granted, Toast.LENGTH_SHORT).show();
                                break;

                        }
                }
                break;
        }
    }
}
